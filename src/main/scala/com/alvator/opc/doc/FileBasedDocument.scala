package com.alvator.opc.doc

import java.awt.image.BufferedImage
import java.io._
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import javax.imageio.ImageIO

import com.alvator.opc.{ContentTypes, Package, Part, Relationship, ZipWriter}

import DOCConstants._

/**
  * A WordprocessingML document (DOCX) built front to back. The body's XML is written to a
  * temporary file as it is appended, so a long document is not held in memory; output writes the
  * package (/word/document.xml around that body, the stored images and the relationships) and
  * deletes the file. The document root declares the w, r, wp, v, o and w10 namespaces, so
  * appended XML may use those prefixes without declaring them.
  */
class FileBasedDocument {
  private val m_File = File.createTempFile("docx", ".xml")
  m_File.deleteOnExit()
  private val m_Body = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m_File), StandardCharsets.UTF_8))
  private val m_Package = new Package
  private val m_Document = new DocumentPart
  private var m_ImageCount = 0

  m_Package.addPart(m_Document)
  m_Package.getRelationships.addRelationship(new Relationship(TypeOfficeDocument, m_Document.getName.substring(1)))

  /** Appends XML to the body. */
  def append(s: String): Unit = m_Body.write(s)

  /** Appends the element's XML to the body. */
  def add(e: BodyElement): Unit = append(e.toXML)

  /**
    * Stores the image as a PNG part of the package.
    *
    * @return its part name, /word/media/imageN.png
    */
  def storeImage(image: BufferedImage): String = {
    m_ImageCount += 1
    val name = "/word/media/image" + m_ImageCount + ".png"
    val bytes = new ByteArrayOutputStream()
    ImageIO.write(image, "png", bytes)
    m_Package.addPart(new Part(name, "image/png", bytes.toByteArray))
    name
  }

  /**
    * Adds a relationship from the document part; targets are relative to /word/.
    *
    * @return its id, to be referred to from the body
    */
  def addRelationship(r: Relationship): String = m_Document.addRelationship(r)

  /** Writes the package as a zip to the stream, which is left open. Call it once, at the end. */
  def output(os: OutputStream): Unit = {
    m_Body.close()
    try {
      m_Package.addPart(new ContentTypes(m_Package))
      ZipWriter.write(m_Package, os)
    } finally {
      m_File.delete()
    }
  }

  /** /word/document.xml: the root and body elements around the XML in the file. */
  private class DocumentPart extends Part("/word/document.xml", ContentTypeDocument) {
    override def write(os: OutputStream): Unit = {
      os.write(FileBasedDocument.Head.getBytes(StandardCharsets.UTF_8))
      Files.copy(m_File.toPath, os)
      os.write(FileBasedDocument.Tail.getBytes(StandardCharsets.UTF_8))
    }
  }
}

object FileBasedDocument {
  private val Head = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
    "<w:document xmlns:o=\"urn:schemas-microsoft-com:office:office\"" +
    " xmlns:r=\"" + NS_R.getURI + "\"" +
    " xmlns:v=\"urn:schemas-microsoft-com:vml\"" +
    " xmlns:w=\"" + NS_W.getURI + "\"" +
    " xmlns:w10=\"urn:schemas-microsoft-com:office:word\"" +
    " xmlns:wp=\"" + NS_WP.getURI + "\"><w:body>"

  private val Tail = "</w:body></w:document>"
}
