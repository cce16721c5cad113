package com.alvator.arch;

import com.alvator.v2.repository.FileObject;

/**
 * An object read from a repository file, which can tell whether it is still up to
 * date with that file.
 */
public interface ICachedFile
{
	boolean isUpToDate();

	void setFileObject(FileObject fileObject);

	FileObject getFileObject();
}
