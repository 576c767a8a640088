/*
 * A slide size XmlObject with one SchemaType constant, computed during interface initialization
 * from this class and two keys.
 */
package ooxml.presentation;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public abstract interface SlideSizeType extends XmlObject
{
  public static final SchemaType slideSizeType = (SchemaType)org.apache.xmlbeans.impl.values.a_2.r(SlideSizeType.class, "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707", "ctslidesizeb0fdtype");
}
