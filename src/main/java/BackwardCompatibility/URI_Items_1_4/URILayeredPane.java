package BackwardCompatibility.URI_Items_1_4;

/** A layered pane of screen file format 1.4. */
public class URILayeredPane extends BackwardCompatibility.URI_Items_1_3.URILayeredPane {

	public URILayeredPane(String id) {
		super(id);
	}
}
