package BackwardCompatibility.URI_Items_1_3;

/** A radio button of screen file format 1.3. */
public class URIRadioButton extends BackwardCompatibility.URI_Items_1_2.URIRadioButton {

	public URIRadioButton(String id) {
		super(id);
	}
}
