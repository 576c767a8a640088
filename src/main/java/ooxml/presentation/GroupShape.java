/*
 * A group shape XmlObject with a static SchemaType set on initialization, a raw List of contained
 * shapes, and GroupShapeProperties from the drawing package.
 */
package ooxml.presentation;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

import drawing.GroupShapeProperties;

public abstract interface GroupShape extends XmlObject
{
  public static final SchemaType groupShapeType = (SchemaType)org.apache.xmlbeans.impl.values.a_2.r(GroupShape.class, "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707", "ctgroupshape5b43type");
  
  /**
   * The List is raw, so its elements come back as Object and callers must cast them.
   */
  public abstract List getShapeList();
  
  public abstract GroupShapeProperties getGrpSpPr();
}
