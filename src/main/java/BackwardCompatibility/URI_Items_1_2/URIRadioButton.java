package BackwardCompatibility.URI_Items_1_2;

/** A radio button of screen file format 1.2. */
public class URIRadioButton extends BackwardCompatibility.URI_Items_1_1.URIRadioButton {

	public URIRadioButton(String id) {
		super(id);
	}
}
