package BackwardCompatibility.URI_Items_1_1;

/** A panel of screen file format 1.1. */
public class URIPanel extends BackwardCompatibility.URI_Items_1_0.URIPanel {

	public URIPanel(String id) {
		super(id);
	}
}
