/*
 * An XmlObject with one accessor, getText, that returns a String.
 */
package ooxml.presentation;

import org.apache.xmlbeans.XmlObject;

public abstract interface StringValue
  extends XmlObject
  {
  public abstract String getText();
}
