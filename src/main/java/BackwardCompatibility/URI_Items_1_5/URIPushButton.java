package BackwardCompatibility.URI_Items_1_5;

/** A push button of screen file format 1.5. */
public class URIPushButton extends BackwardCompatibility.URI_Items_1_4.URIPushButton {

	public URIPushButton(String id) {
		super(id);
	}
}
