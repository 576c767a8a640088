/*
 * An XmlBeans interface whose only member is a SchemaType constant, set once when the interface
 * initializes, from this class and two string keys.
 */
package ooxml.presentation;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public abstract interface AuthorListDocument extends XmlObject
{
  /**
   * Uses the same first key as the other SchemaType constants in these presentation interfaces;
   * only the second key differs.
   */
  public static final SchemaType authorListDocumentType = (SchemaType)org.apache.xmlbeans.impl.values.a_2.r(AuthorListDocument.class, "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707", "cmauthorlst86abdoctype");
}
