package BackwardCompatibility.URI_Items_1_4;

/** A panel of screen file format 1.4. */
public class URIPanel extends BackwardCompatibility.URI_Items_1_3.URIPanel {

	public URIPanel(String id) {
		super(id);
	}
}
