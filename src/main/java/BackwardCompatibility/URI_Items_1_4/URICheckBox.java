package BackwardCompatibility.URI_Items_1_4;

/** A check box of screen file format 1.4. */
public class URICheckBox extends BackwardCompatibility.URI_Items_1_4.Abstract_Classes.URI_Item {

	public URICheckBox(String id) {
		super(id);
	}
}
