package BackwardCompatibility.URI_Items_1_5;

/** A check box of screen file format 1.5. */
public class URICheckBox extends BackwardCompatibility.URI_Items_1_4.URICheckBox {

	public URICheckBox(String id) {
		super(id);
	}
}
