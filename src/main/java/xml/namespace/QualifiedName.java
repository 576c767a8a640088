/*
 * A read-only view of a namespace URI together with its prefix.
 */
package xml.namespace;

public abstract interface QualifiedName
{
  public abstract String getNamespaceURI();
  
  public abstract String getPrefix();
}
