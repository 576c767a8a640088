/*
 * TYPE is a SchemaType cast from a_2.r, called with this interface's class and two fixed strings,
 * and is set once when the interface initializes.
 */
package app.xmlschema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public interface TypedXmlDocument extends XmlObject {
    SchemaType TYPE = (SchemaType) org.apache.xmlbeans.impl.values.a_2.r(TypedXmlDocument.class, "schemaorg_apache_xmlbeans.system.sE5DEF300EF120945DCDBF7C4471C059C", "encryptione8b3doctype");
}
