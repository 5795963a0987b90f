package BackwardCompatibility.URI_Items_1_4.Abstract_Classes;

/** An item of screen file format 1.4; its XML is that of format 1.3, with CheckBoxes, Sliders added. */
public abstract class URI_Item extends BackwardCompatibility.URI_Items_1_3.URI_Item {

	public URI_Item(String id) {
		super(id);
	}

	public static String[] bcGetAttributeNames(String attributeRootName) {
		return attributeNames(attributeRootName, "Panels", "PushButtons", "RadioButtons", "TextAreas", "TextFields", "Labels", "Lists", "Comboboxes", "LayeredPanes", "PasswordFields", "CheckBoxes", "Sliders");
	}

	public static String[] bcGetCorrespondingAttributeNames(String attributeRootNamePrevVersion) {
		return bcGetAttributeNames(attributeRootNamePrevVersion);
	}
}
