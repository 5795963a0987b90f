package BackwardCompatibility.URI_Items_1_5;

/** A radio button of screen file format 1.5. */
public class URIRadioButton extends BackwardCompatibility.URI_Items_1_4.URIRadioButton {

	public URIRadioButton(String id) {
		super(id);
	}
}
