package BackwardCompatibility.URI_Items_1_3;

/** A list of screen file format 1.3. */
public class URIList extends BackwardCompatibility.URI_Items_1_2.URIList {

	public URIList(String id) {
		super(id);
	}
}
