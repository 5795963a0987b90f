package BackwardCompatibility.URI_Items_1_0;

/** A radio button of screen file format 1.0. */
public class URIRadioButton extends URI_Item {

	public URIRadioButton(String id) {
		super(id);
	}
}
