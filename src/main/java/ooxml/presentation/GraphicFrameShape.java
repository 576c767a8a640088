/*
 * An XmlObject type with a SchemaType constant built at interface initialization, plus one
 * accessor that returns the frame's NvGraphicFramePr from the drawing package.
 */
package ooxml.presentation;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

import drawing.NvGraphicFramePr;

public abstract interface GraphicFrameShape extends XmlObject
{
  public static final SchemaType graphicFrameShapeType = (SchemaType)org.apache.xmlbeans.impl.values.a_2.r(GraphicFrameShape.class, "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707", "ctgraphicalobjectframebfeatype");
  
  public abstract NvGraphicFramePr getNvGraphicFramePr();
}
