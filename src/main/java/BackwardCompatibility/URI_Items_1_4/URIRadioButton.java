package BackwardCompatibility.URI_Items_1_4;

/** A radio button of screen file format 1.4. */
public class URIRadioButton extends BackwardCompatibility.URI_Items_1_3.URIRadioButton {

	public URIRadioButton(String id) {
		super(id);
	}
}
