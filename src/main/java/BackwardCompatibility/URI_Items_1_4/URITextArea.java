package BackwardCompatibility.URI_Items_1_4;

/** A text area of screen file format 1.4. */
public class URITextArea extends BackwardCompatibility.URI_Items_1_3.URITextArea {

	public URITextArea(String id) {
		super(id);
	}
}
