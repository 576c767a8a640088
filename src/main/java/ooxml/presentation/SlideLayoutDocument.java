/*
 * Declares an XmlObject subtype with a single static SchemaType, set when the interface
 * initializes from this class and two string keys.
 */
package ooxml.presentation;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public abstract interface SlideLayoutDocument
  extends XmlObject
{
  public static final SchemaType slideLayoutDocumentType = (SchemaType)org.apache.xmlbeans.impl.values.a_2.r(SlideLayoutDocument.class, "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707", "sldlayout638edoctype");
}
