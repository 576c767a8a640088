package drawing;

import org.apache.xmlbeans.XmlObject;

/** Drawing schema type that the presentation types hand out. */
public interface NvGraphicFramePr extends XmlObject {
}
