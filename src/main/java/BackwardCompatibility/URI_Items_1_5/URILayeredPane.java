package BackwardCompatibility.URI_Items_1_5;

/** A layered pane of screen file format 1.5. */
public class URILayeredPane extends BackwardCompatibility.URI_Items_1_4.URILayeredPane {

	public URILayeredPane(String id) {
		super(id);
	}
}
