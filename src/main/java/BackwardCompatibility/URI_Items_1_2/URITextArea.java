package BackwardCompatibility.URI_Items_1_2;

/** A text area of screen file format 1.2. */
public class URITextArea extends BackwardCompatibility.URI_Items_1_1.URITextArea {

	public URITextArea(String id) {
		super(id);
	}
}
