package BackwardCompatibility.URI_Items_1_3;

/** A layered pane of screen file format 1.3. */
public class URILayeredPane extends BackwardCompatibility.URI_Items_1_2.URILayeredPane {

	public URILayeredPane(String id) {
		super(id);
	}
}
