package BackwardCompatibility.URI_Items_1_0;

/** A panel of screen file format 1.0. */
public class URIPanel extends URI_Item {

	public URIPanel(String id) {
		super(id);
	}
}
