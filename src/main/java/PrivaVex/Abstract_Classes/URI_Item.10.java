/*
 * Abstract base for interface items that holds the properties every item shares: id, parent id,
 * layer and position in it, tree index, location, size, background colour, border, visible and
 * enabled flags, and an optional group. Subclasses implement convertOldVersion by calling
 * convertOldVersionGeneralProperties, which reads an older item's values through reflective calls
 * to its bc getters. Subclasses implement bcGetURIXMLInfo by calling bcGetGeneralURIXMLInfo, which
 * appends the shared properties as child elements. Static helpers copy borders and map XML node
 * names, and convertXMLOfOldExpression rewrites one value inside an expression string.
 */
package PrivaVex.Abstract_Classes;

import URI_HTML.URIHTML;
import PrivaVex.URILayeredPane;

import URI_Selector.URI_Group;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

abstract public class URI_Item {
	
	/**
	 * Identifier of the item; copied from the old item's bcGetID during conversion.
	 */
	protected String id;
	/**
	 * Identifier of the containing item, kept as a string rather than an object reference.
	 */
	protected String parent;
	/**
	 * Layer enum value; bcGetLayer exposes its int label, and conversion rebuilds it from that
	 * label through valueOfLabel.
	 */
	private URILayeredPane.Layers layer;
	private int layerPosition;
	private int treeIndex;
	protected Point location;
	protected Dimension size;
	protected Color backgroundColor;
	protected Border border;
	protected boolean bVisible;
	protected boolean bEnabled;
	
	/**
	 * Null when the item belongs to no group; isInGroup tests exactly that.
	 */
	private URI_Group group;
	
	/**
	 * Returns the line colour of a LineBorder, or of the border inside a TitledBorder, and null
	 * for any other border type or a null border. A TitledBorder here must wrap a LineBorder,
	 * because its inner border is cast without a check.
	 */
	private Color getBorderColor() {
		if ((this.border instanceof LineBorder) == false && (this.border instanceof TitledBorder == false)) {
			return null;
		}
		
		LineBorder lineBorder = null;
		
		if (this.border instanceof LineBorder) {
			lineBorder = (LineBorder) this.border; 
		} else {
			lineBorder = ((LineBorder) ((TitledBorder) this.border).getBorder()); 
		}
		
		Color c = lineBorder.getLineColor();

		return c;
	}
	

	/**
	 * Yields the title only for a TitledBorder; any other border, or none, gives null.
	 */
	private String getBorderText() {
		String borderTitleText = null;
				
		if (this.border instanceof TitledBorder) {
			borderTitleText = ((TitledBorder) this.border).getTitle();
		}
		
		return borderTitleText;
	}
	
	
	/**
	 * @param originalBorder the border to be copied, can be an EmptyBorder, a LineBorder, or a TitledBorder
	 * @return a copy of the original border, if originalBorder is an EmptyBorder, LineBorder, or TitledBorder<br>
	 * If originalBorder is not an EmptyBorder, LineBorder, or TitledBorder, null is returned (program prints error message)<br>
	 * If originalBorder is null, null is returned<br>
	 */
	public static Border getCopyOfBorder(Border originalBorder) {
		// Builds a new border from the original's values instead of sharing the instance, so later
		// changes to the copy leave the original untouched.
		Border copy = null;

		if (originalBorder == null) {
			copy = null;
		}
		else if (originalBorder instanceof EmptyBorder && BorderFactory.createEmptyBorder().getClass().getCanonicalName().equals(originalBorder.getClass().getCanonicalName())) {
			Insets borderInsets = ((EmptyBorder) originalBorder).getBorderInsets();
			copy = BorderFactory.createEmptyBorder(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right);
		} 
		else if (originalBorder instanceof LineBorder) {
			// new Color(rgb, true) keeps the alpha channel, so a translucent line colour stays
			// translucent in the copy.
			copy = 
					BorderFactory.createLineBorder(
							new Color(((LineBorder) originalBorder).getLineColor().getRGB(), true),
							((LineBorder) originalBorder).getThickness(),
							((LineBorder) originalBorder).getRoundedCorners()
					);
		} 
		else if (originalBorder instanceof TitledBorder) {
			Border borderOfTitledBorder = ((TitledBorder) originalBorder).getBorder();
			// Recursion copies the inner border by the same rules, so a titled border around a
			// line border copies both levels. An unsupported inner border becomes null, and the
			// title is then drawn over the default border.
			Border copyOfBorderOfTitledBorder = URI_Item.getCopyOfBorder(borderOfTitledBorder);
			
			// Only the inner border, title text, justification and position go into the copy; the
			// title font and colour use the BorderFactory defaults.
			copy = BorderFactory.createTitledBorder(
					copyOfBorderOfTitledBorder,
					((TitledBorder) originalBorder).getTitle(),
					((TitledBorder) originalBorder).getTitleJustification(),
					((TitledBorder) originalBorder).getTitlePosition()
					);
		} 
		else {
			//TODO if needed: implement copying other border classes
			System.out.println("In URI_Item, methode " + "getCopyOfBorder" + " uitbreiden voor border class: " + originalBorder.getClass());
		}
		
		return copy;
	}

		private String here = "uncomment or delete";
		

	
	/**
	 * @return true if the GUI item is part of a group
	 */
	public boolean isInGroup() {
		return this.group != null;
	}
	
	/**
	 * @return the group of this GUI item, if there is a group
	 */
	public URI_Group getGroup() {
		// Passes the stored group to the static URI_Group.getGroup, whose result is returned in
		// place of the field itself.
		return URI_Group.getGroup(this.group);
	}
	
	/**
	 * @param group the group to be added to this GUI item
	 */
	public void setGroup(URI_Group group) {
		this.group = group;
	}
	
	//Methods (bc = backwardsCompatible) to support reading XML from previous version    	
	public String bcGetID() {
		return this.id;
	}
	public String bcGetParent() {
		return this.parent;	
	}
	public int bcGetLayer() {
		// Returns the numeric label of the layer, the form convertOldVersionGeneralProperties
		// turns back into an enum with valueOfLabel.
		return this.layer.layer;
	}
	public int bcGetLayerPosition() {
		return this.layerPosition;
	}
	public int bcGetTreeIndex() {
		return this.treeIndex;
	}
	public Point bcGetLocation() {
		return this.location;
	}
	public Dimension bcGetSize() {
		return this.size;
	}
	public Border bcGetBorder() {
		return this.border;
	}
	public boolean bcGetVisible() {
		return this.bVisible;
	}
	public boolean bcGetEnabled() {
		return this.bEnabled;
	}
	public Color bcGetBackgroundColor() {
		return this.backgroundColor;
	}

	/**
	 * Copies for each of general properties of the old version of the class the value into the same property of the new version of the class.
	 * 
	 * @param old_uri_item the base class of the old version (URI Selector)of this class of the Universal Remote Interface Item library (This general class in URI Selector does not exist anymore)
	 * @param oldURI_Items_class the base class of the old version (URI Selector) of the item class or the package of the Universal Remote Interface Item library
	 * 
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	abstract public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException;

	/**
	 * Copies for each of general properties of the old version of the class the value into the same property of the new version of the class.
	 * 
	 * @param old_uri_item the base class of the old version (URI Selector) of this class of the Universal Remote Interface Item library (This general class in URI Selector does not exist anymore)
	 * @param oldURI_Items_class the base class of the old version (URI Selector) of the item class of the Universal Remote Interface Item library, or the package of this class
	 * 
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	protected void convertOldVersionGeneralProperties(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException  {		
		// *********************************************************************************************************
		// Copy properties from single classes.Every URI_Item has these properties, so here we handle the common fields.
		// *********************************************************************************************************
				
		Method bcGetID_method = oldURI_Items_class.getMethod("bcGetID");
		// Each property is read by finding a public no-argument getter by name on
		// oldURI_Items_class and invoking it on old_uri_item. A missing getter raises
		// NoSuchMethodException, and a wrong return type raises ClassCastException.
		String oldURI_id = (String) bcGetID_method.invoke(old_uri_item);
		this.id = oldURI_id;
		
		Method bcGetParent_method = oldURI_Items_class.getMethod("bcGetParent");
		String oldURI_parent = (String) bcGetParent_method.invoke(old_uri_item);
		this.parent = oldURI_parent;
		
		Method bcGetLayer_method = oldURI_Items_class.getMethod("bcGetLayer");
		// Unboxing the Integer result means a null return would throw here; the same holds for the
		// other int and boolean getters below.
		int oldURI_layerValue = (Integer) bcGetLayer_method.invoke(old_uri_item);
		this.layer = URILayeredPane.Layers.valueOfLabel(oldURI_layerValue);
		
		Method bcGetLayerPosition_method = oldURI_Items_class.getMethod("bcGetLayerPosition");
		int oldURI_layerPosition = (Integer) bcGetLayerPosition_method.invoke(old_uri_item);
		this.layerPosition = oldURI_layerPosition;

		Method bcGetTreeIndex_method = oldURI_Items_class.getMethod("bcGetTreeIndex");
		int oldURI_treeIndex = (Integer) bcGetTreeIndex_method.invoke(old_uri_item);
		this.treeIndex = oldURI_treeIndex;

		Method bcGetVisible_method = oldURI_Items_class.getMethod("bcGetVisible");
		boolean oldURI_visible = (Boolean) bcGetVisible_method.invoke(old_uri_item);
		this.bVisible = oldURI_visible;

		Method bcGetEnabled_method = oldURI_Items_class.getMethod("bcGetEnabled");
		boolean oldURI_enabled = (Boolean) bcGetEnabled_method.invoke(old_uri_item);
		this.bEnabled = oldURI_enabled;

		Method bcGetLocation_method = oldURI_Items_class.getMethod("bcGetLocation");
		Point oldURI_location = (Point) bcGetLocation_method.invoke(old_uri_item);
		// Location, size and background colour are stored as the references the old getters
		// return, not as copies.
		this.location = oldURI_location;
		
		Method bcGetSize_method = oldURI_Items_class.getMethod("bcGetSize");
		Dimension oldURI_size = (Dimension) bcGetSize_method.invoke(old_uri_item);
		this.size = oldURI_size;

		Method bcGetBorder_method = oldURI_Items_class.getMethod("bcGetBorder");				
		Border oldURI_border = (Border) bcGetBorder_method.invoke(old_uri_item);

		if (!"1.6".equals("1.6")) {
			System.out.println("remove code in URI_Item.convertOldVersionGeneralProperties for conversion of Border title to HTML tags");
		}
		
		// convert the plain border title into HTML text format
		if (oldURI_border instanceof TitledBorder) {
			String currentTitle = ((TitledBorder) oldURI_border).getTitle();
			String newTitle = URIHTML.setTextInTextFormat(currentTitle, URIHTML.getDefaultTextFormat());
				
			newTitle = URIHTML.setTextFormatFont(((TitledBorder) oldURI_border).getTitleFont(), newTitle);
			newTitle = URIHTML.setTextFormatColor(Color.BLACK, newTitle);
			newTitle = URIHTML.setTextFormatTextAlignment(SwingConstants.LEFT, newTitle);
			
			((TitledBorder) oldURI_border).setTitle(newTitle);
		}
		
		// The border object itself, with any rewritten title, is stored; getCopyOfBorder is not
		// used here.
		this.border = oldURI_border;
		

		Method bcGetBackgroundColor_method = oldURI_Items_class.getMethod("bcGetBackgroundColor");
		Color oldURI_backgroundColor = (Color) bcGetBackgroundColor_method.invoke(old_uri_item);
		this.backgroundColor = oldURI_backgroundColor;
	}
	
	/**
	 * @param xml XML to convert (This XML must comply with version 1.5)
	 * @return converted XML (the new XML complies with version 1.6)
	 */
	protected String convertXMLOfOldExpression(String xml) {
		// The condition compares two equal literals, so the message is never printed.
		if (!"1.6".equals("1.6")) {
			System.out.println("remove this method and everywhere it is used, because conversion is only needed when converting URIExpression xml of version 1.5 to 1.6.");
		}

		//Convert xml of an expression, e.g. URI_EXPR/x/+/y/true/enabled converting to URI_EXPR/x/+/y/True/enabled
		String uriExprStart = "URI_EXPR/";
		
		// Strings that are null, shorter than the prefix or not starting with "URI_EXPR/" are
		// returned unchanged.
		if (xml == null || xml.length() < uriExprStart.length() || uriExprStart.equals(xml.substring(0, uriExprStart.length())) == false) {
			//not "URI_EXPR/"
			return xml;
		}
		
		//get current levels
		String newXml = xml;
		// Holds the slash-separated parts after the prefix. For example,
		// "URI_EXPR/x/+/y/true/enabled" gives x, +, y, true, enabled.
		ArrayList<String> uriExprLevels = new ArrayList<String>();
		
		boolean bLevelsFound = false;
		int startPos = uriExprStart.length();
		// Each pass takes the text up to the next slash. When no slash remains, the rest of the
		// string is the last part and the loop stops. A trailing slash yields a final empty part.
		while (bLevelsFound == false) {
			int posSep = xml.indexOf("/", startPos);
			if (posSep == -1) {
				bLevelsFound = true;
				posSep = xml.length();
			}
			
			uriExprLevels.add(xml.substring(startPos, posSep));
			startPos = posSep + 1;
		}
		
		// Only the fourth part (index 3) is converted, and expressions with three or fewer parts
		// keep their text. With the example above, index 3 is "true".
		if (uriExprLevels.size() > 3) {
			String oldValue = uriExprLevels.get(3);
			String sNewValue = null;
			
			Object newValue = null;
			// An empty value maps to an empty replacement, so the text stays the same.
			if (oldValue == null || oldValue.isEmpty()) {
				sNewValue = "";
			}
			else if (oldValue.equalsIgnoreCase("true") || oldValue.equalsIgnoreCase("false")){
				// A true or false value in any letter case is parsed, printed in lower case and
				// capitalised. For example, "TRUE" becomes "true" and then "True".
				newValue = Boolean.parseBoolean(oldValue);
				String strBool = Boolean.toString(((boolean) newValue));
				sNewValue = ("" + strBool.charAt(0)).toUpperCase() + strBool.substring(1);
			}
			else {
				//try Integer, Double or otherwise keep as String
				int tryCount = 0;
				// The switch always enters at case 0. A parse failure is caught, and control falls
				// through to the next case, since break is reached only after a successful parse.
				// "7" stays "7", "2.50" becomes "2.5" through Double.toString, and "abc" becomes
				// "\"abc\"".
				switch(tryCount) {
				case 0:
					try {
						newValue = Integer.parseInt(oldValue);
						sNewValue = Integer.toString((Integer) newValue);
						break; //case
					} catch (Exception e) {
						//go on
						tryCount++;
					}
					
				case 1:
					try {
						newValue = Double.parseDouble(oldValue);
						sNewValue = Double.toString((Double) newValue);				
						break; //case
					} catch (Exception e) {
						//go on
						tryCount++;
					}
					
				case 2:
					sNewValue = "\"" + oldValue + "\""; //keep as String
					break; //case
				}
			}
			
			
			// String.replace substitutes the old text wherever it appears in newXml, including
			// outside the fourth part.
			newXml = newXml.replace(oldValue, sNewValue);
		}
		
		
		return newXml;
	}
	
	/**
	 * @param attributeRootName the base name of the node name to be added to the XML document
	 * @return array with 2 members (e.g. Panels, Panel): 1) the plural noun of the to be added node name (e.g. Panels), 2) the singular noun of the to be added node name (e.g. Panel)
	 */
	public static String[] bcGetAttributeNames(String attributeRootName) {
		String[] attributeNames = null;
		
		// Maps a plural node name to a pair of plural and singular names. Unknown names, and
		// "#text", return null, so callers must handle a null array.
		switch (attributeRootName) {
			
		case "Panels":
			attributeNames = new String[] { "Panels", "Panel" };
			break;
		case "LayeredPanes":
			attributeNames = new String[] { "LayeredPanes", "LayeredPane" };
			break;
		case "TabbedPanes":
			attributeNames = new String[] { "TabbedPanes", "TabbedPane" };
			break;
		case "PushButtons":
			attributeNames = new String[] { "PushButtons", "PushButton" };
			break;
		case "ToggleButtons":
			attributeNames = new String[] { "ToggleButtons", "ToggleButton" };
			break;
		case "RadioButtons":
			attributeNames = new String[] { "RadioButtons", "RadioButton" };
			break;
		case "CheckBoxes":
			attributeNames = new String[] { "CheckBoxes", "CheckBox" };
			break;
		case "TextAreas":
			attributeNames = new String[] { "TextAreas", "TextArea" };
			break;
		case "TextFields":
			attributeNames = new String[] { "TextFields", "TextField" };
			break;
		case "PasswordFields":
			attributeNames = new String[] { "PasswordFields", "PasswordField" };
			break;
		case "Labels":
			attributeNames = new String[] { "Labels", "Label" };
			break;
		case "Lists":
			attributeNames = new String[] { "Lists", "List" };
			break;
		case "Comboboxes":
			attributeNames = new String[] { "Comboboxes", "Combobox" };
			break;
		case "Sliders":
			attributeNames = new String[] { "Sliders", "Slider" };
			break;
				
		default:
			// "#text" is added by parsing, e.g. newline
			if (!"#text".equals(attributeRootName)) {
				System.out.println("in method bcGetAttributeNames of URI_Item_1_6, unknown attribute name " + attributeRootName);
			}

			break;
		}
		
		return attributeNames;
	}
	
	/**
	 * @param attributeRootNamePrevVersion the base name of the previous version of the node name to be added to the XML document
	 * @return array with 2 members (e.g. Panels, Panel): 1) the plural noun of the to be added node name (e.g. Panels), 2) the singular noun of the to be added node name (e.g. Panel)
	 */
	public static String[] bcGetCorrespondingAttributeNames(String attributeRootNamePrevVersion) {
		// The argument must not be null, because equals is called on it before the switch.
		String[] correspondingAttributeNames = null;
		
		// "TabbedPanes" has no case below, so after this message it also reaches the default
		// branch and null is returned.
		if (attributeRootNamePrevVersion.equals("TabbedPanes")) {
			System.out.println("uncomment comments in method bcGetCorrespondingAttributeNames of class URI_Item");
		}
		
		// Same mapping as bcGetAttributeNames, minus TabbedPanes. Any name not listed prints a
		// message and returns null.
		switch (attributeRootNamePrevVersion) {
		case "Panels":
			correspondingAttributeNames = new String[] { "Panels", "Panel" };			
			break;
		case "PushButtons":
			correspondingAttributeNames = new String[] { "PushButtons", "PushButton" };
			break;
		case "RadioButtons":
			correspondingAttributeNames = new String[] { "RadioButtons", "RadioButton" };
			break;
		case "CheckBoxes":
			correspondingAttributeNames = new String[] { "CheckBoxes", "CheckBox" };
			break;
		case "TextAreas":
			correspondingAttributeNames = new String[] { "TextAreas", "TextArea" };
			break;
		case "TextFields":
			correspondingAttributeNames = new String[] { "TextFields", "TextField" };
			break;
		case "PasswordFields":
			correspondingAttributeNames = new String[] { "PasswordFields", "PasswordField" };
			break;
		case "Labels":
			correspondingAttributeNames = new String[] { "Labels", "Label" };
			break;
		case "Lists":
			correspondingAttributeNames = new String[] { "Lists", "List" };
			break;
		case "LayeredPanes":
			correspondingAttributeNames = new String[] { "LayeredPanes", "LayeredPane" };
			break;
		case "Comboboxes":
			correspondingAttributeNames = new String[] { "Comboboxes", "Combobox" };
			break;
		case "Sliders":
			correspondingAttributeNames = new String[] { "Sliders", "Slider" };
			break;

		default:
			System.out.println("in method bcGetCorrespondingAttributeNames of URI_Item_1_6, unknown attribute name of version 1_5: " + attributeRootNamePrevVersion);
			break;
		}
		
		return correspondingAttributeNames;
}
	
	//------------------------------------------------------
	//XML
	//------------------------------------------------------
	/**
	 * @param xmlURIComponent The node to be filled with the XML tags describing this URI component.
	 * @param document The document that describes the main window.
	 */
	public abstract void bcGetURIXMLInfo(Element xmlURIComponent, Document document);
	
	/**
	 * @param xmlURIComponent The node to be filled with the XML tags describing this URI component. It is called by the subclass.
	 * @param document The document that describes the main window.
	 */
	protected void bcGetGeneralURIXMLInfo(Element xmlURIComponent, Document document) {
		// Append characteristics to xmlURIComponent.
		xmlURIComponent.appendChild(this.getURIIDInfo(document));
		// The ID element is appended just before this line, so the shared properties appear in a
		// fixed order: ID, parent, layer, layer position, tree index, visible, enabled, location,
		// size, border, background colour. Each helper builds its element with the given document
		// before it is appended.
		xmlURIComponent.appendChild(this.getURIParentInfo(document));
		xmlURIComponent.appendChild(this.getURILayerInfo(document));
		xmlURIComponent.appendChild(this.getURILayerPositionInfo(document));
		xmlURIComponent.appendChild(this.getURITreeIndexInfo(document));
		xmlURIComponent.appendChild(this.getURIVisibleInfo(document));
		xmlURIComponent.appendChild(this.getURIEnabledInfo(document));
		// Location, size and border each get their own new empty list argument, so nothing
		// collected for one property carries over to the next.
		xmlURIComponent.appendChild(this.getURILocationInfo(document, new ArrayList<String>()));
		xmlURIComponent.appendChild(this.getURISizeInfo(document, new ArrayList<String>()));
		xmlURIComponent.appendChild(this.getURIBorderInfo(document, new ArrayList<String>()));
		xmlURIComponent.appendChild(this.getURIBackgroundColorInfo(document));
	}
	
}
