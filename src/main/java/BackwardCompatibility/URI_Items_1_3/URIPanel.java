package BackwardCompatibility.URI_Items_1_3;

/** A panel of screen file format 1.3. */
public class URIPanel extends BackwardCompatibility.URI_Items_1_2.URIPanel {

	public URIPanel(String id) {
		super(id);
	}
}
