/*
 * Defines the abstract base of every editable item. It holds compatibility version strings, enums
 * for border, alignment and distribution choices, type-name and attribute-tag strings, per-item
 * layout state, and one static set of property-editor widgets. Its inner mouse listener sends each
 * gesture one of two ways: to the parent component (Ctrl+Alt on an unselected item, Shift with no
 * mouse action running, or a selection action already running) or to the builder contribution,
 * which handles selection, hover, dragging, popups and the properties panel. A left press resets a
 * per-gesture flag and starts a drag. A drag selects the item on its first movement if needed and
 * feeds each step to the contribution. A release selects at most once, ends the drag and picks a
 * cursor from the pointer position.
 */
package PrivaVex.Abstract_Classes;

import IC_UIComponents.IC_ToggleSwitch;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;
import PrivaVex.URILayeredPane;

import URI_Selector.URI_Group;

import URI_Tools.UITools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class of all URI items.
 */
public abstract class URI_Item {

	public static final String version = "1.6";
	/**
	 * The lowest and highest builder bounds hold the same dotted version string.
	 */
	public static final String lowest_compatible_URIURCap_version = "1.6.0.44";
	public static final String lowest_compatible_URIBuilder_version = "1.8.0.5";
	public static final String highest_compatible_URIBuilder_version = "1.8.0.5";
	
	/**
	 * These are the values offered by comboBoxBorderType, which is typed on this enum.
	 */
	public static enum	BorderTypes{
		Empty(),
		Line(),
		Title()
	};

	/**
	 * Each constant pairs a display label with an int; the ints match TitledBorder's justification
	 * constants, where 0 is the default and 1 to 5 are left, center, right, leading and trailing.
	 */
	public static enum BorderJustifications{
		//Values based on javax.swing.border.TitledBorder
		Left( "Left", 1),
		Center("Center", 2),
		Right("Right", 3),
		Leading("Leading", 4),
		Trailing("Trailing", 5),
		/**
		 * Declared last, so its ordinal is 5 while its value is 0; use value, never ordinal(),
		 * when building a border.
		 */
		Default_Justification("Default", 0);
		
		public final String label;
		public final int value;

		private BorderJustifications(String label, int value) {
			this.label = label;
			this.value = value;
		}
		
		/**
		 * Labels come back in declaration order, so index i matches values()[i]; for example,
		 * index 5 is "Default".
		 */
		public static String[] labelValues(){
			String[] labels = new String[BorderJustifications.values().length];
			for( int i=0; i<labels.length; i++  )
				labels[i] = BorderJustifications.values()[i].label;
			
			return labels;
		}
	}

	/**
	 * Values follow TitledBorder's title positions: 0 is the default and 1 to 6 run from above top
	 * to below bottom.
	 */
	public static enum BorderPositions{
		//Values based on javax.swing.border.TitledBorder
		Above_top("Above top", 1),
		Top("Top", 2),
		Below_Top("Below top", 3),
		Above_Bottom("Above bottom", 4),
		Bottom("Bottom", 5),
		Below_Bottom("Below bottom", 6),
		/**
		 * Its ordinal is 6 but its value is 0, so ordinal() can't stand in for the position value.
		 */
		Default_Position("Default", 0);
		
		public final String label;
		public final int value;

		private BorderPositions(String label, int value) {
			this.label = label;
			this.value = value;
		}
	}
	
	/**
	 * The labels are display strings; valueOfLabel turns a label back into its constant.
	 */
	public static enum AlignToType{
		Selection("Selection"),
		FirstSelected("First selected"),
		LastSelected("Last selected"),
		Parent("Parent"),
		MainScreen("Main screen");

		public final String label;

		private AlignToType(String str) {
			label = str;
		}
		
		/**
		 * A linear scan with an exact, case-sensitive match; unknown text or a null argument
		 * returns null, because label.equals(null) is false.
		 */
		public static AlignToType valueOfLabel( String labelName ){
			for( AlignToType e : values() ){
				if (e.label.equals(labelName))
					return e;
			}
			return null;
		}
		
		/**
		 * Builds a fresh array parallel to values(), so a combobox index maps straight back to a
		 * constant.
		 */
		public static String[] labels(){
			AlignToType[] values = AlignToType.values();
			String[] labels = new String[ values.length ];
			
			for( int i=0; i<labels.length; i++ )
				labels[ i ] = values[ i ].label;
			
			return labels;
		}		
	}

	public static enum AlignTypes{
		//Align to left
		Leading,
		//Align to center x
		XCenter,
		//Align to right
		Trailing,
		//Align to top
		Top,
		//Align to center y
		YCenter,
		//Align to bottom
		Bottom,
	}

	/**
	 * The four horizontal options come first, LeftEdge through HorizontalGap, then the four
	 * vertical ones.
	 */
	public static enum DistributeTypes{
		LeftEdge, 
		XCenter,
		RightEdge,
		HorizontalGap,
		TopEdge,
		YCenter,
		BottomEdge,
		VerticalGap
	}

	/**
	 * Type names come in pairs, a plural group name and its singular child name, for example
	 * "Panels" and "Panel"; the combobox pair uses a lowercase b.
	 */
	public static final String URITYPE_VARIABLES = "Variables";
	public static final String URITYPE_VARIABLES_CHILD = "Variable";
	public static final String URITYPE_PANELS = "Panels";
	public static final String URITYPE_PANELS_CHILD = "Panel";
	public static final String URITYPE_LAYEREDPANES = "LayeredPanes";
	public static final String URITYPE_LAYEREDPANES_CHILD = "LayeredPane";
	public static final String URITYPE_PUSHBUTTONS = "PushButtons";
	public static final String URITYPE_PUSHBUTTONS_CHILD = "PushButton";
	public static final String URITYPE_TOGGLEBUTTONS = "ToggleButtons";
	public static final String URITYPE_TOGGLEBUTTONS_CHILD = "ToggleButton";
	public static final String URITYPE_RADIOBUTTONS = "RadioButtons";
	public static final String URITYPE_RADIOBUTTONS_CHILD = "RadioButton";
	public static final String URITYPE_CHECKBOXES = "CheckBoxes";
	public static final String URITYPE_CHECKBOXES_CHILD = "CheckBox";
	public static final String URITYPE_TEXTAREAS = "TextAreas";
	public static final String URITYPE_TEXTAREAS_CHILD = "TextArea";
	public static final String URITYPE_TEXTFIELDS = "TextFields";
	public static final String URITYPE_TEXTFIELDS_CHILD = "TextField";
	public static final String URITYPE_PASSWORDFIELDS = "PasswordFields";
	public static final String URITYPE_PASSWORDFIELDS_CHILD = "PasswordField";
	public static final String URITYPE_LABELS = "Labels";
	public static final String URITYPE_LABELS_CHILD = "Label";
	public static final String URITYPE_LISTS = "Lists";
	public static final String URITYPE_LISTS_CHILD = "List";
	public static final String URITYPE_COMBOBOXES = "Comboboxes";
	public static final String URITYPE_COMBOBOXES_CHILD = "Combobox";
	public static final String URITYPE_SLIDERS = "Sliders";
	public static final String URITYPE_SLIDERS_CHILD = "Slider";
	public static final String URITYPE_TABBEDPANES = "TabbedPanes";
	public static final String URITYPE_TABBEDPANES_CHILD = "TabbedPane";
	
	protected String id;
	protected String parent;	
	/**
	 * The layer is a URILayeredPane.Layers value, and layerPosition orders the item within that
	 * layer; comboboxLayer and textFieldLayerPos edit them.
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
	private DefaultMutableTreeNode treeNode;

	/**
	 * Every forwarded event goes here: each listener method calls dispatchEvent on it, and
	 * mouseReleased uses its on-screen bounds for the cursor check, so it must be set before mouse
	 * events arrive.
	 */
	protected JComponent parentComp;

	/** Group which this item belongs to. */
	private URI_Group group;
	
	/** Initial location and size of the component. */
	private Point initCompLocation;
	private Dimension initCompSize;

	//URI general labels
	public static final String ROOTPARENT_NAME = "iSee Ui";
	//Standard sizes
	public static final Dimension LIBOBJECTSIZE = new Dimension(60, 30);
	protected static final Dimension COLORCHOOSER_SIZE = new Dimension(50, 22);
	protected static final Color PANEL_BACKGROUND = Color.WHITE;
	//Minimal size
	public static int minCompSizeDim = 20;
	//Component with open properties
	private static URI_Item openPropItem = null;

	//Property editor
	private static JPanel jPanelType;
	/**
	 * These editor widgets are static, so one set is shared by all items instead of one per
	 * instance.
	 */
	private static JTextArea textAreaTypeText;
	private static JPanel jPanelID;
	private static JTextField textFieldID;
	private static JPanel jPanelParent;
	private static JTextField textFieldParent;
	private static JPanel jPanelLayer;
	/**
	 * Holds the same URILayeredPane.Layers values as the layer field.
	 */
	private static JComboBox<URILayeredPane.Layers> comboboxLayer;
	private static JPanel jPanelLayerPos;
	private static JTextField textFieldLayerPos;
	private static JPanel jPanelVisible;
	private static IC_ToggleSwitch switchVisible;
	private static JPanel jPanelEnabled;
	private static IC_ToggleSwitch switchEnabled;
	private static JPanel jPanelLocation;
	private static JTextField textFieldLocationX;
	private static JTextField textFieldLocationY;
	private static JPanel jPanelSize;
	private static JTextField textFieldSizeWidth;
	private static JTextField textFieldSizeHeight;
	private static JPanel jPanelBackgroundColor;
	private static JPanel panelSelectedBackgroundColorView;
	private static JPanel jPanelBorder;
	private static JPanel jPanelLineBorderProp;
	private static JPanel jPanelTitledBorderProp;
	private static JComboBox<BorderTypes> comboBoxBorderType;
	private static JTextField textFieldBorderLineThickness;
	private static JPanel panelSelectedBorderColorView;
	private static JTextArea textFieldBorderText;
	private static JComboBox<String> comboboxFontFamily;
	private static JToggleButton buttonBoldStyle;
	private static JToggleButton buttonItalicStyle;
	private static JToggleButton buttonUnderlineStyle;
	private static JTextField textFieldBorderFontSize;
	private static JPanel panelSelectedBorderTextColorView;
	/**
	 * Three toggles for left, center and right border text alignment; they fit the Left, Center
	 * and Right justifications.
	 */
	private static JToggleButton buttonBorderTextHorizAlignLeft;
	private static JToggleButton buttonBorderTextHorizAlignCenter;
	private static JToggleButton buttonBorderTextHorizAlignRight;

	//URI attribute tags
	protected static final String ATTRIBUTE_ID = "ID";
	/**
	 * Tag names match exactly and are case-sensitive; the Location children are lowercase "x" and
	 * "y" while the Size children are capitalised.
	 */
	protected static final String ATTRIBUTE_PARENT = "Parent";
	protected static final String ATTRIBUTE_VISIBLE = "Visible";
	protected static final String ATTRIBUTE_ENABLED = "Enabled";

	protected static final String ATTRIBUTE_LOCATION = "Location";
	protected static final String ATTRIBUTE_LOCATION_X = "x";
	protected static final String ATTRIBUTE_LOCATION_Y = "y";

	protected static final String ATTRIBUTE_SIZE = "Size";
	protected static final String ATTRIBUTE_SIZE_WIDTH = "Width";
	protected static final String ATTRIBUTE_SIZE_HEIGHT = "Height";

	protected static final String ATTRIBUTE_LAYER = "Layer";
	protected static final String ATTRIBUTE_LAYERPOSITION = "LayerPosition";
	protected static final String ATTRIBUTE_BACKGROUNDCOLOR = "BackgroundColor";
		
	protected static final String ATTRIBUTE_BORDER = "Border";
		/**
		 * These indented tags are child names under the Border tag; RoundedCorners and Text sit
		 * beside Type, Color and Thickness.
		 */
		protected static final String ATTRIBUTE_BORDER_TYPE = "Type";
		protected static final String ATTRIBUTE_BORDER_COLOR= "Color";
		protected static final String ATTRIBUTE_BORDER_THICKNESS = "Thickness";
		protected static final String ATTRIBUTE_BORDER_ROUNDEDCORNERS = "RoundedCorners";
		protected static final String ATTRIBUTE_BORDER_TEXT = "Text";
	
	protected static final String ATTRIBUTE_TREEINDEX = "TreeIndex";


	/**
	 * True for JPanel, JLayeredPane and JTabbedPane; null gives false because instanceof is false
	 * for null.
	 */
	public static boolean isContainer(Component uriComp){
		return isOrderedContainer(uriComp) || uriComp instanceof JTabbedPane;
	}
	
	/**
	 * A JTabbedPane counts as a container here but not as an ordered one.
	 */
	public static boolean isOrderedContainer(Component uriComp){
		return uriComp instanceof JPanel || uriComp instanceof JLayeredPane;
	}

	/**
	 * Mouse listener for all URI objects inside JPanel 
	 *
	 */
	public class URI_Item_MouseListener implements  MouseListener, MouseMotionListener {

		/**
		 * Selection, hover, drag steps, properties loading and popups all go through this
		 * contribution.
		 */
		private URI_Builder_contribution contribution;
		/**
		 * Set false on each left press and true once this gesture has handled selection, so a drag
		 * followed by a release doesn't select again or reload properties twice.
		 */
		private boolean bSelectionPerformed = false;

		public URI_Item_MouseListener(URI_Builder_contribution contribution){
			//Save contribution
			this.contribution = contribution;
		}
		
		private String toDo = "kan mouseListeners niet opgekuisd worden? Want nu is het enorm complex met op 3 plaatsen determineCursorAction, startDragAction, ..."
				+ "Waarom niet gewoon bij mouseMove (zoals het al is) en enkel bij mousePressed in plaats van mouseReleased en mouseDrag?"
				+ "Want mousePressed komt altijd voor mouseDragged, toch?";

		//---------------------------mouseReleased--------------------------------------------------------------------------------------------------------------
		public void mouseReleased(MouseEvent e){
			
			// Only left-button releases go through selection and drag handling; a right release
			// only opens a popup.
			if( SwingUtilities.isLeftMouseButton(e) ){

				// dispatch event to parent
				if (e.isAltDown() && e.isControlDown() && !contribution.isURIItemSelected(URI_Item.this)) {
					// Ctrl+Alt over an unselected item hands the event to the parent component and
					// nothing else runs here.
					URI_Item.this.parentComp.dispatchEvent(e);
					return;
				}
				//If it is a panel action (Selection for example: Shift, ..)
				else if( URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.None || URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.SelectionAction ){

					//If shift is pressed or a selection action is busy: dispatch
					if( e.isShiftDown() || 
							URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.SelectionAction ) {
						//Forward to mouse listener of the panel
						URI_Item.this.parentComp.dispatchEvent(e);
					}
					// With no mouse action or a selection action running, the item does nothing on
					// release; only Shift or a running selection action forwards the event.
					return;					
				}
				//End of resize, drag, move, ...
				else {
					
					//Only perform the selection and loadProperties once
					if( ! bSelectionPerformed ) {
						// Set before selecting, so a repeated release in the same gesture, such as
						// the one mouseDragged makes when the drag ends, skips this block.
						bSelectionPerformed = true;
						//Double click without CTRL: select the item itself instead of its group
						URI_Group currentGroup = null;
						// On a double click without Ctrl, the group is removed while selecting, so
						// only this item is chosen, and then restored at 353; a single click
						// selects with the group still set.
						if(e.getClickCount() > 1 && URI_Item.this.group != null && !e.isControlDown()){
							currentGroup = URI_Item.this.group;
							URI_Item.this.setGroup(null);
						}

						// A plain release replaces the selection; with Ctrl it toggles, adding the
						// item if unselected and removing it if selected.
						if( ! e.isControlDown() )
							contribution.setSelectedURIItem(URI_Item.this);
						else if( ! contribution.isURIItemSelected( URI_Item.this ) )
							contribution.addURIItemToSelection( URI_Item.this );
						else //Remove from selection
							contribution.removeURIItemFromSelection( URI_Item.this );

						if(currentGroup != null){
							URI_Item.this.setGroup(currentGroup);
						}

						//Update properties panel
						contribution.loadProperties();
					}

					// The drag is stopped on every release that reaches this branch, even when
					// selection already happened during the drag.
					contribution.stopItemMouseDragAction();

					//Update cursor
					Cursor cursor = null;
					// The check is inclusive against the parent's on-screen rectangle, so a
					// release exactly on its right or bottom edge still counts as inside and gets
					// a computed cursor.
					Point parentAbsLocation = UITools.getLocationOnScreen(parentComp);

					//If mouse in parent panel, determine cursor type, others make standard cursor
					if( e.getLocationOnScreen().x >= parentAbsLocation.x && e.getLocationOnScreen().x <= parentAbsLocation.x + parentComp.getSize().width && 
							e.getLocationOnScreen().y >= parentAbsLocation.y && e.getLocationOnScreen().y <= parentAbsLocation.y + parentComp.getSize().height )
						cursor = determineCursorAction( e );
					else
						cursor = new Cursor( Cursor.DEFAULT_CURSOR );

					//Set cursor
					URI_Builder_view.getFrame().setCursor( cursor );
				}
			}
			else if ( SwingUtilities.isRightMouseButton( e ) && e.isPopupTrigger() ){
				// Whether a press or a release is the popup trigger depends on the platform, so
				// both mousePressed and mouseReleased check isPopupTrigger.
				contribution.triggerURIItemPopup( e );
				return;			
			}
		}

		//---------------------------mousePressed--------------------------------------------------------------------------------------------------------------
		public void mousePressed(MouseEvent e){

			// clearFocus and the flag reset below run before the panel-action check, so they also
			// happen for presses that get forwarded.
			if( SwingUtilities.isLeftMouseButton( e )){
				// dispatch event to parent
				if (e.isAltDown() && e.isControlDown() && !contribution.isURIItemSelected(URI_Item.this)) {
					// The same Ctrl+Alt rule as on release, checked before focus or the flag is
					// touched.
					URI_Item.this.parentComp.dispatchEvent(e);
					return;
				}

				//Clear all panel's selections
				contribution.clearFocus();
				
				//For mouseDragged and mouseReleased, see if the selection has to be performed
				bSelectionPerformed = false;

				//If panel action
				if (URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.SelectionAction || e.isShiftDown() && URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.None ) {
					//Forward to mouse listener of the panel
					URI_Item.this.parentComp.dispatchEvent(e);
					// Shift with no action running, or a selection action already running, passes
					// the press to the parent, and no drag starts.
					return;
				}

				// Ctrl+Alt on a selected item isn't forwarded, so the cursor is refreshed here
				// before the drag starts.
				if (e.isAltDown() && e.isControlDown() && contribution.isURIItemSelected(URI_Item.this) ) {
					//Update cursor
					Cursor cursor = determineCursorAction(e);
					//Set cursor
					URI_Builder_view.getFrame().setCursor(cursor);
				}
				
				//Init drag operation
				contribution.startItemMouseDragAction( e );
				// A drag starts on every remaining left press, before any selection; mouseDragged
				// selects the item on its first movement if it wasn't selected.
				return;
			}
			// Only reached for non-left buttons, since every left-button path returns above.
			if ( SwingUtilities.isRightMouseButton( e ) && e.isPopupTrigger() ){
				contribution.triggerURIItemPopup( e );
				return;			
			}

		}		
		//---------------------------mouseDragged--------------------------------------------------------------------------------------------------------------
		public void mouseDragged(MouseEvent e){
			// dispatch event to parent
			if (e.isAltDown() && e.isControlDown() && !contribution.isURIItemSelected(URI_Item.this)) {
				// The same forwarding rules as mousePressed, so the parent sees the whole press,
				// drag and release sequence it started.
				URI_Item.this.parentComp.dispatchEvent(e);
				return;
			}

			//If panel selection: forward to panel's mousedragged 
	        if( URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.SelectionAction || e.isShiftDown() && URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.None) {
		        URI_Item.this.parentComp.dispatchEvent( e );
		        // The item's own drag logic is skipped while the parent handles selection.
		        return;
			}

			//Remove hover
			if( !bSelectionPerformed )
				contribution.removeHover();

			//CTRL on an item that isn't selected -> dont go further
			if( e.isControlDown() && ! contribution.isURIItemSelected(URI_Item.this) ){
				// A Ctrl-drag on an unselected item runs no drag steps, and setting the flag makes
				// the later release skip the selection toggle and only stop the drag.
				bSelectionPerformed = true;
				return;
			}
			
			//No selection has been performed and the item isn't selected yet: select it and restart the drag
			if( ! bSelectionPerformed && !contribution.isURIItemSelected( URI_Item.this ) ){
				// Stops the drag begun on press, selects this item alone, reloads properties and
				// then restarts the drag from this event so it works on the new selection.
				contribution.stopItemMouseDragAction();
			
				contribution.setSelectedURIItem( URI_Item.this );
				contribution.loadProperties();
				contribution.startItemMouseDragAction( e );
			}
			
			// Set before the drag step, so the mouseReleased call that follows when the
			// contribution reports the drag finished doesn't select again.
			bSelectionPerformed = true;
			
			//Drag to screen position
			boolean bBusy = contribution.itemMouseDragAction( e );
			//If not busy, simulate mouse release
			if( !bBusy )
				mouseReleased(e);
		}

		//---------------------------mouseEntered--------------------------------------------------------------------------------------------------------------
		public void mouseEntered(MouseEvent e){

			// dispatch event to parent
			if ( (e.isAltDown() && e.isControlDown()) && ! contribution.isURIItemSelected(URI_Item.this) ) {
				// An unselected item under Ctrl+Alt gets no hover; the parent gets the event.
				URI_Item.this.parentComp.dispatchEvent(e);
				return;
			}

			//If no item specific action 
			if (URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.None ) {
				//Add hover
				contribution.addHoverToItem( URI_Item.this );
			}

			//Update cursor
			Cursor changeCursor = determineCursorAction(e);
			// Hover is added only when no mouse action runs, but the cursor is updated in every
			// case.
			URI_Builder_view.getFrame().setCursor( changeCursor );
		}

		//---------------------------mouseExited--------------------------------------------------------------------------------------------------------------
		public void mouseExited(MouseEvent e){

			// dispatch event to parent
			if ( (e.isAltDown() && e.isControlDown()) && ! contribution.isURIItemSelected(URI_Item.this) ) {
				// An exit forwarded this way leaves the current hover and cursor untouched.
				URI_Item.this.parentComp.dispatchEvent(e);
				return;
			}

			//Remove hover
			contribution.removeHover();

			//Update cursor to screen default
			if( URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.None && ! e.isShiftDown() )
				URI_Builder_view.getFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		}

		//---------------------------mouseClicked--------------------------------------------------------------------------------------------------------------
		public void mouseClicked(MouseEvent e){
		}


		//---------------------------mouseMoved--------------------------------------------------------------------------------------------------------------
		public void mouseMoved(MouseEvent e){
			// dispatch event to parent
			if ( (e.isAltDown() && e.isControlDown()) && ! contribution.isURIItemSelected(URI_Item.this) ) {
				// The same Ctrl+Alt rule as the other handlers, so moving over an unselected item
				// while holding both keys leaves the parent in charge.
				URI_Item.this.parentComp.dispatchEvent(e);
				return;
			}

			// Matches the forwarding test in mousePressed and mouseDragged, so no item cursor is
			// computed while the parent runs a selection.
			if( URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.SelectionAction || e.isShiftDown() && URI_Builder_view.getCurrentMouseAction() == URI_Builder_view.MouseAction.None ) {
		        URI_Item.this.parentComp.dispatchEvent(e);
		        return;
			}

			// The cursor shows what a press at this point would do: move inside, resize near an
			// edge or corner.
			URI_Builder_view.getFrame().setCursor( determineCursorAction(e) );
		}

		/**
		 * Branches are tested in order: first the interior (more than 5 px from every edge) gives
		 * a move cursor, then corner and edge bands within 5 px either side of the border. On a
		 * 100 by 40 component, (50,20) moves, (3,20) is W, (98,38) is SE and (-10,20) gets the
		 * default cursor; a component 10 px or narrower has no interior.
		 */
		private Cursor determineCursorAction(MouseEvent e) {
			Cursor cursor = null;
			// Uses the difference of screen positions to get a point local to e.getComponent(),
			// which can be negative or beyond the size when the pointer is just outside.
			Point cursorLoc = new Point( e.getLocationOnScreen().x - e.getComponent().getLocationOnScreen().x, e.getLocationOnScreen().y - e.getComponent().getLocationOnScreen().y );
			Dimension compSize = e.getComponent().getSize();
			
			// Half-width of the edge band; a point exactly 5 px from the left edge is already in
			// the W band, not the interior.
			int margin = 5;
			
			//Determine cursor
			//Move
			if (  cursorLoc.x > margin && cursorLoc.x < compSize.width - margin && cursorLoc.y > margin && cursorLoc.y < compSize.height - margin )
				cursor = new Cursor( Cursor.MOVE_CURSOR );
			//NW
			else if( cursorLoc.x >= -margin && cursorLoc.x <= margin && cursorLoc.y >= -margin && cursorLoc.y <= margin )
				cursor = new Cursor( Cursor.NW_RESIZE_CURSOR );
			//N
			else if( cursorLoc.x > margin && cursorLoc.x < compSize.width - margin && cursorLoc.y >= -margin && cursorLoc.y <= margin )
				cursor = new Cursor( Cursor.N_RESIZE_CURSOR );
			//NE
			else if( cursorLoc.x >= compSize.width - margin && cursorLoc.x <= compSize.width + margin && cursorLoc.y >= -margin && cursorLoc.y <= margin )
				cursor = new Cursor( Cursor.NE_RESIZE_CURSOR );
			//E
			else if( cursorLoc.x >= compSize.width - margin && cursorLoc.x <= compSize.width + margin && cursorLoc.y > margin && cursorLoc.y < compSize.height - margin )
				cursor = new Cursor( Cursor.E_RESIZE_CURSOR );
			//SE
			else if( cursorLoc.x >= compSize.width - margin && cursorLoc.x <= compSize.width + margin && cursorLoc.y >= compSize.height - margin && cursorLoc.y <= compSize.height + margin )
				cursor = new Cursor( Cursor.SE_RESIZE_CURSOR );
			//S
			else if( cursorLoc.x > margin && cursorLoc.x < compSize.width - margin && cursorLoc.y >= compSize.height - margin && cursorLoc.y <= compSize.height + margin )
				cursor = new Cursor( Cursor.S_RESIZE_CURSOR );
			//SW
			else if( cursorLoc.x >= -margin && cursorLoc.x <= margin && cursorLoc.y >= compSize.height - margin && cursorLoc.y <= compSize.height + margin )
				cursor = new Cursor( Cursor.SW_RESIZE_CURSOR );
			//W
			else if( cursorLoc.x >= -margin && cursorLoc.x <= margin && cursorLoc.y > margin && cursorLoc.y < compSize.height - margin )
				cursor = new Cursor( Cursor.W_RESIZE_CURSOR );
			//Default cursor
			else 
				cursor = new Cursor( Cursor.DEFAULT_CURSOR );
			// Every branch assigns a new Cursor, so the result is never null.
			return cursor;
		}

	}

}
