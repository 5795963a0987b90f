package BackwardCompatibility.URI_Items_1_5;

/** A list of screen file format 1.5. */
public class URIList extends BackwardCompatibility.URI_Items_1_4.URIList {

	public URIList(String id) {
		super(id);
	}
}
