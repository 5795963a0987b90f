package BackwardCompatibility.URI_Items_1_0;

/** A label of screen file format 1.0. */
public class URILabel extends URI_Item {

	public URILabel(String id) {
		super(id);
	}

	public boolean bcGetFixedRatio() {
		return getBoolean("FixedRatio", false);
	}

	public String bcGetImageFileName() {
		return get("Icon");
	}
}
