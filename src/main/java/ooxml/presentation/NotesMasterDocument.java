/*
 * Declares an XmlObject subtype carrying one static SchemaType, obtained when the interface
 * initializes by passing this class and two string keys.
 */
package ooxml.presentation;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public interface NotesMasterDocument extends XmlObject
{
  public static final SchemaType notesMasterDocumentType = (SchemaType)org.apache.xmlbeans.impl.values.a_2.r(NotesMasterDocument.class, "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707", "notesmaster8840doctype");
}
