package BackwardCompatibility.URI_Items_1_1;

/** A radio button of screen file format 1.1. */
public class URIRadioButton extends BackwardCompatibility.URI_Items_1_0.URIRadioButton {

	public URIRadioButton(String id) {
		super(id);
	}
}
