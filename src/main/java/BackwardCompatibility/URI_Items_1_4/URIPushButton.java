package BackwardCompatibility.URI_Items_1_4;

/** A push button of screen file format 1.4. */
public class URIPushButton extends BackwardCompatibility.URI_Items_1_3.URIPushButton {

	public URIPushButton(String id) {
		super(id);
	}
}
