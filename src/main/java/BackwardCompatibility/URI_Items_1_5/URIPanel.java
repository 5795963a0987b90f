package BackwardCompatibility.URI_Items_1_5;

/** A panel of screen file format 1.5. */
public class URIPanel extends BackwardCompatibility.URI_Items_1_4.URIPanel {

	public URIPanel(String id) {
		super(id);
	}
}
