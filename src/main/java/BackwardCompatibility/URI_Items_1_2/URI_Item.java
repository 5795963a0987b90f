package BackwardCompatibility.URI_Items_1_2;

/** An item of screen file format 1.2; its XML is that of format 1.1, with Comboboxes, LayeredPanes added. */
public abstract class URI_Item extends BackwardCompatibility.URI_Items_1_1.URI_Item {

	public URI_Item(String id) {
		super(id);
	}

	public static String[] bcGetAttributeNames(String attributeRootName) {
		return attributeNames(attributeRootName, "Panels", "PushButtons", "RadioButtons", "TextAreas", "TextFields", "Labels", "Lists", "Comboboxes", "LayeredPanes");
	}

	public static String[] bcGetCorrespondingAttributeNames(String attributeRootNamePrevVersion) {
		return bcGetAttributeNames(attributeRootNamePrevVersion);
	}
}
