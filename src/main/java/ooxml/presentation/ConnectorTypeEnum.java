/*
 * An abstract XmlBeans string enum base whose constructor passes null and zero up to its
 * superclass.
 */
package ooxml.presentation;

import org.apache.xmlbeans.StringEnumAbstractBase;

public abstract class ConnectorTypeEnum
  extends StringEnumAbstractBase
{
  protected ConnectorTypeEnum()
  {
    super(null, 0);
  }
}
