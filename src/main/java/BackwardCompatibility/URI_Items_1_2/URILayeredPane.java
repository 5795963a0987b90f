package BackwardCompatibility.URI_Items_1_2;

/** A layered pane of screen file format 1.2. */
public class URILayeredPane extends BackwardCompatibility.URI_Items_1_2.URI_Item {

	public URILayeredPane(String id) {
		super(id);
	}
}
