/*
 * An XmlObject subtype holding only a static SchemaType, which is set once when the interface
 * initializes from this class and two keys.
 */
package ooxml.presentation;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public abstract interface SlideMasterType extends XmlObject
{
  public static final SchemaType slideMasterType = (SchemaType)org.apache.xmlbeans.impl.values.a_2.r(SlideMasterType.class, "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707", "ctslidemasterd8fctype");
}
