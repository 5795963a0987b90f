package BackwardCompatibility.URI_Items_1_3;

/** A text area of screen file format 1.3. */
public class URITextArea extends BackwardCompatibility.URI_Items_1_2.URITextArea {

	public URITextArea(String id) {
		super(id);
	}
}
