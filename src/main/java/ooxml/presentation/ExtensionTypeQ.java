/*
 * An XmlObject subtype with an empty body, used purely as a type.
 */
package ooxml.presentation;

import org.apache.xmlbeans.XmlObject;

public abstract interface ExtensionTypeQ extends XmlObject
{
}
