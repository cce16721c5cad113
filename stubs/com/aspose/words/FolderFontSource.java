// Stand-in for outside code that can't be had (Aspose Words is not served); see README.
package com.aspose.words;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The TrueType fonts (.ttf) in a folder, and with scanSubfolders in the folders below it.
 */
public class FolderFontSource extends FontSourceBase
  {
  public FolderFontSource (String folderPath, boolean scanSubfolders, int priority)
    {
    super(priority);
    m_Folder = new File(folderPath);
    m_ScanSubfolders = scanSubfolders;
    }

  List<File> getFontFiles ()
    {
    List<File> files = new ArrayList<>();
    collect(m_Folder, files);
    return files;
    }

  private void collect (File folder, List<File> files)
    {
    File[] children = folder.listFiles();
    if (children == null)
      return;
    Arrays.sort(children);
    for (File f : children)
      {
      if (f.isFile() && f.getName().toLowerCase().endsWith(".ttf"))
        files.add(f);
      else if (f.isDirectory() && m_ScanSubfolders)
        collect(f, files);
      }
    }

  private final File m_Folder;
  private final boolean m_ScanSubfolders;
  }
