package BackwardCompatibility.URI_Items_1_2;

/** A push button of screen file format 1.2. */
public class URIPushButton extends BackwardCompatibility.URI_Items_1_1.URIPushButton {

	public URIPushButton(String id) {
		super(id);
	}
}
