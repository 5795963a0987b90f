package BackwardCompatibility.URI_Items_1_1;

/** A push button of screen file format 1.1. */
public class URIPushButton extends BackwardCompatibility.URI_Items_1_0.URIPushButton {

	public URIPushButton(String id) {
		super(id);
	}
}
