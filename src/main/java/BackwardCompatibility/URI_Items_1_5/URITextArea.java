package BackwardCompatibility.URI_Items_1_5;

/** A text area of screen file format 1.5. */
public class URITextArea extends BackwardCompatibility.URI_Items_1_4.URITextArea {

	public URITextArea(String id) {
		super(id);
	}
}
