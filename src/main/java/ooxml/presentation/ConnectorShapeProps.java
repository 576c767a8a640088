/*
 * A read-only view of connector properties: a long id, an optional type checked with isSetType,
 * and a hidden flag.
 */
package ooxml.presentation;

import org.apache.xmlbeans.XmlObject;

public abstract interface ConnectorShapeProps extends XmlObject
{
  public abstract long getId();
  
  public abstract ConnectorTypeEnum getType();
  
  public abstract boolean isSetType();
  
  public abstract boolean isHidden();
}
