package BackwardCompatibility.URI_Items_1_0;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Node;

import URI_Expression.URIExpression;

/**
 * An item of screen file format 1.0, the oldest one. Its XML holds plain texts: the text of an
 * item (or an expression starting with URIExpression.uriExprStart in its place), its font as
 * "family-style-size", its foreground colour, and a border title without format. The values are
 * kept under their XML paths (e.g. "Location/x") and read through the bc getters, which the next
 * version's convertOldVersion calls. Later format versions (1.1 to 1.5) keep this XML, so each of
 * their item classes extends the one of the version before and converts by copying the values.
 */
public abstract class URI_Item {

	/** Values by XML path; an element that stands more than once keeps all its values in order. */
	private Map<String, List<String>> xmlValues = new LinkedHashMap<String, List<String>>();

	public URI_Item(String id) {
		put("ID", id);
	}

	public static String[] bcGetAttributeNames(String attributeRootName) {
		return attributeNames(attributeRootName, "Panels", "PushButtons", "RadioButtons", "TextAreas", "TextFields", "Labels", "Lists");
	}

	public static String[] bcGetCorrespondingAttributeNames(String attributeRootNamePrevVersion) {
		return bcGetAttributeNames(attributeRootNamePrevVersion);
	}

	/** @return the plural and singular node names (e.g. CheckBoxes, CheckBox) of a known type, else null */
	protected static String[] attributeNames(String attributeRootName, String... knownTypes) {
		for (String type : knownTypes) {
			if (type.equals(attributeRootName))
				return new String[] { type, type.substring(0, type.length() - (type.endsWith("xes") ? 2 : 1)) };
		}
		return null;
	}

	public void bcApplyXMLToComponent(Node xmlNode) {
		xmlValues.clear();
		readValues(xmlNode, "");
	}

	private void readValues(Node node, String path) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String childPath = path + child.getNodeName();
			boolean bHasElements = false;
			StringBuilder ownText = new StringBuilder();
			for (Node grandChild = child.getFirstChild(); grandChild != null; grandChild = grandChild.getNextSibling()) {
				bHasElements |= grandChild.getNodeType() == Node.ELEMENT_NODE;
				if (grandChild.getNodeType() == Node.TEXT_NODE || grandChild.getNodeType() == Node.CDATA_SECTION_NODE)
					ownText.append(grandChild.getNodeValue());
			}
			String value = ownText.toString().trim();
			if (!bHasElements || !value.isEmpty())
				put(childPath, value);
			if (bHasElements)
				readValues(child, childPath + "/");
		}
	}

	private void put(String path, String value) {
		xmlValues.computeIfAbsent(path, key -> new ArrayList<String>()).add(value);
	}

	/** @return the first value at the path, or null when the XML has none */
	protected String get(String path) {
		List<String> values = xmlValues.get(path);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	protected List<String> getAll(String path) {
		return xmlValues.getOrDefault(path, new ArrayList<String>());
	}

	protected int getInt(String path, int defaultValue) {
		String value = get(path);
		return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
	}

	protected boolean getBoolean(String path, boolean bDefault) {
		String value = get(path);
		return value == null || value.isEmpty() ? bDefault : Boolean.parseBoolean(value);
	}

	protected Color getColor(String path, Color defaultColor) {
		String value = get(path);
		return value == null || value.isEmpty() ? defaultColor : new Color(Integer.parseInt(value), true);
	}

	/** The next format version keeps the XML of this one, so its values are taken over as they are. */
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) {
		xmlValues = new LinkedHashMap<String, List<String>>(((URI_Item) old_uri_item).xmlValues);
	}

	/*
	 * Back-compatibility getters, read by the next version's convertOldVersion
	 */
	public String bcGetID() {
		return get("ID");
	}

	public String bcGetParent() {
		String parent = get("Parent");
		return parent == null || parent.isEmpty() ? "iSee Ui" : parent;
	}

	public int bcGetLayer() {
		return getInt("Layer", 0);
	}

	public int bcGetLayerPosition() {
		return getInt("LayerPosition", 0);
	}

	public int bcGetTreeIndex() {
		return getInt("TreeIndex", 0);
	}

	public Point bcGetLocation() {
		return new Point(getInt("Location/x", 0), getInt("Location/y", 0));
	}

	public Dimension bcGetSize() {
		return new Dimension(getInt("Size/Width", 0), getInt("Size/Height", 0));
	}

	public Border bcGetBorder() {
		String type = get("Border/Type");
		if (type == null || type.isEmpty() || type.equals("Empty"))
			return new EmptyBorder(0, 0, 0, 0);
		LineBorder lineBorder = new LineBorder(getColor("Border/Color", Color.BLACK), getInt("Border/Thickness", 1), getBoolean("Border/RoundedCorners", false));
		return type.equals("Title") ? new TitledBorder(lineBorder, get("Border/Text") == null ? "" : get("Border/Text")) : lineBorder;
	}

	public boolean bcGetVisible() {
		return getBoolean("Visible", true);
	}

	public boolean bcGetEnabled() {
		return getBoolean("Enabled", true);
	}

	public Color bcGetBackgroundColor() {
		return getColor("BackgroundColor", Color.WHITE);
	}

	public String bcGetText() {
		String text = get("Text");
		return text == null || text.startsWith(URIExpression.uriExprStart) ? "" : text;
	}

	/** The Text element holds an expression in place of a text when it starts with URI_EXPR/. */
	public String bcGetTextURIExpression() {
		String text = get("Text");
		return text != null && text.startsWith(URIExpression.uriExprStart) ? text : "";
	}

	public Font bcGetFont() {
		return Font.decode(get("Font"));
	}

	public Color bcGetForegroundColor() {
		return getColor("ForegroundColor", Color.BLACK);
	}

	public String bcGetMousePressedURIExpression() {
		return get("Actions/OnMousePressed");
	}

	public String bcGetOnOkURIExpression() {
		return get("Actions/OnMousePressed/OnOK");
	}

	/*
	 * Content of lists and comboboxes: fixed elements, or an expression that gives the content
	 */
	public boolean bcGetStoreData() {
		return getBoolean("StoreData", false);
	}

	public String bcGetContentType() {
		return getAll("Content/Element").isEmpty() && get("Content") != null && !get("Content").isEmpty() ? "Variable" : "Fixed";
	}

	public DefaultComboBoxModel<String> bcGetModel() {
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		for (String element : getAll("Content/Element"))
			model.addElement(element);
		return model;
	}

	public String bcGetVariableContentURIExpression() {
		return bcGetContentType().equals("Variable") ? get("Content") : null;
	}

	public String bcGetSelectedItemURIExpression() {
		return get("SelectedItem");
	}

	public String bcGetSelectedIndexURIExpression() {
		return get("SelectedIndex");
	}
}
