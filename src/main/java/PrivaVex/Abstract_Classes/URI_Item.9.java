/*
 * Models one editable UI item and keeps a Swing component in step with it. The item's state is id,
 * parent, layer, location, size, background, border, visibility and enabled state. Each public
 * setter stores the new value in a field, then passes it to an abstract setNew...ToComponent hook
 * that a subclass applies to its component. The private getURI...Info helpers build XML DOM
 * elements from that state; a failure is recorded in a list, with the item id, instead of stopping
 * the write. Locations are kept relative to parentComp and converted to and from positions
 * measured from a named root panel. Border edits build a new LineBorder or TitledBorder around the
 * current colour, thickness and corner setting.
 */
package PrivaVex.Abstract_Classes;

import IC_Image.ImageIconTools;
import Swing.Style.URIFont;

import URI_Builder.URI_Builder_contribution;

import URI_HTML.URIHTML;
import PrivaVex.URILayeredPane;
import PrivaVex.URITabbedPane;

import URI_Properties.URI_Properties_2;

import URI_Tools.UITools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class URI_Item {
	/**
	 * The three border kinds that getBorderType recognises and setNewBorderType can build; name()
	 * of the constant is the text written under the XML Type element.
	 */
	public static enum BorderTypes {
		Empty,
		Line,
		Title,
		;
	}
	
	protected String id;
	protected String parent;
	/**
	 * The layer, the position within it and the tree index are stored here, but
	 * copyGeneralProperties resets the last two to -1 on a copy.
	 */
	private URILayeredPane.Layers layer;
	private int layerPosition; 
	private int treeIndex;
	protected Point location; //location specifies the position within the box it belongs to
	protected Dimension size;
	protected Color backgroundColor;
	protected Border border;
	protected boolean bVisible;
	protected boolean bEnabled;
	protected JComponent parentComp;
	private Point initCompLocation; //initial location requested for the component, used when revalidating against the parent bounds
	/**
	 * Size counterpart of initCompLocation; when it is null, revalidateLocationSize falls back to
	 * the current size field.
	 */
	private Dimension initCompSize;
	/**
	 * Lower bound for width and height in revalidateLocationSize; public static and not final, so
	 * a change affects every item.
	 */
	public static int minCompSizeDim 						= 20;
	
	/**
	 * Returns null only when the Size element itself cannot be created; a failed Width or Height
	 * child is logged and skipped, and a null size gives an empty Size element.
	 */
	private Element getURISizeInfo(Document document, ArrayList<String> listOfFailedWritings) {
		Element sizeElement = null;
		try {
			sizeElement = document.createElement("Size");
		} catch (Exception e) {
			listOfFailedWritings.add("Failed to write property 'Size' for item "  + id);
			return null;
		}
		
		if (size != null) {
			try {
				Element sizeWidthElement = document.createElement("Width");
				sizeWidthElement.appendChild(document.createTextNode(Integer.toString(size.width)));
				sizeElement.appendChild(sizeWidthElement);
			} catch (Exception e) {
				listOfFailedWritings.add("Failed to write property 'Size: width' for item "  + id);
			}
			try {
				Element sizeHeightElement = document.createElement("Height");
				sizeHeightElement.appendChild(document.createTextNode(Integer.toString(size.height)));
				sizeElement.appendChild(sizeHeightElement);
			} catch (Exception e) {
				listOfFailedWritings.add("Failed to write property 'Size: height' for item "  + id);
			}
		}
		
		return sizeElement;
	}

	/**
	 * The Type child is written only when getBorderType recognises the exact border class, so any
	 * other border, or null, gives an empty Border element. For Empty only Type is written; for
	 * Line and Title the thickness, rounded-corner flag and colour follow, and text when it is
	 * non-empty.
	 */
	private Element getURIBorderInfo(Document document, ArrayList<String> listOfFailedWritings) {
		BorderTypes borderType 		= getBorderType();		
		
		Element borderElement = null;
		try {
			borderElement = document.createElement("Border");
		} catch (Exception e) {
			listOfFailedWritings.add("Failed to write property 'Border type' for item "  + id);
			return null;
		}
		
		if (borderType != null) {			
			try {
				Element borderTypeElement = document.createElement("Type");
				borderTypeElement.appendChild(document.createTextNode(borderType.name()));
				borderElement.appendChild(borderTypeElement);
			} catch (Exception e) {
				listOfFailedWritings.add("Failed to write property 'Border type' for item "  + id);
			}
			if (borderType != URI_Item.BorderTypes.Empty) {
				try {
					Element borderLineThicknessElement = document.createElement("Thickness");
					borderLineThicknessElement.appendChild(document.createTextNode(Integer.toString(getBorderLineThickness())));
					borderElement.appendChild(borderLineThicknessElement);
				} catch (Exception e) {
					listOfFailedWritings.add("Failed to write property 'Border line thickness' for item "  + id);
				}
				try {
					Element borderRoundedCornersElement = document.createElement("RoundedCorners");
					borderRoundedCornersElement.appendChild(document.createTextNode(Boolean.toString(getBorderRoundedCorners())));
					borderElement.appendChild(borderRoundedCornersElement);
				} catch (Exception e) {
					listOfFailedWritings.add("Failed to write property 'Border rounded corners' for item "  + id);
				}
				try {
					Color borderColor = getBorderColor();
					if (borderColor != null) {
						Element borderColorElement = document.createElement("Color");
						// getRGB packs alpha, red, green and blue into one signed int, e.g. opaque
						// black is written as -16777216.
						borderColorElement.appendChild(document.createTextNode(Integer.toString(borderColor.getRGB())));
						borderElement.appendChild(borderColorElement);
					}
				} catch (Exception e) {
					listOfFailedWritings.add("Failed to write property 'Border line color' for item "  + id);
				}
				try {
					String borderText = getBorderText();
					if (borderText != null && !borderText.isEmpty()) {
						Element borderTitleTextElement = document.createElement("Text");
						borderTitleTextElement.appendChild(document.createTextNode(borderText));
						borderElement.appendChild(borderTitleTextElement);
					}
				} catch (Exception e) {
					listOfFailedWritings.add("Failed to write property 'Border text' for item "  + id);
				}
			}
		}
		
		return borderElement;
	}

	/**
	 * Unlike the size and border helpers, this one has no try block, so a DOM exception reaches
	 * the caller; a null background gives an empty element.
	 */
	private Element getURIBackgroundColorInfo(Document document) {
		Element backgroundElement = document.createElement("BackgroundColor");
		if (backgroundColor != null) {
			backgroundElement.appendChild(document.createTextNode(Integer.toString(backgroundColor.getRGB())));
		}
		return backgroundElement;
	}
	
	
	public abstract URI_Item getCopy();
	/**
	 * Copies the id unchanged and shares parentComp and the Color reference. location and size get
	 * new Point and Dimension objects, so moving or resizing the copy leaves this item's values
	 * alone. Both must be non-null here, or the constructors throw.
	 */
	protected void copyGeneralProperties(URI_Item copyOfItem) {
		copyOfItem.id = id; //the caller is responsible for making the id unique
		copyOfItem.parent = parent;
		copyOfItem.parentComp = parentComp;
		copyOfItem.layer = layer;
		copyOfItem.layerPosition = -1;
		copyOfItem.treeIndex = -1;
		copyOfItem.bVisible = bVisible;
		copyOfItem.bEnabled = bEnabled;
		copyOfItem.location = new Point(location);
		copyOfItem.size = new Dimension(size);
		Border copyBorder = URI_Item.getCopyOfBorder(border);
		copyOfItem.border = copyBorder != null ? copyBorder : copyOfItem.getComponent().getBorder(); //without a border of its own, the copy takes the border of its component
		copyOfItem.backgroundColor = backgroundColor;
	}
	
	protected JComponent getCopyOfComponent(URI_Builder_contribution contribution) throws IOException {
		URI_Item uriItemCopy = this.getCopy();
		
		// The suffix is added before initializeComponent so the new component is built with it,
		// e.g. "button1" becomes "button1_copy".
		uriItemCopy.id = uriItemCopy.id + "_copy";
		
		uriItemCopy.initializeComponent(); 	
		if (uriItemCopy instanceof URITabbedPane){
			//otherwise children won't be copied, only the general properties
		 	((URITabbedPane) uriItemCopy).copyChildren((URITabbedPane)this);
		}

		JComponent copy = uriItemCopy.getComponent();
		return copy;
	}
	
	@Override
	public String toString() {
		return id;
	}
	
	

	private void applyNewID(String oldID, String newID, URI_Builder_contribution contribution) {
		contribution.applyObjectIDChange(this, oldID, newID);
	}
	private void applyNewParent(String newParentID, CompoundEdit allEdits, URI_Builder_contribution contribution) {
		contribution.applyParentIDChange(this, newParentID, allEdits);
	}
	
	private void applyNewLayer(URILayeredPane.Layers newLayer, URI_Builder_contribution contribution) {
		// The contribution receives the layer's numeric value, not the enum constant.
		contribution.applyNewLayer(this, newLayer.layer);
	}
	private void applyNewLayerPosition(int newLayerPosition, URI_Builder_contribution contribution) {
		contribution.applyNewLayerPosition(this, newLayerPosition);
	}
 
	/**
	 * Same pattern as the other public setters: the field is updated first, then the subclass hook
	 * pushes the value to the component.
	 */
	public void setNewID(String newID) {
		id = newID;
		setNewIDToComponent(newID);
	}
	protected abstract void setNewIDToComponent(String newID);
	
	/**
	 * Only records the new parent; the component is not moved and location is not recomputed
	 * against the new parent.
	 */
	public void setNewParent(String newParentID, JComponent parentComp) {
		parent = newParentID;
		this.parentComp = parentComp;
	}
	
	public void setNewLayer(int newLayerNum) {
		// The number is mapped to an enum constant by URILayeredPane.Layers.valueOfLabel.
		setNewLayer(URILayeredPane.Layers.valueOfLabel(newLayerNum));
	}
	
	public void setNewLayer(URILayeredPane.Layers newLayer) {
		layer = newLayer;
	}
	
	public void setNewLayerPosition(int newLayerPosition) {
		layerPosition = newLayerPosition;
	}
	
	public void setTreeIndex(int index) {
		this.treeIndex = index;
	}
		
	public void setNewVisible(boolean bVisible) {
		this.bVisible = bVisible;
		setNewVisibleToComponent(bVisible);
	}
	protected abstract void setNewVisibleToComponent(boolean newVisible);
	
	public void setNewEnabled(boolean bEnabled) {
		this.bEnabled = bEnabled;
		setNewEnabledToComponent(bEnabled);
	}
	protected abstract void setNewEnabledToComponent(boolean newEnabled);
	
	private void setNewLocationX(int newXLocation) {
		// A new Point replaces location instead of mutating it, so a Point the caller got from
		// getLocation keeps its old value.
		Point newLocation = new Point(newXLocation, location.y);
		this.location = newLocation;
		setComponentLocation(newLocation);
	}
	
	private void setNewLocationY(int newYLocation) {
		Point newLocation = new Point(location.x, newYLocation);
		this.location = newLocation;
		setComponentLocation(newLocation);
	}
	public void setNewLocation(Point newLocation) {
		this.location = newLocation;
		setComponentLocation(newLocation);
	}
	
	private void setComponentLocation(Point newLocation) {
		Point compLocation = new Point(newLocation);
		if (this.getComponent().getParent() != null && this.getComponent().getParent() != this.parentComp) {
			//the component currently sits in another parent: translate the location into that parent's coordinates
			Point absLocationParent 		 = getAbsoluteLocation(this.parentComp); 
			Point absLocationCurrentParent   = getAbsoluteLocation((JComponent)this.getComponent().getParent());
			// Example: parentComp at (100,50) from the root, current container at (20,10),
			// location (5,5) gives a component position of (5+100-20, 5+50-10) = (85,45).
			compLocation = new Point(newLocation.x + absLocationParent.x - absLocationCurrentParent.x, newLocation.y + absLocationParent.y - absLocationCurrentParent.y);
		}
		setNewLocationToComponent(compLocation);
	}
	protected abstract void setNewLocationToComponent(Point newLocation);
	
	
	public void setInitCompLocation(Point location) {
		initCompLocation = location;
	}
	/**
	 * Takes a point measured from the root panel and, when parentComp is a JPanel or JLayeredPane
	 * other than the two root panels, subtracts the parent's own root offset. Example: (150,80)
	 * with the parent at (100,50) becomes (50,30). The passed Point is changed in place and then
	 * kept as location.
	 */
	public void setNewAbsoluteLocation(Point newAbsoluteLocation) {
		if ((parentComp instanceof JPanel || parentComp instanceof JLayeredPane) && !parentComp.getName().equals("iSee Ui") && !parentComp.getName().equals("SelectionPanel")) {
			Point absoluteLocationParent = getAbsoluteLocation(parentComp);
			newAbsoluteLocation.x -= absoluteLocationParent.x;
			newAbsoluteLocation.y -= absoluteLocationParent.y;
		} 
		
		setNewLocation(newAbsoluteLocation);
	}

	/**
	 * The base version returns the requested size unchanged; the ratio type says which side the
	 * caller fixed, width or height.
	 */
	public Dimension getFixedRatioSize(Dimension requestedSize, ImageIconTools.FixedRatioTypes ratioType) {
		Dimension newSize = requestedSize;
		return newSize;
	}
	private void setNewSizeWidth(int newWidth) {
		Dimension newSize = new Dimension(newWidth, size.height);
		newSize = getFixedRatioSize(newSize, ImageIconTools.FixedRatioTypes.FixedWidth);
		setNewSize(newSize);
	}
	private void setNewSizeHeight(int newHeight) {
		Dimension newSize = new Dimension(size.width, newHeight);
		newSize = getFixedRatioSize(newSize, ImageIconTools.FixedRatioTypes.FixedHeight);
		setNewSize(newSize);
	}
	
	public void setNewSize(Dimension newSize) {
		this.size = newSize;
		setNewSizeToComponent(newSize);
	}
	protected abstract void setNewSizeToComponent(Dimension newSize);
	
	public void setInitCompSize(Dimension size) {
		initCompSize = size;
	}
	
	
	/**
	 * Checks the location and size fields, not the live component. Touching the edge counts as
	 * inside. Example: parent 200x100, location (150,10), size 60x20 gives 150+60 = 210 > 200, so
	 * true.
	 */
	public boolean isOutOfParentBounds() {
		boolean bOutOfBounds = false;
		if (location.x < 0 || location.y < 0 || location.x + size.width > parentComp.getSize().width || location.y + size.height > parentComp.getSize().height) {
			bOutOfBounds = true;
		}
		return bOutOfBounds;
	}

	public void revalidateLocationSize() {
		// parseBoolean returns true only for the text "true", ignoring case, so a missing property
		// also leads to clamping.
		if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
			Point desiredLocation = null; Dimension desiredSize = null;
			// The initially requested geometry is preferred over the current one, so after the
			// parent grows again a later call can restore a location or size that an earlier call
			// had clamped.
			if (this.initCompLocation != null) {
				desiredLocation = new Point(this.initCompLocation);
			} else {
				desiredLocation = new Point(location);
			}
			if (this.initCompSize != null) {
				desiredSize		= new Dimension(this.initCompSize);
			} else {
				desiredSize = new Dimension(size);
			}
			
			//keep the location within the parent bounds
			Point newLocation = new Point();
			// Example: parent width 300, desired x 250, width 100: min(250, 200) = 200, then
			// max(0, 200) = 200. If the parent is only 80 wide, min(250, -20) = -20, so the result
			// is 0.
			newLocation.x = Math.max(0, Math.min(desiredLocation.x, parentComp.getSize().width - desiredSize.width));
			newLocation.y = Math.max(0, Math.min(desiredLocation.y, parentComp.getSize().height - desiredSize.height));
			this.setNewLocation(newLocation);
			
			//shrink the size to fit the parent, but never below minCompSizeDim
			Dimension newSize = new Dimension();
			// Size is fitted after the location is clamped, using the room left from the new
			// location. Example: x 200 in a 300-wide parent keeps width min(100, 100) = 100; in an
			// 80-wide parent, min(100, 80) = 80. The minCompSizeDim floor still applies when the
			// parent is smaller.
			newSize.width  = Math.max(this.minCompSizeDim, Math.min(desiredSize.width, parentComp.getSize().width - newLocation.x));
			newSize.height = Math.max(this.minCompSizeDim, Math.min(desiredSize.height, parentComp.getSize().height - newLocation.y));
			
			this.setNewSize(newSize);
		}
	}


	/**
	 * newColor must be non-null because getAlpha is read first. The component is made opaque only
	 * for alpha 255, and the opaque flag is set before the colour.
	 */
	public void setNewBackgroundColor(Color newColor) {
		backgroundColor = newColor;
		setNewOpaqueToComponent(newColor.getAlpha() == 255);
		setNewBackgroundColorToComponent(newColor);
	}
	protected abstract void setNewBackgroundColorToComponent(Color newColor);
	/**
	 * Overload that applies the colour to a given component, for subclass hook implementations to
	 * use.
	 */
	protected void setNewBackgroundColorToComponent(Color newColor, JComponent comp) {
		comp.setBackground(newColor);
	}
	protected abstract void setNewOpaqueToComponent(boolean opaque);
	/**
	 * Stores the given border as it is.
	 */
	public void setNewBorder(Border newBorder) {
		border = newBorder;
		setNewBorderToComponent(border);
	}
	/**
	 * Keeps the current colour (black if there is none), thickness (1 by default) and corner
	 * setting, so changing the type keeps the line's look. Empty drops those values. Title gets a
	 * default HTML-formatted title text with the default font and black text. A null type throws
	 * at the switch.
	 */
	private void setNewBorderType(BorderTypes newBorderType) {		
		Color newBorderColor = getBorderColor();
		if (newBorderColor == null) {
			newBorderColor = Color.BLACK;
		}
		int thickness = getBorderLineThickness();
		boolean bRoundedCorners = getBorderRoundedCorners();
		switch (newBorderType) {
		case Empty: 
			border = BorderFactory.createEmptyBorder(); 
			break;
		case Line:
			border = BorderFactory.createLineBorder(newBorderColor, thickness, bRoundedCorners);
			break;
		case Title:
			String borderText = URIHTML.getDefaultTextFormat();
			borderText = URIHTML.setTextFormatFont(URIFont.getDefaultFont(), borderText);
			borderText = URIHTML.setTextFormatColor(Color.BLACK, borderText);
			borderText = URIHTML.setTextFormatTextAlignment(2, borderText);
			border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(newBorderColor, thickness, bRoundedCorners), borderText, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
			break;
		default: break;
				
		}
		
		setNewBorderToComponent(border);
	}
	protected abstract void setNewBorderToComponent(Border newBorder);
	
	/**
	 * Ignores any border other than a LineBorder or TitledBorder, and then skips the component
	 * update too. Otherwise a new line border is built with the current colour and corner setting;
	 * a titled border keeps its title, and only its inner border is replaced.
	 */
	private void setNewBorderLineThickness(int newLineThickness) {
		String toDo = "als er wordt gewerkt met dashed border, dan mag er geen nieuwe line border gemaakt worden, maar moet lijn dikte van eender welke border aangepast worden!"; 
		if (border instanceof LineBorder ||  border instanceof TitledBorder) {
			Color borderColor = getBorderColor();
			boolean bRoundedCorners = getBorderRoundedCorners();
			Border newBorder = BorderFactory.createLineBorder(borderColor, newLineThickness, bRoundedCorners);
			if (border instanceof TitledBorder) {
				border = URI_Item.getCopyOfBorder(border); 
				((TitledBorder)border).setBorder(newBorder); //the titled border is copied first, then its inner line border is replaced
			}
			else {
				border = newBorder; 			
			}
		}
		else {
			return;
		}
		setNewBorderToComponent(border);
	}
	/**
	 * Same flow as setNewBorderLineThickness, but changes the corner flag and keeps the current
	 * thickness.
	 */
	private void setNewBorderRoundedCorners(boolean bNewRoundedCorners) {
		String toDo = "als er wordt gewerkt met dashed border, dan mag er geen nieuwe line border gemaakt worden, maar moet lijn dikte van eender welke border aangepast worden!"; 
		if (border instanceof LineBorder || border instanceof TitledBorder) {
			Color borderColor = getBorderColor();
			int lineThickness = getBorderLineThickness();
			Border newBorder = BorderFactory.createLineBorder(borderColor, lineThickness, bNewRoundedCorners);
			if (border instanceof TitledBorder) {
				border = URI_Item.getCopyOfBorder(border); 
				((TitledBorder)border).setBorder(newBorder); //the titled border is copied first, then its inner line border is replaced
			}
			else {
				border = newBorder; 			
			}
		}
		else {
			return;
		}
		setNewBorderToComponent(border);
	}
	private void setNewBorderColor(Color newBorderColor) {
		border = setNewBorderColor(newBorderColor, border);
		setNewBorderToComponent(border);
	}
	/**
	 * On a null colour, or on a border that is neither a LineBorder nor a TitledBorder, a message
	 * is printed and the border is returned unchanged. Otherwise thickness and corner flag are
	 * read from the given border (1 and false when it has no inner line border) and a replacement
	 * is returned.
	 */
	private static Border setNewBorderColor(Color newBorderColor, Border border) {
		String toDo = "als er wordt gewerkt met dashed border, dan mag er geen nieuwe line border gemaakt worden, maar moet lijn dikte van eender welke border aangepast worden!"; 
		if (newBorderColor == null) {
			System.out.println("bug in code, setNewBorderColor was called but newBorderColor == null!");
			return border;
		}
		if (!(border instanceof LineBorder ||  border instanceof TitledBorder)) {
			System.out.println("bug in code, setNewBorderColor was called but border is not a LineBorder nor TitledBorder!");
			return border;
		} 

		int lineThickness = getBorderLineThickness(border);
		boolean bRoundedCorners = getBorderRoundedCorners(border);
		Border newBorder = BorderFactory.createLineBorder(newBorderColor, lineThickness, bRoundedCorners);
		if (border instanceof TitledBorder) {
			border = URI_Item.getCopyOfBorder(border); 
			((TitledBorder)border).setBorder(newBorder); //the titled border is copied first, then its inner line border is replaced
		}
		else {
			border = newBorder; 			
		}
		return border;
	}

	/**
	 * Borders that are not titled are left untouched and nothing is sent to the component.
	 */
	private void setNewBorderTitleText(String text) {
		if (!(border instanceof TitledBorder)) {
			return;
		}
		border = URI_Item.getCopyOfBorder(border);
		((TitledBorder)border).setTitle(text);
		setNewBorderToComponent(border);
	}


	public String getID() {
		return id;
	}
	public String getParent() {
		return parent;
	}
	
	public URILayeredPane.Layers getLayer() {
		return layer;
	}
	public int getLayerPosition() {
		return layerPosition;
	}
	public int getTreeIndex() {
		return treeIndex;
	}
	public Point getLocation() {
		return location;
	}
	public Point getInitCompLocation() {
		return initCompLocation;
	}
	public Point getAbsoluteLocation() {
		return getAbsoluteLocation(this.getComponent());
	}
	/**
	 * Subtracts the screen location of the nearest ancestor named as one of the two root panels
	 * from the component's own screen location. The component itself is checked first, so a root
	 * returns (0,0). Example: component on screen at (420,310), root at (400,300) gives (20,10).
	 * Each component on the way up needs a name, and a root must exist above it.
	 */
	public static Point getAbsoluteLocation(JComponent comp) {		
		Point locationOnScreen = UITools.getLocationOnScreen(comp);
		JComponent rootComp = comp;
		while (!rootComp.getName().equals("iSee Ui") && !rootComp.getName().equals("SelectionPanel")) { //walk up the parents until the root panel is reached
			rootComp = (JComponent)rootComp.getParent();		
		}
		Point rootLocationOnScreen = rootComp.getLocationOnScreen();
		Point absolutePos = new Point(locationOnScreen.x - rootLocationOnScreen.x, locationOnScreen.y - rootLocationOnScreen.y);
		return absolutePos;
	}
	
	public Dimension getSize() {
		String here = "changed to return size of component, else hover is not updated for children of tabbed pane"
				+ "Perhaps remove size, location and other fiels and simply directly get size and location from component?"
				+ "=> problem is then with bacward compatibility, because there the fields are being used!";
		// Returns the live component size, not the size field, so it can differ from the value
		// used by isOutOfParentBounds and the XML writer.
		return getComponent().getSize();
	}
	public Dimension getInitCompSize() {
		return initCompSize;
	}
	public Border getBorder() {
		return border;
	}
	public boolean getVisible() {
		return bVisible;
	}
	public boolean getEnabled() {
		return bEnabled;
	}
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	/**
	 * Matches on the exact class name, so a subclass of EmptyBorder, LineBorder or TitledBorder,
	 * and a null border, return null.
	 */
	private BorderTypes getBorderType() {
		if (border instanceof EmptyBorder && EmptyBorder.class.getCanonicalName().equals(border.getClass().getCanonicalName())) {
			return URI_Item.BorderTypes.Empty;
		}
		if (border instanceof LineBorder && LineBorder.class.getCanonicalName().equals(border.getClass().getCanonicalName())) {
			return URI_Item.BorderTypes.Line;
		}
		if (border instanceof TitledBorder && TitledBorder.class.getCanonicalName().equals(border.getClass().getCanonicalName())) {
			return URI_Item.BorderTypes.Title;
		}
		return null;
	
	}
	private int getBorderLineThickness() { 
		return getBorderLineThickness(border);
	}
	/**
	 * For a titled border the wrapped border is checked. Example: a TitledBorder around a 3-pixel
	 * LineBorder gives 3; an EmptyBorder or null gives the default 1.
	 */
	private static int getBorderLineThickness(Border border) {
		int thickness = 1;
		Border lineBorder = border; 
		if (border instanceof TitledBorder) {
			lineBorder = ((TitledBorder)border).getBorder();
		}
		if (lineBorder instanceof LineBorder) { 
			thickness = ((LineBorder)lineBorder).getThickness();
		}
		return thickness;
	}
	private boolean getBorderRoundedCorners() {
		return getBorderRoundedCorners(border);
	}
	/**
	 * Looks inside a titled border the same way; any border without an inner LineBorder reports
	 * false.
	 */
	private static boolean getBorderRoundedCorners(Border border) {
		boolean bRoundedCorners = false;
		Border lineBorder = border; 
		if (border instanceof TitledBorder) {
			lineBorder = ((TitledBorder)border).getBorder();
		}
		if (lineBorder instanceof LineBorder) {
			bRoundedCorners = ((LineBorder)lineBorder).getRoundedCorners();
		}	
		return bRoundedCorners;
	}}
