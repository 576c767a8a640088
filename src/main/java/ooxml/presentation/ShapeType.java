/*
 * A shape XmlObject with a SchemaType constant set at interface initialization, plus one accessor
 * that returns its TextBody from the drawing package.
 */
package ooxml.presentation;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

import drawing.TextBody;

public abstract interface ShapeType
  extends XmlObject
{
  public static final SchemaType shapeType = (SchemaType)org.apache.xmlbeans.impl.values.a_2.r(ShapeType.class, "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707", "ctshapecfcetype");
  
  public abstract TextBody getTextBody();
}
