package BackwardCompatibility.URI_Items_1_0;

/** A push button of screen file format 1.0. */
public class URIPushButton extends URI_Item {

	public URIPushButton(String id) {
		super(id);
	}
}
