package BackwardCompatibility.URI_Items_1_1;

/** An item of screen file format 1.1; its XML is that of format 1.0. */
public abstract class URI_Item extends BackwardCompatibility.URI_Items_1_0.URI_Item {

	public URI_Item(String id) {
		super(id);
	}
}
