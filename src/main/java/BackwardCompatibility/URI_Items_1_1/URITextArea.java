package BackwardCompatibility.URI_Items_1_1;

/** A text area of screen file format 1.1. */
public class URITextArea extends BackwardCompatibility.URI_Items_1_0.URITextArea {

	public URITextArea(String id) {
		super(id);
	}
}
