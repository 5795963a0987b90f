package BackwardCompatibility.URI_Items_1_2;

/** A panel of screen file format 1.2. */
public class URIPanel extends BackwardCompatibility.URI_Items_1_1.URIPanel {

	public URIPanel(String id) {
		super(id);
	}
}
