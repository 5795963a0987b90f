package BackwardCompatibility.URI_Items_1_0;

/** A text area of screen file format 1.0. */
public class URITextArea extends URI_Item {

	public URITextArea(String id) {
		super(id);
	}
}
