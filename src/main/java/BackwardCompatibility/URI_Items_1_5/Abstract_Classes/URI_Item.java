package BackwardCompatibility.URI_Items_1_5.Abstract_Classes;

/** An item of screen file format 1.5; its XML is that of format 1.4. */
public abstract class URI_Item extends BackwardCompatibility.URI_Items_1_4.Abstract_Classes.URI_Item {

	public URI_Item(String id) {
		super(id);
	}
}
