package BackwardCompatibility.URI_Items_1_3;

/** A push button of screen file format 1.3. */
public class URIPushButton extends BackwardCompatibility.URI_Items_1_2.URIPushButton {

	public URIPushButton(String id) {
		super(id);
	}
}
