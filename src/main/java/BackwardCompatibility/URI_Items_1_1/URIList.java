package BackwardCompatibility.URI_Items_1_1;

/** A list of screen file format 1.1. */
public class URIList extends BackwardCompatibility.URI_Items_1_0.URIList {

	public URIList(String id) {
		super(id);
	}
}
