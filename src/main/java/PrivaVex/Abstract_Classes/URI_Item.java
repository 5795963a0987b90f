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
import Swing.Style.GUI;
import PrivaVex.URICheckBox;
import PrivaVex.URICombobox;
import PrivaVex.URILabel;
import PrivaVex.URIList;
import PrivaVex.URIPanel;
import PrivaVex.URIPasswordField;
import PrivaVex.URIPushButton;
import PrivaVex.URIRadioButton;
import PrivaVex.URISlider;
import PrivaVex.URITabbedPane;
import PrivaVex.URITextArea;
import PrivaVex.URITextField;
import PrivaVex.URIToggleButton;
import UndoRedo.URI_Item.UndoableIdEdit;
import UndoRedo.URI_Item.UndoableLocationEdit;
import UndoRedo.URI_Item.UndoableParentEdit;
import UndoRedo.URI_Item.UndoableSizeEdit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.util.Arrays;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.undo.CompoundEdit;
import UndoRedo.URI_Item.UndoableEnabledEdit;
import UndoRedo.URI_Item.UndoableLayerPropertyEdit;
import UndoRedo.URI_Item.UndoableVisibleEdit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.SwingConstants;
import IC_File.IC_File_2;
import IC_Image.ImageIconTools;
import URI_ColorChooser.URIColorChooser;
import URI_Properties.URI_Properties_2;
import UndoRedo.URI_Item.UndoableBackgroundColorEdit;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import javax.swing.ImageIcon;
import DVER_TaskManager.Task;
import DVER_TaskManager.TaskManager;
import Swing.Style.URIFont;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import URI_HTML.URIHTML;
import UndoRedo.URI_Item.UndoableBorderEdit;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;
import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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
     * The type combo box lists these in declaration order; a common type of Line adds the
     * thickness and colour rows, Title adds those rows plus the title text, font and colour rows,
     * and any other result adds no extra rows.
     */
    public static enum BorderTypes {
        Empty, Line, Title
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
	
	/**
     * Compared with the text typed as a new parent; an item whose id equals that text is skipped,
     * so this panel never makes an item its own parent.
     */
    protected String id;
	/**
     * Name of the containing item as a String; the parent handler calls equals on it directly, so
     * it must be non-null for every selected item when that handler runs.
     */
    protected String parent;	
	/**
     * Current layer of this item; the combobox listener reads it again after applyNewLayer, so
     * whatever value that call leaves here is what gets recorded for undo.
     */
    private URILayeredPane.Layers layer;
	/**
     * Read with layer before and after a parent change; both values go into the parent edit so the
     * item's place inside its layer can be restored as well.
     */
    private int layerPosition;
	/**
     * Read before and after applyNewParent and stored in the parent edit; the new value is read
     * even when the parent turns out unchanged, but it is only used when an edit is created.
     */
    private int treeIndex;
	/**
     * Copied with new Point before each change so the old value stays fixed whatever the setter
     * does to this field; a move is detected by distanceSq, for example (10,20) to (10,25) gives
     * 25, which is greater than zero.
     */
    protected Point location;
	/**
	 * Together with location above, size and backgroundColor are the values the panels show and
	 * compare against; every handler copies them before editing, so the undo record holds the
	 * state from before the change.
	 */
	protected Dimension				size;
	/**
     * Compared with equals against the colour chosen in the chooser, so it must be non-null for
     * each item that allows background colour changes when that handler runs.
     */
    protected Color backgroundColor;
	/**
	 * The item's current border, null until assigned. Handlers copy it before and after each
	 * setter call, so the undo entry holds two separate snapshots and not the live object.
	 */
	protected Border border = null;
	/**
     * Item state shown by the visible and enabled switches; each switch loads it before its
     * listener is attached, and the listeners read it as the old value.
     */
    protected boolean bVisible;
	/**
     * Compared with the Enabled switch's new state in the same way as bVisible: only items that
     * differ are changed and recorded.
     */
    protected boolean bEnabled;
	private DefaultMutableTreeNode treeNode;

	/**
	 * Every forwarded event goes here: each listener method calls dispatchEvent on it, and
	 * mouseReleased uses its on-screen bounds for the cursor check, so it must be set before mouse
	 * events arrive.
	 */
	protected JComponent parentComp;

	/**
	 * Null when the item belongs to no group; isInGroup tests exactly that.
	 */
	private URI_Group group;
	
	private Point initCompLocation; //initial location requested for the component, used when revalidating against the parent bounds
	/**
	 * Size counterpart of initCompLocation; when it is null, revalidateLocationSize falls back to
	 * the current size field.
	 */
	private Dimension initCompSize;

	//URI general labels
	public static final String ROOTPARENT_NAME = "iSee Ui";
	//Standard sizes
	public static final Dimension LIBOBJECTSIZE = new Dimension(60, 30);
	/**
     * Preferred and maximum size of the clickable colour swatches, 50 wide and 22 high, so that
     * every swatch in the panel has the same footprint.
     */
    protected static final Dimension COLORCHOOSER_SIZE = new Dimension(50, 22);
	/**
     * Background of the border text colour row and the background colour row; the other rows take
     * the background of the main frame instead.
     */
    protected static final Color PANEL_BACKGROUND = Color.WHITE;
	/**
	 * Lower bound for width and height when typed sizes are clamped; being public, static and
	 * non-final, a change to it affects every item at once.
	 */
	public static int				minCompSizeDim					= 20;				// minimal width/height of a component
	// variables for volatile properties panel	
	private static URI_Item openPropItem = null;

	/**
	 * These editor widgets are static and shared by all items, so each getProperty call must
	 * rebind them to the calling item.
	 */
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
	// Common Components
    private static JPanel jPanelLayer;
	/**
     * One combobox for the whole class, shared by every item, so only the item that last called
     * getPropertyLayer has a live listener on it.
     */
    private static JComboBox<URILayeredPane.Layers> comboboxLayer;
	private static JPanel jPanelLayerPos;
	private static JTextField textFieldLayerPos;
	private static JPanel jPanelVisible;
	private static IC_ToggleSwitch switchVisible;
	private static JPanel jPanelEnabled;
	private static IC_ToggleSwitch switchEnabled;
	// single panel can be used for all URI instances of this URI_item class
	private static JPanel			jPanelLocation;
	/**
	 * Static, so the listeners on these fields belong to whichever item last called its
	 * getProperty method; another item's values are edited only after that item makes the call.
	 */
	private static JTextField		textFieldLocationX;
	private static JTextField		textFieldLocationY;
	private static JPanel			jPanelSize;
	private static JTextField		textFieldSizeWidth;
	private static JTextField		textFieldSizeHeight;
	private static JPanel			jPanelBackgroundColor;
	private static JPanel			panelSelectedBackgroundColorView;
	/**
	 * These widgets are static and so shared by all items. getPropertyBorder dereferences each one
	 * without a null check, so all of them must be assigned before it is first called.
	 */
	private static JPanel jPanelBorder = null;
	/**
	 * Holds the line border rows (thickness and colour). It is kept in a field, unlike most sub
	 * panels, so it can still be reached after the build.
	 */
	private static JPanel jPanelLineBorderProp;
	/**
	 * Holds the title text settings block and is stored for the same reason as the line border
	 * panel.
	 */
	private static JPanel jPanelTitledBorderProp;
	/**
	 * Lists the BorderTypes constants in declaration order.
	 */
	private static JComboBox<BorderTypes> comboBoxBorderType;
	/**
	 * Free-text input for the line thickness. Losing focus re-posts its action event, so a typed
	 * value takes effect without pressing Enter.
	 */
	private static JTextField textFieldBorderLineThickness;
	/**
	 * Swatch for the line colour; its custom painting draws a transparency pattern under the
	 * background.
	 */
	private static JPanel panelSelectedBorderColorView;
	/**
	 * Multi-line title text. Despite its name it is a JTextArea, so it can grow in height as lines
	 * are added.
	 */
	private static JTextArea textFieldBorderText;
	/**
	 * Filled from URIFont.getAvailableFonts() when the panel is built.
	 */
	private static JComboBox<String> comboboxFontFamily;
	/**
     * Inside getSharedProperties a local of the same name shadows this field, so the code reaches
     * it as URI_Item.buttonBoldStyle to borrow its icon and preferred size. It must be non-null
     * whenever a Title border section is built.
     */
    private static JToggleButton buttonBoldStyle;
	/**
     * Read through URI_Item.buttonItalicStyle for the icon and preferred size of the italic
     * button; it must be non-null whenever a Title section is built.
     */
    private static JToggleButton buttonItalicStyle;
	/**
     * Read through URI_Item.buttonUnderlineStyle for the icon and preferred size of the underline
     * button; it must be non-null whenever a Title section is built.
     */
    private static JToggleButton buttonUnderlineStyle;
	/**
	 * Font size input; like the thickness field it posts its action event on focus loss.
	 */
	private static JTextField textFieldBorderFontSize;
	/**
	 * Swatch for the title text colour; unlike the line colour swatch it has plain painting with
	 * no transparency pattern.
	 */
	private static JPanel panelSelectedBorderTextColorView;
	/**
	 * The three horizontal alignment toggles for the title text. They are not grouped here, so any
	 * exclusivity between them is not enforced by this method.
	 */
	private static JToggleButton buttonBorderTextHorizAlignLeft;
	private static JToggleButton buttonBorderTextHorizAlignCenter = null;
	private static JToggleButton buttonBorderTextHorizAlignRight = null;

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
	
	

	/**
	 * Builds the generic editors first, then each item kind's own editors, so the statics are
	 * ready before any item opens its properties. An IOException from any builder stops the
	 * sequence and reaches the caller unchanged.
	 */
	public static void buildPropertyPanel(URI_Builder_contribution contribution) throws IOException {
		try {
			// fill possible properties
			buildPropertyType();
			buildPropertyId();
			buildPropertyParent();
			buildPropertyLayer();
			buildPropertyLayerPosition();
			buildPropertyVisible();
			buildPropertyEnabled();
			buildPropertyLocation();
			buildPropertySize();
			buildPropertyBackgroundColor();
			buildPropertyBorder(contribution);
			URI_TextItem.buildTextPropertyPanel(contribution);
			URI_ContentItem.buildContentPropertyPanel(contribution);
			URI_StateItem.buildStateValuePropertyPanel();
			URIPanel.buildItemSpecificPropertyPanel();
			URILayeredPane.buildItemSpecificPropertyPanel();
			URITabbedPane.buildItemSpecificPropertyPanel(contribution);
			URITextArea.buildItemSpecificPropertyPanel();
			URITextField.buildItemSpecificPropertyPanel();
			URIPasswordField.buildItemSpecificPropertyPanel();
			URIPushButton.buildItemSpecificPropertyPanel();
			URIToggleButton.buildItemSpecificPropertyPanel();
			URIRadioButton.buildItemSpecificPropertyPanel();
			URICheckBox.buildItemSpecificPropertyPanel();
			URICombobox.buildItemSpecificPropertyPanel();
			URIList.buildItemSpecificPropertyPanel();
			URILabel.buildItemSpecificPropertyPanel();
			URISlider.buildItemSpecificPropertyPanel(contribution);
			
		} catch (IOException e) {
			throw e;
		}
	}// buildPropertyPanel

	// ### properties ##############################################################		
	// mandatory properties
	protected URI_Item(String id, JComponent rootPanelComp) {
		this.id = id;
		this.treeNode = new DefaultMutableTreeNode(id);
		this.parent = "iSee Ui";
		this.parentComp = rootPanelComp;
		this.layer = URILayeredPane.Layers.Default;
		this.layerPosition = -1;
		this.treeIndex = -1;
		this.bVisible = true;
		this.bEnabled = true;
		this.location = new Point(0,0);
		this.size = new Dimension(60,25);
		this.border = BorderFactory.createEmptyBorder();
		this.backgroundColor = Color.WHITE;
		this.group = null;
	}


	/**
	 * Merges stored and actual size per dimension with max, then reads border and background back
	 * from the component. For example, a stored 60x25 with a component of 80x20 gives 80x25.
	 */
	protected void initializeProperties() {
		this.size = new Dimension(
				Math.max(this.size.width, this.getComponent().getSize().width),
				Math.max(this.size.height, this.getComponent().getSize().height));

		// set bounds such that size is applied to component
		String here = "delete next line when getSize and getLocation 'problems' are solved!";
		// Without this the component would keep its old size while the item reports the merged
		// one.
		this.getComponent().setSize(this.size);
		this.border = this.getComponent().getBorder();		
		this.backgroundColor = this.getComponent().getBackground();		
		
	}

	public abstract String[] getCustomizableAttributes();
	
	/**
	 * Exact, case-sensitive membership test against the subclass list, using a linear scan.
	 */
	protected boolean isAttributeCustomizable (final String attribute) {
		String[] customizableAttributes = this.getCustomizableAttributes();
		return Arrays.asList(customizableAttributes).contains(attribute);
	}
	
	public abstract void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits);

	
	/**
	 * Removes only URI_Item_MouseListener instances registered on comp itself; the forwarding
	 * listeners that setMouseListenerMoveComponent puts on children are of another type and stay.
	 */
	public void deleteListeners(JComponent comp) {
		for(MouseListener listener : comp.getMouseListeners()) {
			if (listener instanceof URI_Item_MouseListener) {

				comp.removeMouseListener(listener);
			}
		}
		for(MouseMotionListener listener : comp.getMouseMotionListeners()) {
			if (listener instanceof URI_Item_MouseListener) {
				comp.removeMouseMotionListener(listener);
			}
		}		
	}	
	
	public abstract void initialize (URI_Builder_contribution contribution);

	/**
	 * Applies the stored properties to the component through the setNew...ToComponent methods, so
	 * subclasses can change how each one is applied. Focus is turned off so that clicking items in
	 * the builder does not move keyboard focus into them.
	 */
	protected void initializeComponent() {

		String here = "waarom wordt layerPositie niet hier correct gezet? en layer?"
				+ "Indien aanpassing, voer deze dan ook uit in URCap!";

		this.setNewIDToComponent(this.id);

		//set new bVisible from properties
		this.setNewVisibleToComponent(this.bVisible);

		//set new bEnabled from properties
		this.setNewEnabledToComponent(this.bEnabled);

		//set new location from properties				
		this.setNewLocationToComponent(this.location);
		
		//set new size from properties
		this.setNewSizeToComponent(this.size);
		
		//set new background color (if available)
		if (this.backgroundColor != null) {
			// Opacity follows the alpha channel: only a fully opaque colour (alpha 255) makes the
			// component opaque. With alpha 128 the component is non-opaque, so what lies behind it
			// shows through.
			this.setNewOpaqueToComponent(this.backgroundColor.getAlpha() == 255);
			this.setNewBackgroundColorToComponent(this.backgroundColor);
		}
		
		//set new border
		this.setNewBorderToComponent(this.border);

		//set focusable
		this.getComponent().setFocusable(false);

		// set tree status
		this.treeNode.setUserObject(new DefaultMutableTreeNode(this.id));
	}// initializeComponent

	/**
	 * Attaches one URI_Item_MouseListener to comp for both click and motion events. Direct
	 * children get forwarders that re-send their events to comp, so dragging on a child label or
	 * button moves the whole item.
	 */
	protected void setMouseListenerMoveComponent(final JComponent comp, URI_Builder_contribution contribution) {
		// if not already done, add listener
		
		MouseListener[] listeners = comp.getMouseListeners();
		// The check looks only at comp's own listeners, which makes repeated calls add nothing
		// once the item listener is present.
		boolean bHasListener = false;
		for (MouseListener listener_i : listeners) {
			if (listener_i instanceof URI_Item_MouseListener) {
				bHasListener = true;
				break;
			}
		}

		if (!bHasListener) {
			// define listeners
			MouseListener mouseCompChildListener = new MouseListener() {
				public void mouseReleased(MouseEvent e) {dispatchEvent(e);}
				public void mousePressed(MouseEvent e) {dispatchEvent(e);}
				public void mouseExited(MouseEvent e) {dispatchEvent(e);}
				public void mouseEntered (MouseEvent e) {dispatchEvent(e);}
				public void mouseClicked(MouseEvent e) {dispatchEvent(e);}
				private void dispatchEvent (MouseEvent e) {
					// Rebuilds the event with comp as its source so comp's listeners treat it as
					// their own; x and y are copied unchanged, so they stay relative to the child.
					e = new MouseEvent(
							comp, e.getID(), e.getWhen(), e.getModifiers(),
							e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), 
							e.getClickCount(), e.isPopupTrigger(), e.getButton());
					comp.dispatchEvent(e);
				}				
			};

			MouseMotionListener mouseCompChildMotionListener = new MouseMotionListener() {
				public void mouseMoved(MouseEvent e) {dispatchEvent(e);}
				public void mouseDragged(MouseEvent e) {dispatchEvent(e);};
				private void dispatchEvent (MouseEvent e) {
					e = new MouseEvent(
							comp, e.getID(), e.getWhen(), e.getModifiers(),
							e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), 
							e.getClickCount(), e.isPopupTrigger(), e.getButton());
					comp.dispatchEvent(e);
				}				
			};

			// define mouseListener
			URI_Item_MouseListener listener = new URI_Item_MouseListener(contribution);
			comp.addMouseListener(listener);
			comp.addMouseMotionListener(listener);

			// pass along to children
			for (int i = 0; i < comp.getComponentCount(); i++) {
				Component child_comp_i = comp.getComponent(i);

				// add listeners
				child_comp_i.addMouseListener(mouseCompChildListener);
				child_comp_i.addMouseMotionListener(mouseCompChildMotionListener);
			}
		}
	}
	
	/**
	 * Sets the background of the components on the event dispatch thread, for the threads that
	 * highlight the source of a notification.
	 */
	protected static void setBackgroundLater(ArrayList<Component> components, Color color) {
		SwingUtilities.invokeLater(() -> components.forEach(comp_i -> comp_i.setBackground(color)));
	}
	
	protected static JPanel getLibComponent(URI_Builder_contribution contribution) throws IOException {
		return null;

	}

	public abstract JComponent getComponent();

	public DefaultMutableTreeNode getTreeNode() {return this.treeNode;};
	
	public JComponent getParentComponent() { return this.parentComp; }

	/**
	 * Closes the properties of any other open item first, so the shared widgets never keep
	 * listeners bound to two items.
	 */
	public JPanel openProperties(URI_Builder_contribution contribution) {
		if (openPropItem != null && openPropItem != this) {closeProperties();}
		openPropItem = this;
		return getProperties(contribution);
	}


	/**
	 * Lets the open item release its editors through clearProperties before the tracker is reset;
	 * it does nothing when no item is open.
	 */
	public static void closeProperties(){
		if (openPropItem != null){
			openPropItem.clearProperties();
			openPropItem = null;
		}
	}

	protected abstract JPanel getProperties(URI_Builder_contribution contribution);
	protected abstract void clearProperties();

	/**
	 * Builds a label row with a read-only text area that getPropertyType fills with the item kind;
	 * the 21-pixel spacing sets where the value column starts.
	 */
	private static void buildPropertyType() {

		jPanelType = new JPanel();
		jPanelType.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelType.setLayout(new BoxLayout(jPanelType, BoxLayout.PAGE_AXIS));
		jPanelType.setBackground(PANEL_BACKGROUND);
		
		JPanel panelType = new JPanel();
		panelType.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelType.setLayout(new BoxLayout(panelType, BoxLayout.LINE_AXIS));
		panelType.setBackground(jPanelType.getBackground());
		JTextArea textAreaType = new JTextArea();
		textAreaType.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaType.setText("Type:");
		textAreaType.setMinimumSize(textAreaType.getPreferredSize());
		textAreaType.setMaximumSize(textAreaType.getPreferredSize());
		textAreaType.setEditable(false);
		textAreaType.setFocusable(false);

		textAreaTypeText = new JTextArea();
		textAreaTypeText.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaTypeText.setEditable(false);
		textAreaTypeText.setFocusable(false);

		panelType.add(textAreaType);
		panelType.add(GUI.createCustomHorizontalSpacing(21));
		panelType.add(textAreaTypeText);
		panelType.setMinimumSize(panelType.getPreferredSize());

		jPanelType.add(panelType);
		jPanelType.add(GUI.createSmallVerticalSpacing());
		jPanelType.setMinimumSize(jPanelType.getPreferredSize());

	}// buildPropertyType

	/**
	 * Fixes the value area's minimum and maximum to its preferred size after each text change so
	 * BoxLayout neither stretches nor squeezes it.
	 */
	protected JPanel getPropertyType(String libText, URI_Builder_contribution contribution) {
		textAreaTypeText.setText(libText);
		textAreaTypeText.setMinimumSize(textAreaTypeText.getPreferredSize());
		textAreaTypeText.setMaximumSize(textAreaTypeText.getPreferredSize());

		jPanelType.setMinimumSize(jPanelType.getPreferredSize());

		return jPanelType;
	}// getPropertyType

	/**
	 * Builds the shared ID row; the value is committed through action events on textFieldID, which
	 * getPropertyId binds per item.
	 */
	private static void buildPropertyId() {
		jPanelID = new JPanel();
		jPanelID.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelID.setLayout(new BoxLayout(jPanelID, BoxLayout.PAGE_AXIS));
		jPanelID.setBackground(PANEL_BACKGROUND);

		JPanel panelID = new JPanel();
		panelID.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelID.setLayout(new BoxLayout(panelID, BoxLayout.LINE_AXIS));
		panelID.setBackground(jPanelID.getBackground());
		JTextArea textAreaID = new JTextArea();
		textAreaID.setText("ID:");
		textAreaID.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaID.setMinimumSize(textAreaID.getPreferredSize());
		textAreaID.setMaximumSize(textAreaID.getPreferredSize());
		textAreaID.setEditable(false);
		textAreaID.setFocusable(false);

		// id text field
		textFieldID=new JTextField();
		textFieldID.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldID.setMinimumSize(GUI.getSizeStringTextField());
		textFieldID.setPreferredSize(GUI.getSizeStringTextField());
		textFieldID.setMaximumSize(GUI.getSizeStringTextField());
		// Losing focus posts an action event, so typing and then clicking elsewhere commits the
		// same way as pressing Enter. The isShowing guard stops a commit when the field is not on
		// screen.
		textFieldID.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {

				if (textFieldID.isShowing()) {
					textFieldID.postActionEvent();
				}
			}// focusLost
		});

		panelID.add(textAreaID);
		panelID.add(GUI.createCustomHorizontalSpacing(37));
		panelID.add(textFieldID);
		panelID.setMinimumSize(panelID.getPreferredSize());

		jPanelID.add(panelID);
		jPanelID.add(GUI.createSmallVerticalSpacing());
		jPanelID.setMinimumSize(jPanelID.getPreferredSize());		
	}// buildPropertyID

	/**
	 * Strips every earlier listener first because the field is shared; otherwise a commit would
	 * also rename items opened earlier.
	 */
	protected JPanel getPropertyId(final URI_Builder_contribution contribution) {

		//remove existing actionListeners (as more than one component
		//could use the same textFieldID.
		for (ActionListener listener_i:textFieldID.getActionListeners()) {
			textFieldID.removeActionListener(listener_i);
		}

		// Local alias of the same static field, read by the code that follows.
		JTextField textFieldID=URI_Item.textFieldID;

		textFieldID.setText(this.id);
		textFieldID.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// store old ID			
				String oldId = URI_Item.this.id;
				
				//update ID
				// read ID from field					
				String newId = ((JTextField)e.getSource()).getText();

				// Identical text means nothing is applied, no undo is recorded and no reload
				// happens.
				if (!oldId.equals(newId)){
					// applyNewID may refuse or change the requested id, so the result is read back
					// from this.id. An undo edit is recorded only if the id really changed, but
					// the panel is reloaded in both cases so the field shows the accepted value.
					URI_Item.this.applyNewID(oldId, newId, contribution);
					// read New ID from component
					newId = URI_Item.this.id;

					if (!oldId.equals(newId)){
						// register undo/redo action
						contribution.registerNewUndoEvent(
								new UndoableIdEdit(URI_Item.this, oldId, newId, true, contribution)
								);
					}
					// refresh property panel
					contribution.loadProperties();
				}
			}// actionPerformed
		});
		return jPanelID;
	}// getPropertyId

	/**
	 * Builds the shared parent row the same way as the ID row, with a 5-pixel gap because its
	 * label is wider.
	 */
	private static void buildPropertyParent() {

		jPanelParent = new JPanel();
		jPanelParent.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelParent.setLayout(new BoxLayout(jPanelParent, BoxLayout.PAGE_AXIS));
		jPanelParent.setBackground(PANEL_BACKGROUND);

		JPanel panelParent = new JPanel();
		panelParent.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelParent.setLayout(new BoxLayout(panelParent, BoxLayout.LINE_AXIS));
		panelParent.setBackground(jPanelParent.getBackground());
		JTextArea textAreaParent = new JTextArea();
		textAreaParent.setText("Parent:");
		textAreaParent.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaParent.setMinimumSize(textAreaParent.getPreferredSize());
		textAreaParent.setMaximumSize(textAreaParent.getPreferredSize());
		textAreaParent.setEditable(false);
		textAreaParent.setFocusable(false);

		// parent text field
		textFieldParent=new JTextField();
		textFieldParent.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldParent.setMinimumSize(GUI.getSizeStringTextField());
		textFieldParent.setPreferredSize(GUI.getSizeStringTextField());
		textFieldParent.setMaximumSize(GUI.getSizeStringTextField());
		textFieldParent.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {

				if (textFieldParent.isShowing()) {
					textFieldParent.postActionEvent();
				}
			}// focusLost
		});

		panelParent.add(textAreaParent);
		panelParent.add(GUI.createCustomHorizontalSpacing(5));
		panelParent.add(textFieldParent);
		panelParent.setMinimumSize(panelParent.getPreferredSize());

		jPanelParent.add(panelParent);
		jPanelParent.add(GUI.createSmallVerticalSpacing());
		jPanelParent.setMinimumSize(jPanelParent.getPreferredSize());

	}// buildPropertyParent

	/**
	 * Rebinds the shared parent field to this item after removing listeners left by other items.
	 */
	protected JPanel getPropertyParent(final URI_Builder_contribution contribution) {

		//remove existing actionListeners (as more than one component
		//could use the same textFieldParent.
		for (ActionListener listener_i:textFieldParent.getActionListeners()) {
			textFieldParent.removeActionListener(listener_i);
		}

		JTextField textFieldParent=URI_Item.textFieldParent;

		textFieldParent.setText(this.parent);
		textFieldParent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// store old parent			
				String oldParent = URI_Item.this.parent;
				
				//update parent
				// read parent from field					
				String newParent = ((JTextField)e.getSource()).getText();
				
				// an item cannot be its own parent
				if (newParent.equals(URI_Item.this.id)) {
					// Putting the current parent back into the field undoes the rejected entry on
					// screen without applying or recording anything.
					URI_Item.textFieldParent.setText(URI_Item.this.parent);
					return;
				}

				if (!oldParent.equals(newParent)){
					// store old parent info
					int oldLayer = URI_Item.this.layer.layer;
					int oldLayerPos = URI_Item.this.layerPosition;
					Point oldLocation = new Point(URI_Item.this.location);
					Dimension oldSize = new Dimension(URI_Item.this.size);
					int oldTreeIndex = URI_Item.this.treeIndex;
					
					// Collects the edits that applyNewParent adds, plus location, size and parent
					// edits, so that a single undo reverts the whole reparent.
					CompoundEdit allEdits = new CompoundEdit();
					
					// update parent to HMI
					URI_Item.this.applyNewParent(newParent, allEdits, contribution);
					// read New parent from component
					newParent = URI_Item.this.parent;

					if (!oldParent.equals(newParent)){
						int newLayer = URI_Item.this.layer.layer;
						int newLayerPos = URI_Item.this.layerPosition;
						Point newLocation = new Point(URI_Item.this.location);
						Dimension newSize = new Dimension(URI_Item.this.size);
						int newTreeIndex = URI_Item.this.treeIndex;
						
						
						// distanceSq above zero means the item moved at all; for example, (10,5)
						// to (10,6) gives 1 and records a location edit.
						if(oldLocation.distanceSq(newLocation)>0) {
							allEdits.addEdit(new UndoableLocationEdit(URI_Item.this, oldLocation, newLocation, true));
						}
						
						if (newSize.width != oldSize.width || newSize.height != oldSize.height) {
							allEdits.addEdit(new UndoableSizeEdit(URI_Item.this, oldSize, newSize, true));
						}

						// add parent edit to list
						allEdits.addEdit(
								new UndoableParentEdit(URI_Item.this, oldParent, newParent,	
										oldLayer, newLayer, oldLayerPos, newLayerPos, oldTreeIndex, newTreeIndex,
										true, contribution));											
					}
					
					// register undo/redo action
					allEdits.end();
					// The compound is ended and registered whether or not the parent really
					// changed, so it holds only what applyNewParent added in that case.
					contribution.registerNewUndoEvent(allEdits);
					
					// refresh property panel
					contribution.loadProperties();
				}
			}// actionPerformed
		});
		return jPanelParent;
	}// getPropertyParent

	/**
	 * Fills the combobox with every Layers value in declaration order and pins it to its preferred
	 * size; no selection listener is attached here.
	 */
	private static void buildPropertyLayer() {

		jPanelLayer = new JPanel();
		jPanelLayer.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelLayer.setLayout(new BoxLayout(jPanelLayer, BoxLayout.PAGE_AXIS));
		jPanelLayer.setBackground(PANEL_BACKGROUND);

		JPanel panelLayer = new JPanel();
		panelLayer.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelLayer.setLayout(new BoxLayout(panelLayer, BoxLayout.LINE_AXIS));
		panelLayer.setBackground(jPanelLayer.getBackground());
		JTextArea textAreaLayer = new JTextArea();
		textAreaLayer.setText("Layer:");
		textAreaLayer.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaLayer.setMinimumSize(textAreaLayer.getPreferredSize());
		textAreaLayer.setMaximumSize(textAreaLayer.getPreferredSize());
		textAreaLayer.setEditable(false);
		textAreaLayer.setFocusable(false);

		// layer combobox
		comboboxLayer = new JComboBox<URILayeredPane.Layers>(URILayeredPane.Layers.values());
		comboboxLayer.setAlignmentY(Component.CENTER_ALIGNMENT);
		comboboxLayer.setMinimumSize(comboboxLayer.getPreferredSize());
		comboboxLayer.setMaximumSize(comboboxLayer.getPreferredSize());

		panelLayer.add(textAreaLayer);
		panelLayer.add(GUI.createCustomHorizontalSpacing(13));
		panelLayer.add(comboboxLayer);
		panelLayer.setMinimumSize(panelLayer.getPreferredSize());

		jPanelLayer.add(panelLayer);
		jPanelLayer.add(GUI.createSmallVerticalSpacing());
		jPanelLayer.setMinimumSize(jPanelLayer.getPreferredSize());

	}// buildPropertyLayer
	
    /// Layer property
    protected JPanel getPropertyLayer(URI_Builder_contribution contribution)
    {
          // Drop listeners left over from the previously shown item
          for(ItemListener listener_i : comboboxLayer.getItemListeners())
        	  comboboxLayer.removeItemListener(listener_i);
          
          // The layer chooser is shown only when the parent is a JLayeredPane; the listener is
          // still attached when the panel is hidden.
          jPanelLayer.setVisible(parentComp instanceof JLayeredPane);

          // Runs after the old listeners are gone and before the new one is added, so loading this
          // item's layer produces no edit.
          comboboxLayer.setSelectedItem(layer);
          
          // The listener keeps the contribution, so undo records and refreshes go to the
          // contribution passed in this call.
          comboboxLayer.addItemListener(new ItemListener()
        	  {
        	  	  @Override
        	  	  public void itemStateChanged(ItemEvent e)
	        	  {
	        	       // A selection change also fires a DESELECTED event for the old item;
	        	       // filtering on SELECTED means one edit per change.
	        	       if(e.getStateChange() == ItemEvent.SELECTED)
	        	       {
		        	       // Old values are saved before the apply call, because applyNewLayer may
		        	       // change both layer and layerPosition.
		        	       URILayeredPane.Layers oldLayer         = layer;
		        	       URILayeredPane.Layers newLayer         = (URILayeredPane.Layers)((JComboBox<?>)e.getSource()).getSelectedItem();
		        	       int      oldLayerPosition = layerPosition;
		        	       
		        	       // Apply and check result
		        	       applyNewLayer(newLayer, contribution);
		        	       
		        	       // The chosen layer is replaced with the value applyNewLayer left
		        	       // behind, so a layer it ends up not applying does not count as a
		        	       // change.
		        	       newLayer         = layer;
		        	       int newLayerPosition = layerPosition;
		        	       
		        	       // Handle result
		        	       CompoundEdit allEdits  = new CompoundEdit();
		        	       // Set when either property differs, so a selection that changes nothing
		        	       // registers no undo step and causes no refresh.
		        	       boolean         bChanged = false;
		        	       
		        	       // The position edit is added before the layer edit. Example: moving
		        	       // from layer A at position 4 to layer B where the item ends at 0
		        	       // records Position 4 to 0 and then Layer A to B in one compound.
		        	       if(oldLayerPosition != newLayerPosition)
		        	       {
		        	    	   bChanged = true;
		        	    	   
		        	    	   allEdits.addEdit(new UndoableLayerPropertyEdit(
		        	    			   			            URI_Item.this, 
		        	    			   			            UndoableLayerPropertyEdit.LayerEditProperty.Position, 
		        	    			   			            oldLayerPosition,
		        	    			   			            newLayerPosition,
		        	    			   			            true,
		        	    			   			            contribution
		        	    			   			            ));
		        	       }
		        	       
		        	       // Enum identity is compared, but the edit stores each enum's layer
		        	       // field, not the enum itself.
		        	       if(oldLayer != newLayer)
		        	       {
		        	    	   bChanged = true;
		        	    	   
		        	    	   allEdits.addEdit(new UndoableLayerPropertyEdit(
		        	    			   			            URI_Item.this, 
		        	    			   			            UndoableLayerPropertyEdit.LayerEditProperty.Layer, 
		        	    			   			            oldLayer.layer,
		        	    			   			            newLayer.layer,
		        	    			   			            true,
		        	    			   			            contribution
		        	    			   			            ));
		        	       }
		        	       
		        	       // The compound is closed before it is registered, so the one or two
		        	       // edits in it undo and redo as one step.
		        	       allEdits.end();
		        	       
		        	       // Registration and the properties refresh happen only when something
		        	       // actually changed.
		        	       if(bChanged)
		        	       {
		        	    	   contribution.registerNewUndoEvent(allEdits);    
			        	       
			        	       contribution.loadProperties();
		        	       }
	        	       }
	        	  }
              }
            );
          
          // The returned panel is the same object for every item; only its contents and listener
          // belong to this call.
          return jPanelLayer;
    }
    
    /*
	 * Layer Position Property
	 */
	private static void buildPropertyLayerPosition()
	{
	      // Outer panel stacks its row above a small vertical gap, on the same plan as the visible
	      // and enabled panels.
	      jPanelLayerPos = new JPanel();
	      jPanelLayerPos.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      jPanelLayerPos.setLayout(new BoxLayout(jPanelLayerPos, BoxLayout.Y_AXIS));
	      jPanelLayerPos.setBackground(URI_Item.PANEL_BACKGROUND);
	      
	      	JPanel panelLayerPos = new JPanel();
		    panelLayerPos.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		    panelLayerPos.setLayout(new BoxLayout(panelLayerPos, BoxLayout.X_AXIS));
		    panelLayerPos.setBackground(jPanelLayerPos.getBackground());
		    
		    	// A read-only, non-focusable JTextArea serves as the label; pinning its minimum
		    	// and maximum to its preferred size keeps BoxLayout from stretching it across the
		    	// row.
		    	JTextArea      textAreaLayerPos = new JTextArea();
		    	textAreaLayerPos.setText("Layer position:");
		    	textAreaLayerPos.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
		    	textAreaLayerPos.setMinimumSize(textAreaLayerPos.getPreferredSize());
		    	textAreaLayerPos.setMaximumSize(textAreaLayerPos.getPreferredSize());
		    	textAreaLayerPos.setEditable(false);
		    	textAreaLayerPos.setFocusable(false);
		    	
		    	// Minimum, preferred and maximum all take the same size from GUI, so the field
		    	// keeps one width whatever the row width.
		    	textFieldLayerPos = new JTextField();
		    	textFieldLayerPos.setAlignmentY( JTextField.CENTER_ALIGNMENT );
		    	textFieldLayerPos.setMinimumSize(GUI.getSizeIntTextField());
		    	textFieldLayerPos.setPreferredSize(GUI.getSizeIntTextField());
		    	textFieldLayerPos.setMaximumSize(GUI.getSizeIntTextField());
		    	
		    	// Commit the typed value when the field loses focus
		    	textFieldLayerPos.addFocusListener(new FocusAdapter()
	    	    {
	    	        @Override
	    	        public void focusLost(FocusEvent e)
	    	        {
	    	            // postActionEvent runs the action listener from getPropertyLayerPosition,
	    	            // so leaving the field commits the value just like pressing Enter; the
	    	            // isShowing check skips this while the panel is not on screen.
	    	            if (textFieldLayerPos.isShowing()) 
	    	                textFieldLayerPos.postActionEvent();
	    	        }
	    	    });
		    	
		    panelLayerPos.add(textAreaLayerPos);
		    panelLayerPos.add(GUI.createCustomHorizontalSpacing(5));
		    panelLayerPos.add(textFieldLayerPos);
		    // Minimum sizes are set only after the children are added, because the preferred size
		    // depends on them.
		    panelLayerPos.setMinimumSize(panelLayerPos.getPreferredSize());
		    
		 		    
		  jPanelLayerPos.add(panelLayerPos);
		  jPanelLayerPos.add(GUI.createSmallVerticalSpacing());
	      jPanelLayerPos.setMinimumSize(jPanelLayerPos.getPreferredSize());
	}
	
    /// Layer Position property
    protected JPanel getPropertyLayerPosition(URI_Builder_contribution contribution)
    {
    	// Drop listeners left over from the previously shown item
    	for(ActionListener listener_i : textFieldLayerPos.getActionListeners())
    		textFieldLayerPos.removeActionListener(listener_i);
    	
    	// Shown only for parents that isOrderedContainer accepts; the text is loaded either way.
    	jPanelLayerPos.setVisible(URI_Item.isOrderedContainer(parentComp));
    	textFieldLayerPos.setText(Integer.toString(layerPosition));
    	
    	// The listener fires on Enter and through the focus-lost hook set up in
    	// buildPropertyLayerPosition.
    	textFieldLayerPos.addActionListener(new ActionListener()
  	  {
  	  	  @Override
  	  	  public void actionPerformed(ActionEvent e)
      	  {
  	  		  int oldLayerPos = layerPosition;
  	  		  int newLayerPos = 0;
  	  		  
  	  		  // Text that is not a plain int, such as "abc", an empty field or a value past int
  	  		  // range, throws and goes to the catch.
  	  		  try
  	  		  {	  			  
  	  			  newLayerPos = Integer.parseInt(((JTextField)e.getSource()).getText());  	  			  
  	  		  }
  	  		  catch(NumberFormatException exception)
  	  		  {
  	  			  // Invalid input puts the current position back in the field and leaves the item
  	  			  // and undo history unchanged.
  	  			  textFieldLayerPos.setText(Integer.toString(layerPosition));
  	  			  return;
  	  		  }
  	  		  
      	      // Typing the current value again does nothing, not even a refresh.
      	      if(oldLayerPos != newLayerPos)    	      
        	  {
              	  // The position is read back after the apply call, because the position finally
              	  // set may differ from the one typed.
              	  applyNewLayerPosition(newLayerPos, contribution);
                              	      	  
              	  newLayerPos = layerPosition;
              	  
              	  // Example: the position is 2, the user types 5 and the apply call leaves 3, so
              	  // the undo edit records 2 to 3. If it leaves 2, no edit is recorded.
              	  if(oldLayerPos != newLayerPos)
              	  {
              		  contribution.registerNewUndoEvent(new UndoableLayerPropertyEdit(
  			   			            URI_Item.this, 
  			   			            UndoableLayerPropertyEdit.LayerEditProperty.Position, 
  			   			            oldLayerPos,
  			   			            newLayerPos,
  			   			            true,
  			   			            contribution
  			   			            ));
              	  }     
          	  
              	// The refresh runs even when no edit was recorded, so the field shows the position
              	// actually in effect, not the typed one.
              	contribution.loadProperties();
        	  }
        	  }
          }
        );
    	
        return jPanelLayerPos;
    }
    
	/*
	 * Visible Property
	 */
	private static void buildPropertyVisible()
	{
	      // Same two-level layout as the layer position panel, with a toggle switch in place of
	      // the text field.
	      jPanelVisible = new JPanel();
	      jPanelVisible.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      jPanelVisible.setLayout(new BoxLayout(jPanelVisible, BoxLayout.Y_AXIS));
	      jPanelVisible.setBackground(URI_Item.PANEL_BACKGROUND);
	      
	      	JPanel panelVisible = new JPanel();
		    panelVisible.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		    panelVisible.setLayout(new BoxLayout(panelVisible, BoxLayout.X_AXIS));
		    panelVisible.setBackground(jPanelVisible.getBackground());
		    
		    	JTextArea      textAreaVisible = new JTextArea();
		    	textAreaVisible.setText("Visible:");
		    	textAreaVisible.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
		    	textAreaVisible.setMinimumSize(textAreaVisible.getPreferredSize());
		    	textAreaVisible.setMaximumSize(textAreaVisible.getPreferredSize());
		    	textAreaVisible.setEditable(false);
		    	textAreaVisible.setFocusable(false);
		    	
		    	switchVisible = new IC_ToggleSwitch();
		    	switchVisible.setAlignmentY( IC_ToggleSwitch.CENTER_ALIGNMENT );
		    	switchVisible.setOrientation(SwingConstants.HORIZONTAL);
		    	// The switch has a fixed size of 50 by 20, pinned as minimum and maximum, so
		    	// BoxLayout cannot resize it.
		    	switchVisible.setPreferredSize(new Dimension(50, 20));
		    	switchVisible.setFocusable(true);
		    	switchVisible.setMinimumSize(switchVisible.getPreferredSize());
		    	switchVisible.setMaximumSize(switchVisible.getPreferredSize());		    	

		    panelVisible.add(textAreaVisible);
		    panelVisible.add(GUI.createSmallHorizontalSpacing());
		    panelVisible.add(switchVisible);
		    panelVisible.setMinimumSize(panelVisible.getPreferredSize());
		    
		 		    
		  jPanelVisible.add(panelVisible);
		  jPanelVisible.add(GUI.createSmallVerticalSpacing());
	      jPanelVisible.setMinimumSize(jPanelVisible.getPreferredSize());
	}
	
    /// Visible property
    protected JPanel getPropertyVisible(URI_Builder_contribution contribution)
    {
          // Drop listeners left over from the previously shown item
    	  for(IC_ToggleSwitch.EventSwitchSelected listener_i : switchVisible.getEventSwitchSelectedListeners())
    		  switchVisible.removeEventSwitchSelectedListener(listener_i);
          
    	  // Hidden when the parent is a JTabbedPane; the listener is still attached.
    	  jPanelVisible.setVisible(!(parentComp instanceof JTabbedPane));
    	  
    	  // Loads this item's state with no listener attached, since the old ones were removed
    	  // above and the new one is added after.
    	  switchVisible.setSelected(bVisible, false);
    	  
    	  switchVisible.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
        	  {
    		  	  @Override
    		  	  public void onSelected(boolean bSelected)
        	  {
        		      // The old value is read before setNewVisible changes bVisible, so undo can
        		      // restore it.
        		      boolean oldVisible = bVisible;
        	          boolean newVisible = bSelected;
        	          
        	          setNewVisible(newVisible);
        		      // An undo edit is registered on every switch event, with no check that the
        		      // value changed.
        		      contribution.registerNewUndoEvent(new UndoableVisibleEdit(URI_Item.this, oldVisible, newVisible, true));    
				      
				      contribution.loadProperties();
        	  }
        	  }
          );
          
          return jPanelVisible;
    }
    
	/*
	 * Enabled Property
	 */
	private static void buildPropertyEnabled()
	{
	      jPanelEnabled = new JPanel();
	      jPanelEnabled.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      jPanelEnabled.setLayout(new BoxLayout(jPanelEnabled, BoxLayout.Y_AXIS));
	      jPanelEnabled.setBackground(URI_Item.PANEL_BACKGROUND);
	      
	      	JPanel panelEnabled = new JPanel();
		    panelEnabled.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		    panelEnabled.setLayout(new BoxLayout(panelEnabled, BoxLayout.X_AXIS));
		    panelEnabled.setBackground(jPanelEnabled.getBackground());
		    
		    	JTextArea      textAreaEnabled = new JTextArea();
		    	textAreaEnabled.setText("Enabled:");
		    	textAreaEnabled.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
		    	textAreaEnabled.setMinimumSize(textAreaEnabled.getPreferredSize());
		    	textAreaEnabled.setMaximumSize(textAreaEnabled.getPreferredSize());
		    	textAreaEnabled.setEditable(false);
		    	textAreaEnabled.setFocusable(false);
		    	
		    	switchEnabled = new IC_ToggleSwitch();
		    	switchEnabled.setAlignmentY( IC_ToggleSwitch.CENTER_ALIGNMENT );
		    	switchEnabled.setOrientation(SwingConstants.HORIZONTAL);
		    	switchEnabled.setPreferredSize(new Dimension(50, 20));
		    	switchEnabled.setFocusable(true);
		    	switchEnabled.setMinimumSize(switchEnabled.getPreferredSize());
		    	switchEnabled.setMaximumSize(switchEnabled.getPreferredSize());
		    	
		    panelEnabled.add(textAreaEnabled);
		    panelEnabled.add(GUI.createSmallHorizontalSpacing());
		    panelEnabled.add(switchEnabled);
		    panelEnabled.setMinimumSize(panelEnabled.getPreferredSize());
		    
		 		    
		  jPanelEnabled.add(panelEnabled);
		  jPanelEnabled.add(GUI.createSmallVerticalSpacing());
	      jPanelEnabled.setMinimumSize(jPanelEnabled.getPreferredSize());
	}
      
    /// Enabled property
    protected JPanel getPropertyEnabled(URI_Builder_contribution contribution)
    {
    	// Drop listeners left over from the previously shown item
		  for(IC_ToggleSwitch.EventSwitchSelected listener_i : switchEnabled.getEventSwitchSelectedListeners())
			  switchEnabled.removeEventSwitchSelectedListener(listener_i);
		  
		// Unlike the visible panel, the enabled panel stays visible for every kind of parent; the
		// switch is loaded before the listener is added, as with the other properties.
		switchEnabled.setSelected(bEnabled, false);
		  
		switchEnabled.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
	    	  {
	    	      @Override
				  public void onSelected(boolean bSelected)
	    	      {
	        		boolean oldEnabled = bEnabled;
	            	boolean newEnabled = bSelected;
	  	          
	            	// The old value was captured above, before setNewEnabled changes bEnabled, and
	            	// undo restores it.
	            	setNewEnabled(newEnabled);	            		  
	                contribution.registerNewUndoEvent(new UndoableEnabledEdit(URI_Item.this, oldEnabled, newEnabled, true));    
	    		        
	    		    contribution.loadProperties();
	    	      }
	    	  }
	      );
	          
	    return jPanelEnabled;
    }
    
	/*
	 * Location Property
	 */
	private static void buildPropertyLocation()
	{
	      // Location panel stacks a header label over separate X and Y rows, each indented by a
	      // horizontal spacer.
	      jPanelLocation = new JPanel();
	      jPanelLocation.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      jPanelLocation.setLayout(new BoxLayout(jPanelLocation, BoxLayout.Y_AXIS));
	      jPanelLocation.setBackground(URI_Item.PANEL_BACKGROUND);
	      
	      	JPanel jPanelLocationX = new JPanel();
	      	jPanelLocationX.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      	jPanelLocationX.setLayout(new BoxLayout(jPanelLocationX, BoxLayout.X_AXIS));
	      	jPanelLocationX.setBackground(jPanelLocation.getBackground());
	      	
	      	JPanel jPanelLocationY = new JPanel();
	      	jPanelLocationY.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      	jPanelLocationY.setLayout(new BoxLayout(jPanelLocationY, BoxLayout.X_AXIS));
	      	jPanelLocationY.setBackground(jPanelLocation.getBackground());
	      
	      		JTextArea textAreaLocation = new JTextArea();
	      		textAreaLocation.setText("Location:");
	      		// Left alignment keeps the header flush with the indented X and Y rows in the
	      		// Y_AXIS BoxLayout.
	      		textAreaLocation.setAlignmentX( JTextArea.LEFT_ALIGNMENT );
	      		textAreaLocation.setAlignmentY( JTextArea.CENTER_ALIGNMENT );
	      		textAreaLocation.setMinimumSize(textAreaLocation.getPreferredSize());
	      		textAreaLocation.setMaximumSize(textAreaLocation.getPreferredSize());
	      		textAreaLocation.setEditable(false);
	      		textAreaLocation.setFocusable(false);
		    	
		      		JTextArea textAreaLocationX = new JTextArea();
		      		textAreaLocationX.setText("X:");
		      		textAreaLocationX.setAlignmentY( JTextArea.CENTER_ALIGNMENT );
		      		textAreaLocationX.setMinimumSize(textAreaLocationX.getPreferredSize());
		      		textAreaLocationX.setMaximumSize(textAreaLocationX.getPreferredSize());
		      		textAreaLocationX.setEditable(false);
		      		textAreaLocationX.setFocusable(false);
		      		
		      		JTextArea textAreaLocationY = new JTextArea();
		      		textAreaLocationY.setText("Y:");
		      		textAreaLocationY.setAlignmentY( JTextArea.CENTER_ALIGNMENT );
		      		textAreaLocationY.setMinimumSize(textAreaLocationY.getPreferredSize());
		      		textAreaLocationY.setMaximumSize(textAreaLocationY.getPreferredSize());
		      		textAreaLocationY.setEditable(false);
		      		textAreaLocationY.setFocusable(false);
		      		
		      		// The X and Y fields use the same fixed integer-field size and focus-lost
		      		// commit as the layer position field.
		      		textFieldLocationX = new JTextField();
		      		textFieldLocationX.setAlignmentY( JTextField.CENTER_ALIGNMENT );
		      		textFieldLocationX.setMinimumSize(GUI.getSizeIntTextField());
		      		textFieldLocationX.setPreferredSize(GUI.getSizeIntTextField());
		      		textFieldLocationX.setMaximumSize(GUI.getSizeIntTextField());
		      		
		      		// Commit the typed value when the field loses focus
		      		textFieldLocationX.addFocusListener(new FocusAdapter()
	    	    	    {
	    	    	        @Override
	    	    	        public void focusLost(FocusEvent e)
	    	    	        {
	    	    	            if (textFieldLocationX.isShowing()) 
	    	    	            	textFieldLocationX.postActionEvent();
	    	    	        }
	    	    	    });
			    	
		      		textFieldLocationY = new JTextField();
		      		textFieldLocationY.setAlignmentY( JTextField.CENTER_ALIGNMENT );
		      		textFieldLocationY.setMinimumSize(GUI.getSizeIntTextField());
		      		textFieldLocationY.setPreferredSize(GUI.getSizeIntTextField());
		      		textFieldLocationY.setMaximumSize(GUI.getSizeIntTextField());
		      		
		      		// Commit the typed value when the field loses focus
		      		textFieldLocationY.addFocusListener(new FocusAdapter()
	    	    	    {
	    	    	        @Override
	    	    	        public void focusLost(FocusEvent e)
	    	    	        {
	    	    	            if (textFieldLocationY.isShowing()) 
	    	    	            	textFieldLocationY.postActionEvent();
	    	    	        }
	    	    	    });

		     // The leading horizontal spacer indents the X row under the header; the Y row below
		     // uses the same indent.
		     jPanelLocationX.add(GUI.createHorizontalSpacing());  
		     jPanelLocationX.add(textAreaLocationX);
		     jPanelLocationX.add(GUI.createSmallHorizontalSpacing());
		     jPanelLocationX.add(textFieldLocationX);
		     jPanelLocationX.setMinimumSize(jPanelLocationX.getPreferredSize());

		     jPanelLocationY.add(GUI.createHorizontalSpacing());
		     jPanelLocationY.add(textAreaLocationY);
		     jPanelLocationY.add(GUI.createSmallHorizontalSpacing());
		     jPanelLocationY.add(textFieldLocationY);
		     jPanelLocationY.setMinimumSize(jPanelLocationY.getPreferredSize());
		    
		    // Order from top to bottom: header, X row, Y row, each separated by a very small gap,
		    // then the usual small gap at the bottom.
		    jPanelLocation.add(textAreaLocation);
		    jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
		    jPanelLocation.add(jPanelLocationX);
		    jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
		    jPanelLocation.add(jPanelLocationY); 
		 		    
		    jPanelLocation.add(GUI.createSmallVerticalSpacing());
		    // Minimum size is pinned once all rows are added, so the stacked panel does not shrink
		    // below its content.
		    jPanelLocation.setMinimumSize(jPanelLocation.getPreferredSize());
	}

	/*
	 * The next methods retrieve the 'Properties TAB/panel' for each of the properties.
	 */
	protected JPanel getPropertyLocation(final URI_Builder_contribution contribution)
	{
		String toDo = "remove? probleem is dat property het field location uitleest, en niet rechtstreeks location van component. Zie comment bij setNewSize!" +
				"Maar ander probleem dan bij mouseAction voor relocate en resize, component is dan deel vna selection panel, en location klopt dan niet!";
		
		
		// location is hidden in case the parent component is a JTabbedPane
		jPanelLocation.setVisible(!(parentComp instanceof JTabbedPane));
		
		
		// The text fields are shared, so old listeners must be removed before new ones are added;
		// without this, one Enter would apply the value to every item previously shown in the
		// panel.
		for (ActionListener listener_i : textFieldLocationX.getActionListeners()) {
			textFieldLocationX.removeActionListener(listener_i);			// remove previous action listeners
		}
		for (ActionListener listener_i : textFieldLocationY.getActionListeners()) {
			textFieldLocationY.removeActionListener(listener_i);			// remove previous action listeners
		}
		
		
		// load location x and y values into the text fields
		textFieldLocationX.setText(Integer.toString(location.x));
		String here = "waarom apart veld bijhouden en niet gewoon werken met component location?, same for visible and enable!";
		
		
		/*
		 * Add listeners to the text fields to implement the change of the x and y values. If out of bounds is not allowed,
		 * the value is limited to the parent component's size and written back into the text field.
		 */
		textFieldLocationX.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Point oldLocation = new Point(location);									// save old location to be stored in the undo/redo list
				Point newLocation = new Point(location);									// get current location
				
				
				// parse new x-location; invalid input restores the current value
				try {
					// The source is the field that fired; an empty or non-numeric entry, or one
					// outside the int range, throws here and restores the stored value without
					// recording any undo event.
					newLocation.x = Integer.parseInt(((JTextField) e.getSource()).getText());
				} catch (NumberFormatException exception) {
					textFieldLocationX.setText(Integer.toString(location.x));			// set x-location back in the text field
					return;
				}																			// now we are sure a number is entered

				
				// Boolean.parseBoolean yields true only for the text "true" ignoring case, so
				// clamping applies whenever the setting is missing or holds anything else.
				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {		//Out of bounds movement is not allowed
					// Example: parent width 400, item width 100, entered 350 gives min(350, 300) =
					// 300, and entered -20 gives 0. If the parent is narrower than the item, say
					// 80, the upper bound is -20 and max pins x to 0.
					newLocation.x = Math.max(0, Math.min(newLocation.x, parentComp.getSize().width - size.width));						// keep x-location within the parent's bounds
					textFieldLocationX.setText(Integer.toString(newLocation.x));			// set x-location back in the text field
				}

				
				// Comparing whole points also catches the case where clamping turns the typed
				// value back into the current one, e.g. typing 500 while x already sits at the
				// limit of 300, so no empty undo step is recorded.
				if (newLocation.distanceSq(oldLocation) > 0) {								// only generate undo event in case something has changed
					// The new x is applied first, then the undo edit is registered with both
					// copies, then the contribution reloads its properties.
					setNewLocationX(newLocation.x);
					contribution.registerNewUndoEvent(new UndoableLocationEdit(URI_Item.this, oldLocation, newLocation, true));	
					contribution.loadProperties();										// update other related effective properties
				}
			}
		});

		
		// The y handler repeats the x logic on the vertical axis, so a change to the parsing or
		// clamping rules has to be made in both.
		textFieldLocationY.setText(Integer.toString(location.y));
		textFieldLocationY.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Point oldLocation = new Point(location);									// save old location to be stored in the undo/redo list
				Point newLocation = new Point(location);									// get current location
				
				
				try {
					newLocation.y = Integer.parseInt(((JTextField) e.getSource()).getText());
				} catch (NumberFormatException exception) {
					textFieldLocationY.setText(Integer.toString(location.y));			// set y-location back in the text field
					return;
				}																			// now we are sure a number is entered

				
				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {		//Out of bounds movement is not allowed
					// Example: parent height 300, item height 50, entered 280 gives min(280, 250)
					// = 250.
					newLocation.y = Math.max(0, Math.min(newLocation.y, parentComp.getSize().height - size.height));
					textFieldLocationY.setText(Integer.toString(newLocation.y));			// set y-location back in the text field
				}

				
				if (newLocation.distanceSq(oldLocation) > 0) {								// only generate undo event in case something has changed
					setNewLocationY(newLocation.y);
					contribution.registerNewUndoEvent(new UndoableLocationEdit(URI_Item.this, oldLocation, newLocation, true));	
					contribution.loadProperties();										// update other related effective properties
				}
			}
		});
		
		
		return jPanelLocation;
	}

	
	/**
	 * Creates the shared size panel: a heading above two rows, each holding a label and a
	 * fixed-size integer field. It assigns the static fields, so it must run before
	 * getPropertySize; calling it again replaces the components and leaves behind any listeners
	 * attached to the old ones.
	 */
	private static void buildPropertySize()
	{
		jPanelSize = new JPanel();
		jPanelSize.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelSize.setLayout(new BoxLayout(jPanelSize, BoxLayout.Y_AXIS));
		jPanelSize.setBackground(PANEL_BACKGROUND);
		JPanel jPanelSizeWidth = new JPanel();
		jPanelSizeWidth.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelSizeWidth.setLayout(new BoxLayout(jPanelSizeWidth, BoxLayout.X_AXIS));
		jPanelSizeWidth.setBackground(jPanelSize.getBackground());
		JPanel jPanelSizeHeight = new JPanel();
		jPanelSizeHeight.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelSizeHeight.setLayout(new BoxLayout(jPanelSizeHeight, BoxLayout.X_AXIS));
		jPanelSizeHeight.setBackground(jPanelSize.getBackground());

		
		JTextArea textAreaSize = new JTextArea();
		textAreaSize.setText("Size:");
		textAreaSize.setAlignmentX(Component.LEFT_ALIGNMENT);
		textAreaSize.setAlignmentY(Component.CENTER_ALIGNMENT);
		// Pinning the minimum and maximum to the preferred size stops BoxLayout from stretching
		// the label across the panel.
		textAreaSize.setMinimumSize(textAreaSize.getPreferredSize());
		textAreaSize.setMaximumSize(textAreaSize.getPreferredSize());				// use this variant for horizontal alignment
		textAreaSize.setEditable(false);
		textAreaSize.setFocusable(false);

		
		JTextArea textAreaSizeWidth = new JTextArea();
		textAreaSizeWidth.setText("Width:");
		textAreaSizeWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaSizeWidth.setMinimumSize(textAreaSizeWidth.getPreferredSize());
		textAreaSizeWidth.setMaximumSize(textAreaSizeWidth.getPreferredSize());
		textAreaSizeWidth.setEditable(false);
		textAreaSizeWidth.setFocusable(false);

		
		JTextArea textAreaSizeHeight = new JTextArea();
		textAreaSizeHeight.setText("Height:");
		textAreaSizeHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaSizeHeight.setMinimumSize(textAreaSizeHeight.getPreferredSize());
		textAreaSizeHeight.setMaximumSize(textAreaSizeHeight.getPreferredSize());
		textAreaSizeHeight.setEditable(false);
		textAreaSizeHeight.setFocusable(false);

		
		textFieldSizeWidth = new JTextField();
		textFieldSizeWidth.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldSizeWidth.setMinimumSize(GUI.getSizeIntTextField());
		textFieldSizeWidth.setPreferredSize(GUI.getSizeIntTextField());
		textFieldSizeWidth.setMaximumSize(GUI.getSizeIntTextField());				// use this variant for horizontal alignment
		textFieldSizeWidth.addFocusListener(new FocusAdapter() {					// losing focus also applies the entered value
			@Override
			public void focusLost(FocusEvent e) {
				// postActionEvent sends the field's action to its listeners, so leaving the field
				// commits the value the same way Enter does; the isShowing check skips this when
				// focus is lost because the panel was hidden or removed.
				if (textFieldSizeWidth.isShowing()) {								// do processing only when still visible
					textFieldSizeWidth.postActionEvent();
				}
			}
		}); 

		
		textFieldSizeHeight = new JTextField();
		textFieldSizeHeight.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldSizeHeight.setMinimumSize(GUI.getSizeIntTextField());
		textFieldSizeHeight.setPreferredSize(GUI.getSizeIntTextField());
		textFieldSizeHeight.setMaximumSize(GUI.getSizeIntTextField());				// use this variant for horizontal alignment
		textFieldSizeHeight.addFocusListener(new FocusAdapter() {					// losing focus also applies the entered value
			@Override
			public void focusLost(FocusEvent e) {
				if (textFieldSizeHeight.isShowing()) {								// do processing only when still visible
					textFieldSizeHeight.postActionEvent();
				}
			}
		}); 
		
		
		jPanelSizeWidth.add(GUI.createHorizontalSpacing());
		jPanelSizeWidth.add(textAreaSizeWidth);
		jPanelSizeWidth.add(GUI.createCustomHorizontalSpacing(13));
		jPanelSizeWidth.add(textFieldSizeWidth);
		jPanelSizeWidth.setMinimumSize(jPanelSizeWidth.getPreferredSize());			// ensure that the panel keeps the height of all contents
		jPanelSizeHeight.add(GUI.createHorizontalSpacing());
		jPanelSizeHeight.add(textAreaSizeHeight);
		jPanelSizeHeight.add(GUI.createCustomHorizontalSpacing(5));
		jPanelSizeHeight.add(textFieldSizeHeight);
		jPanelSizeHeight.setMinimumSize(jPanelSizeHeight.getPreferredSize());		// ensure that the panel keeps the height of all contents
		
		
		jPanelSize.add(textAreaSize);
		jPanelSize.add(GUI.createVerySmallVerticalSpacing());
		jPanelSize.add(jPanelSizeWidth);
		jPanelSize.add(GUI.createVerySmallVerticalSpacing());
		jPanelSize.add(jPanelSizeHeight);
		jPanelSize.add(GUI.createSmallVerticalSpacing());
		jPanelSize.setMinimumSize(jPanelSize.getPreferredSize());
	}
	
	/**
	 * Refreshes the shared size fields for this item and rebinds their listeners to it and to
	 * contribution, in the same way as getPropertyLocation; it requires buildPropertySize to have
	 * run first.
	 */
	protected JPanel getPropertySize(final URI_Builder_contribution contribution) {
		String toDo = "remove? probleem is dat property het field size uitleest, en niet rechtstreeks size van component. Zie comment bij setNewSize!";
		
		
		// size is hidden in case the parent component is a JTabbedPane
		jPanelSize.setVisible(!(parentComp instanceof JTabbedPane));
		
		
		for (ActionListener listener_i : textFieldSizeWidth.getActionListeners()) {
			textFieldSizeWidth.removeActionListener(listener_i);						// remove previous action listeners
		}
		for (ActionListener listener_i : textFieldSizeHeight.getActionListeners()) {
			textFieldSizeHeight.removeActionListener(listener_i);						// remove previous action listeners
		}
		
		
		// load current values in the panel
		textFieldSizeWidth.setText(Integer.toString(size.width));
		
		
		textFieldSizeWidth.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Dimension oldSize = new Dimension(size);									// save old size to be stored in the undo/redo list
				Dimension newSize = new Dimension(size);									// create a new size (copy of current size) that will be changed
				
				
				try {
					// A parse failure restores the stored width and returns before any clamping or
					// undo.
					newSize.width = Integer.parseInt(((JTextField) e.getSource()).getText());
				} catch (NumberFormatException exception) {
					textFieldSizeWidth.setText(Integer.toString(size.width));			// set width back in the text field again
					return;
				}																			// now we are sure a number is entered
				
				
				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {		//Out of bounds movement is not allowed
					// Width ranges from minCompSizeDim up to the space to the right of the item.
					// Example: parent width 400, location.x 250, entered 200 gives min(200, 150) =
					// 150; entered 5 gives max(20, 5) = 20 with the default minimum. Because the
					// lower bound is applied last, an item near the right edge still gets 20 even
					// when less room is left.
					newSize.width = Math.max(minCompSizeDim, Math.min(newSize.width, parentComp.getSize().width - location.x));
					textFieldSizeWidth.setText(Integer.toString(newSize.width));		// set new size back in the text field
				}	
				
				
				if ((oldSize.width != newSize.width) || (oldSize.height != newSize.height)) {	// only generate undo event in case something has changed
					setNewSizeWidth(newSize.width);
					contribution.registerNewUndoEvent(new UndoableSizeEdit(URI_Item.this, oldSize, new Dimension(size), true));
					contribution.loadProperties();										// update other related effective properties
				}
			}
		});
		
		
		textFieldSizeHeight.setText(Integer.toString(size.height));
		
		
		textFieldSizeHeight.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Dimension oldSize = new Dimension(size);									// save old size to be stored in the undo/redo list
				Dimension newSize = new Dimension(size);									// get current size
				
				
				try {
					newSize.height = Integer.parseInt(((JTextField) e.getSource()).getText());
				} catch (NumberFormatException exception) {
					textFieldSizeHeight.setText(Integer.toString(size.height));			// set height back in the text field again
					return;
				}																			// now we are sure a number is entered

				
				if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {		//Out of bounds movement is not allowed
					// Example: parent height 300, location.y 260, entered 100 gives min(100, 40) =
					// 40, which stays above the default minimum of 20.
					newSize.height = Math.max(minCompSizeDim, Math.min(newSize.height, parentComp.getSize().height - location.y));
					textFieldSizeHeight.setText(Integer.toString(newSize.height));		// set new size back in the text field
				}	
				
				
				if ((oldSize.width != newSize.width) || (oldSize.height != newSize.height)) {	// only generate undo event in case something has changed
					setNewSizeHeight(newSize.height);
					contribution.registerNewUndoEvent( new UndoableSizeEdit(URI_Item.this, oldSize, new Dimension(size), true) );
					contribution.loadProperties();										// update other related effective properties
				}
			}
		});
		
		
		return jPanelSize;
	}

	
	/**
	 * Creates the shared background color panel: a label next to a bordered swatch whose
	 * background shows the color. Like buildPropertySize, it only assigns static fields and adds
	 * no listeners; getPropertyBackgroundColor adds the click handler.
	 */
	private static void buildPropertyBackgroundColor()
	{
		jPanelBackgroundColor = new JPanel();
		jPanelBackgroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBackgroundColor.setLayout(new BoxLayout(jPanelBackgroundColor, BoxLayout.Y_AXIS));
		jPanelBackgroundColor.setBackground(PANEL_BACKGROUND);
		JPanel panelBackgroundColor = new JPanel();
		panelBackgroundColor.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelBackgroundColor.setLayout(new BoxLayout(panelBackgroundColor, BoxLayout.X_AXIS));
		panelBackgroundColor.setBackground(jPanelBackgroundColor.getBackground());

		
		final JTextArea textAreaBackgroundColor = new JTextArea();
		textAreaBackgroundColor.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBackgroundColor.setText("Background color:");
		textAreaBackgroundColor.setEditable(false);
		textAreaBackgroundColor.setMinimumSize(textAreaBackgroundColor.getPreferredSize());
		textAreaBackgroundColor.setMaximumSize(textAreaBackgroundColor.getPreferredSize());				// use this variant for horizontal alignment
		textAreaBackgroundColor.setFocusable(false);

		
		// The transparency pattern is loaded from the classpath through the color chooser's class
		// loader; an IOException leaves the icon null.
		ImageIcon iconTransparent = null;
		try {
			iconTransparent = ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URIColorChooser.class.getClassLoader(), "Icons/transparent_icon.png"));
		} catch (IOException e2) {}														// without the icon no background image is drawn
		final Image bgImage = (iconTransparent != null) ? iconTransparent.getImage() : null;
		panelSelectedBackgroundColorView = new JPanel() {
			private static final long serialVersionUID = 5757654611297613116L;

			@Override
			protected void paintComponent(Graphics g) {
				// Drawing the pattern before super.paintComponent lets the opaque background fill
				// cover it, so the pattern shows through only where the chosen color's alpha is
				// below full.
				g.drawImage(bgImage, 0, 0, null);										// make transparent background visible
				super.paintComponent(g);
			}
		};
		panelSelectedBackgroundColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
		panelSelectedBackgroundColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		panelSelectedBackgroundColorView.setPreferredSize(COLORCHOOSER_SIZE);
		panelSelectedBackgroundColorView.setMaximumSize(panelSelectedBackgroundColorView.getPreferredSize());		// use this variant for horizontal alignment
		panelSelectedBackgroundColorView.setFocusable(false);

		
		panelBackgroundColor.add(textAreaBackgroundColor);
		panelBackgroundColor.add(GUI.createSmallHorizontalSpacing());
		panelBackgroundColor.add(panelSelectedBackgroundColorView);
		panelBackgroundColor.setMinimumSize(panelBackgroundColor.getPreferredSize());		// ensure that the panel keeps the height of all contents
		jPanelBackgroundColor.add(panelBackgroundColor);
		jPanelBackgroundColor.add(GUI.createSmallVerticalSpacing());
		jPanelBackgroundColor.setMinimumSize(jPanelBackgroundColor.getPreferredSize());

	}

	/**
	 * Points the shared swatch at this item: it shows the item's current color and replaces the
	 * click handler with one that edits this item through contribution. It requires
	 * buildPropertyBackgroundColor to have run first.
	 */
	protected JPanel getPropertyBackgroundColor(final URI_Builder_contribution contribution) {

		// The swatch is shared, so old handlers must be removed, or one click would open a chooser
		// for each item shown before.
		for (MouseListener listener_i : panelSelectedBackgroundColorView.getMouseListeners()) {
			panelSelectedBackgroundColorView.removeMouseListener(listener_i);					// remove previous mouse listeners
		}


		// The swatch reflects the stored backgroundColor field, not the component's own
		// background.
		panelSelectedBackgroundColorView.setBackground(backgroundColor);					// set selected color now into the panel
		panelSelectedBackgroundColorView.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JComponent compCopyOriginal = null;
				JComponent compCopyPreview = null;

				// Two separate copies let the chooser show the unchanged item next to a preview;
				// if copying fails, the trace is printed and the chooser still opens, with null
				// copies.
				try {
					compCopyOriginal = getCopyOfComponent(contribution);			// create copies for the original and the preview view
					compCopyPreview = getCopyOfComponent(contribution);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				
				// Multiplication comes before division, so a 1200x800 frame gives 900x600 without
				// early truncation.
				Dimension initialSize = new Dimension(URI_Builder_view.getFrame().getSize().width*3/4, URI_Builder_view.getFrame().getSize().height*3/4);		// 3/4 of the frame size
				// The callback applies each tried color only to the preview copy, so the item
				// itself changes only after the chooser returns a color.
				Color selectedColor = URIColorChooser.openColorChooser(panelSelectedBackgroundColorView, URI_Builder_view.getFrame().getLocationOnScreen(), initialSize, "Change background color",
						backgroundColor, compCopyOriginal, compCopyPreview, true, new URIColorChooser.URIColorChooserSetPreviewColorCallback() {
							@Override
							public void setColorToPreview(Color color, JComponent compPreview) {
								setNewBackgroundColorToComponent(color, compPreview);
							}
				});
				// Read after the chooser returns; since the callback only touches the preview
				// copy, this is still the item's color from before the edit.
				Color oldBackgroundColor = backgroundColor;
				// A null result leaves the item unchanged, as does picking the same color;
				// Color.equals compares the packed RGB value including alpha, so a change in alpha
				// alone counts as a change.
				if ((selectedColor != null)  && (!selectedColor.equals(oldBackgroundColor))) {		// only generate undo event in case something has changed
					setNewBackgroundColor(selectedColor);
					contribution.registerNewUndoEvent(new UndoableBackgroundColorEdit(URI_Item.this, oldBackgroundColor, selectedColor, true));
					contribution.loadProperties();																// update other related effective properties
				}
			}
		});
		
		
		return jPanelBackgroundColor;
	}

	/**
	 * Creates every border widget, assigns the static fields and assembles the panel tree from the
	 * innermost rows outward, finishing by locking the outer panel's minimum size. An IOException
	 * from the style or alignment icons leaves the method early, with the fields assigned so far
	 * already replaced and the panel tree unfinished. A missing transparency icon is tolerated.
	 */
	private static void buildPropertyBorder(URI_Builder_contribution contribution) throws IOException {
		// Side of every toggle button, 25 by 25. The style icons are scaled to 10 pixels less on
		// each side, so 15 by 15.
		Dimension buttonSize = new Dimension(25, 25);

		// Border
		jPanelBorder = new JPanel();
		// Components stacked in a Y_AXIS BoxLayout are lined up by alignmentX, so every child of
		// such a column uses LEFT_ALIGNMENT to keep its left edge flush.
		jPanelBorder.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorder.setLayout(new BoxLayout(jPanelBorder, BoxLayout.Y_AXIS));
		jPanelBorder.setBackground(PANEL_BACKGROUND);

		// Horizontal row that puts an indent spacer before the settings column, so the settings
		// appear to the right of the "Border:" label.
		JPanel jSubPanelBorder = new JPanel();
		jSubPanelBorder.setAlignmentX(Component.LEFT_ALIGNMENT);
		jSubPanelBorder.setLayout(new BoxLayout(jSubPanelBorder, BoxLayout.X_AXIS));
		jSubPanelBorder.setBackground(jPanelBorder.getBackground());

		// Top alignment keeps this column at the top of the horizontal row instead of being
		// centred beside the spacer.
		JPanel jPanelBorderSettings = new JPanel();
		jPanelBorderSettings.setAlignmentY(Component.TOP_ALIGNMENT);
		jPanelBorderSettings.setLayout(new BoxLayout(jPanelBorderSettings, BoxLayout.Y_AXIS));
		jPanelBorderSettings.setBackground(jPanelBorder.getBackground());

		JPanel jPanelBorderType = new JPanel();
		jPanelBorderType.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderType.setLayout(new BoxLayout(jPanelBorderType, BoxLayout.X_AXIS));
		jPanelBorderType.setBackground(jPanelBorder.getBackground());

		// Column for line border settings: thickness row, small gap, colour row.
		jPanelLineBorderProp = new JPanel();
		jPanelLineBorderProp.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelLineBorderProp.setLayout(new BoxLayout(jPanelLineBorderProp, BoxLayout.Y_AXIS));
		jPanelLineBorderProp.setBackground(jPanelBorder.getBackground());

		// Column for title border settings; it only receives the text block near the end of the
		// method.
		jPanelTitledBorderProp = new JPanel();
		jPanelTitledBorderProp.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelTitledBorderProp.setLayout(new BoxLayout(jPanelTitledBorderProp, BoxLayout.Y_AXIS));
		jPanelTitledBorderProp.setBackground(jPanelBorder.getBackground());

		// Read-only, non-focusable text areas serve as labels. Setting their min and max to the
		// preferred size stops BoxLayout from stretching them across the row.
		JTextArea textAreaBorder = new JTextArea();
		textAreaBorder.setText("Border:");
		textAreaBorder.setAlignmentX(Component.LEFT_ALIGNMENT);
		textAreaBorder.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBorder.setMinimumSize(textAreaBorder.getPreferredSize());
		textAreaBorder.setMaximumSize(textAreaBorder.getPreferredSize());
		textAreaBorder.setEditable(false);
		textAreaBorder.setFocusable(false);
		JTextArea textAreaBorderType = new JTextArea();
		textAreaBorderType.setText("Type:");
		textAreaBorderType.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBorderType.setMinimumSize(textAreaBorderType.getPreferredSize());
		textAreaBorderType.setMaximumSize(textAreaBorderType.getPreferredSize());
		textAreaBorderType.setEditable(false);
		textAreaBorderType.setFocusable(false);
		// Entries come from BorderTypes.values(), so the combo shows Empty, Line and Title in that
		// order.
		comboBoxBorderType = new JComboBox<BorderTypes>(BorderTypes.values());
		comboBoxBorderType.setAlignmentY(Component.CENTER_ALIGNMENT);
		comboBoxBorderType.setMinimumSize(comboBoxBorderType.getPreferredSize());
		comboBoxBorderType.setMaximumSize(comboBoxBorderType.getPreferredSize());
		jPanelBorderType.add(textAreaBorderType);
		// Fixed 13-pixel gap between the "Type:" label and its combo box.
		jPanelBorderType.add(GUI.createCustomHorizontalSpacing(13));
		jPanelBorderType.add(comboBoxBorderType);

		JPanel jPanelBorderThickness = new JPanel();
		jPanelBorderThickness.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderThickness.setLayout(new BoxLayout(jPanelBorderThickness, BoxLayout.X_AXIS));
		jPanelBorderThickness.setBackground(jPanelBorder.getBackground());
		JTextArea textAreaBorderThickness = new JTextArea();
		textAreaBorderThickness.setText("Line thickness:");
		textAreaBorderThickness.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBorderThickness.setMinimumSize(textAreaBorderThickness.getPreferredSize());
		textAreaBorderThickness.setMaximumSize(textAreaBorderThickness.getPreferredSize());
		textAreaBorderThickness.setEditable(false);
		textAreaBorderThickness.setFocusable(false);
		// The field gets a fixed min, preferred and max size from GUI.getSizeIntTextField(), so
		// long input scrolls inside the field instead of widening the row.
		textFieldBorderLineThickness = new JTextField();
		textFieldBorderLineThickness.setAlignmentX(Component.LEFT_ALIGNMENT);
		textFieldBorderLineThickness.setMinimumSize(GUI.getSizeIntTextField());
		textFieldBorderLineThickness.setPreferredSize(GUI.getSizeIntTextField());
		textFieldBorderLineThickness.setMaximumSize(GUI.getSizeIntTextField());
		// Posting the action event on focus loss sends the value to the field's action listeners,
		// just as pressing Enter would.
		textFieldBorderLineThickness.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// The isShowing check skips the event when focus is lost because the panel was
				// hidden or removed.
				if (textFieldBorderLineThickness.isShowing())
					textFieldBorderLineThickness.postActionEvent();
			}
		});
		jPanelBorderThickness.add(textAreaBorderThickness);
		jPanelBorderThickness.add(GUI.createSmallHorizontalSpacing());
		jPanelBorderThickness.add(textFieldBorderLineThickness);

		JPanel jPanelBorderColor = new JPanel();
		jPanelBorderColor.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderColor.setLayout(new BoxLayout(jPanelBorderColor, BoxLayout.X_AXIS));
		jPanelBorderColor.setBackground(jPanelBorder.getBackground());
		JTextArea textAreaBorderColor = new JTextArea();
		textAreaBorderColor.setText("Color:");
		textAreaBorderColor.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBorderColor.setMinimumSize(textAreaBorderColor.getPreferredSize());
		textAreaBorderColor.setMaximumSize(textAreaBorderColor.getPreferredSize());
		textAreaBorderColor.setEditable(false);
		textAreaBorderColor.setFocusable(false);
		// View of current selected color.
		ImageIcon iconTransparent = null;
		try {
			// Loaded through URIColorChooser's class loader, while the style and alignment icons
			// below use URI_TextItem's.
			iconTransparent = ImageIconTools.getIcon(IC_File_2.getResourceInputStream(
					URIColorChooser.class.getClassLoader(), "Icons/transparent_icon.png"));
		} catch (IOException e) {
			// without the icon the view is painted without the transparency pattern
		}
		// Captured as a final local so the anonymous panel can use it. It is null when loading
		// failed.
		final Image bgImage = (iconTransparent != null) ? iconTransparent.getImage() : null;
		// Swatch panel whose paintComponent first draws the pattern image at the top-left corner
		// and then lets the superclass paint its background over it.
		panelSelectedBorderColorView = new JPanel() {
			private static final long serialVersionUID = 5757654611297613116L;

			@Override
			protected void paintComponent(Graphics g) {
				// Because the superclass paints after this call, the pattern shows only where the
				// swatch's background colour is partly transparent. A fully opaque colour covers
				// it entirely.
				g.drawImage(bgImage, 0, 0, null);
				super.paintComponent(g);
			}
		};
		panelSelectedBorderColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
		panelSelectedBorderColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Only preferred and max size are fixed to 50 by 22; no minimum is set here.
		panelSelectedBorderColorView.setPreferredSize(COLORCHOOSER_SIZE);
		panelSelectedBorderColorView.setMaximumSize(panelSelectedBorderColorView.getPreferredSize());

		jPanelBorderColor.add(textAreaBorderColor);
		jPanelBorderColor.add(GUI.createCustomHorizontalSpacing(5));
		jPanelBorderColor.add(panelSelectedBorderColorView);

		// Thickness above colour, with a very small gap between them.
		jPanelLineBorderProp.add(jPanelBorderThickness);
		jPanelLineBorderProp.add(GUI.createVerySmallVerticalSpacing());
		jPanelLineBorderProp.add(jPanelBorderColor);

		// Block for title settings: the "Text:" label on top, then an indented column with the
		// text input, font, colour and alignment.
		JPanel jPanelBorderText = new JPanel();
		jPanelBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderText.setLayout(new BoxLayout(jPanelBorderText, BoxLayout.Y_AXIS));
		jPanelBorderText.setBackground(jPanelBorder.getBackground());

		JPanel jSubPanelBorderText = new JPanel();
		jSubPanelBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
		jSubPanelBorderText.setLayout(new BoxLayout(jSubPanelBorderText, BoxLayout.X_AXIS));
		jSubPanelBorderText.setBackground(jPanelBorder.getBackground());

		JPanel jPanelBorderTextSettings = new JPanel();
		jPanelBorderTextSettings.setAlignmentY(Component.TOP_ALIGNMENT);
		jPanelBorderTextSettings.setLayout(new BoxLayout(jPanelBorderTextSettings, BoxLayout.Y_AXIS));
		jPanelBorderTextSettings.setBackground(jPanelBorder.getBackground());

		// Label for the title text block, placed above it rather than beside it.
		JTextArea textAreaBorderText = new JTextArea();
		textAreaBorderText.setText("Text:");
		textAreaBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Takes its min and max size from the "Color:" label's preferred size instead of its own.
		textAreaBorderText.setMinimumSize(textAreaBorderColor.getPreferredSize());
		textAreaBorderText.setMaximumSize(textAreaBorderColor.getPreferredSize());
		textAreaBorderText.setEditable(false);
		textAreaBorderText.setFocusable(false);

		// A JTextArea dressed as a text field: it borrows the border and background of fresh
		// JTextField instances, so it looks like the single-line inputs while allowing several
		// lines.
		textFieldBorderText = new JTextArea();
		textFieldBorderText.setAlignmentX(Component.LEFT_ALIGNMENT);
		textFieldBorderText.setBorder(new JTextField().getBorder());
		textFieldBorderText.setBackground((new JTextField()).getBackground());
		textFieldBorderText.setEditable(true);
		textFieldBorderText.setFocusable(true);
		// Only a minimum size is set, so the layout may let it grow taller as text lines are
		// added.
		textFieldBorderText.setMinimumSize(GUI.getSizeStringTextField());
		// Every insert, remove or attribute change ends in update(), which schedules the relayout
		// instead of doing it inside the document event.
		textFieldBorderText.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				update();
			}

			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void changedUpdate(DocumentEvent e) {
				update();
			}

			// Edits are folded together through a fixed task name: while TaskManager reports a
			// task under that name, no second one is added. A fast burst of typing therefore
			// queues one relayout, not one per keystroke.
			private void update() {
				String taskName = "URI_Item border text property: update document listener of textFieldBorderText";
				// The name string is the only key for the check, so changing it in one place but
				// not both would break the folding of edits.
				if (!TaskManager.contains(taskName)) {
					// The queued task revalidates the text area so its new line count affects its
					// size, then asks the contribution to resize the properties panel around it.
					// The captured contribution is the one passed to this build.
					TaskManager.addTask(new Task(taskName, new Runnable() {
						public void run() {
							textFieldBorderText.revalidate();
							contribution.resizePropertiesPanel();
						}
					}));
				}
			}
		});
		// Shift+Enter inserts a new line, using the action that Enter had
		// before
		textFieldBorderText.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK), "addNewLineAction");
		// Order matters here. The action map lookup reads the action bound to plain Enter (the
		// area's default line break) before Enter is rebound below; done the other way round,
		// Shift+Enter would pick up the "enterText" binding instead of the line break.
		textFieldBorderText.getActionMap().put("addNewLineAction", textFieldBorderText.getActionMap().get(textFieldBorderText.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))));
		// Make enter key act as in a text field, i.e. perform actions while
		// the actual value of the text area remains unchanged.
		textFieldBorderText.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterText");


		JPanel jPanelBorderFont = new JPanel();
		jPanelBorderFont.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderFont.setLayout(new BoxLayout(jPanelBorderFont, BoxLayout.Y_AXIS));
		jPanelBorderFont.setBackground(jPanelBorder.getBackground());

		JTextArea textAreaBorderFont = new JTextArea();
		textAreaBorderFont.setText("Font:");
		textAreaBorderFont.setAlignmentX(Component.LEFT_ALIGNMENT);
		textAreaBorderFont.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBorderFont.setMinimumSize(textAreaBorderFont.getPreferredSize());
		textAreaBorderFont.setMaximumSize(textAreaBorderFont.getPreferredSize());
		textAreaBorderFont.setEditable(false);
		textAreaBorderFont.setFocusable(false);

		JPanel jPanelBorderFontFamily = new JPanel();
		jPanelBorderFontFamily.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderFontFamily.setLayout(new BoxLayout(jPanelBorderFontFamily, BoxLayout.X_AXIS));
		jPanelBorderFontFamily.setBackground(jPanelBorderFont.getBackground());
		JTextArea textAreaFontFamily = new JTextArea();
		textAreaFontFamily.setText("Family:");
		textAreaFontFamily.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaFontFamily.setMinimumSize(textAreaFontFamily.getPreferredSize());
		textAreaFontFamily.setMaximumSize(textAreaFontFamily.getPreferredSize());
		textAreaFontFamily.setEditable(false);
		textAreaFontFamily.setFocusable(false);
		// Font names are read once here, so fonts added later appear only when the panel is
		// rebuilt.
		comboboxFontFamily = new JComboBox<String>(URIFont.getAvailableFonts());
		comboboxFontFamily.setAlignmentY(Component.CENTER_ALIGNMENT);
		comboboxFontFamily.setMinimumSize(comboboxFontFamily.getPreferredSize());
		comboboxFontFamily.setMaximumSize(comboboxFontFamily.getPreferredSize());
		jPanelBorderFontFamily.add(GUI.createHorizontalSpacing());
		jPanelBorderFontFamily.add(textAreaFontFamily);
		jPanelBorderFontFamily.add(GUI.createCustomHorizontalSpacing(5));
		jPanelBorderFontFamily.add(comboboxFontFamily);

		JPanel jPanelBorderFontStyle = new JPanel();
		jPanelBorderFontStyle.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderFontStyle.setLayout(new BoxLayout(jPanelBorderFontStyle, BoxLayout.X_AXIS));
		jPanelBorderFontStyle.setBackground(jPanelBorderFont.getBackground());
		JTextArea textAreaFontStyle = new JTextArea();
		textAreaFontStyle.setText("Style:");
		textAreaFontStyle.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaFontStyle.setMinimumSize(textAreaFontStyle.getPreferredSize());
		textAreaFontStyle.setMaximumSize(textAreaFontStyle.getPreferredSize());
		textAreaFontStyle.setEditable(false);
		textAreaFontStyle.setFocusable(false);
		// Style toggles are explicitly enabled and take the row's background so they blend with
		// the panel.
		buttonBoldStyle = new JToggleButton();
		buttonBoldStyle.setBackground(jPanelBorderFontStyle.getBackground());
		buttonBoldStyle.setToolTipText("Bold");
		buttonBoldStyle.setEnabled(true);
		// Pressing Enter on a focused toggle calls doClick, which flips its selection and fires
		// its listeners like a mouse click.
		Action buttonBoldEnterAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				buttonBoldStyle.doClick();
			}
		};
		// The binding lives in the WHEN_FOCUSED input map, so Enter toggles only the button that
		// has focus.
		buttonBoldStyle.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"enterAction");
		buttonBoldStyle.getActionMap().put("enterAction", buttonBoldEnterAction);
		buttonItalicStyle = new JToggleButton();
		buttonItalicStyle.setBackground(jPanelBorderFontStyle.getBackground());
		buttonItalicStyle.setToolTipText("Italic");
		buttonItalicStyle.setEnabled(true);
		Action buttonItalicEnterAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				buttonItalicStyle.doClick();
			}
		};
		buttonItalicStyle.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"enterAction");
		buttonItalicStyle.getActionMap().put("enterAction", buttonItalicEnterAction);
		buttonUnderlineStyle = new JToggleButton();
		buttonUnderlineStyle.setBackground(jPanelBorderFontStyle.getBackground());
		buttonUnderlineStyle.setToolTipText("Underline");
		buttonUnderlineStyle.setEnabled(true);
		Action buttonUnderlineEnterAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				buttonUnderlineStyle.doClick();
			}
		};
		buttonUnderlineStyle.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"enterAction");
		buttonUnderlineStyle.getActionMap().put("enterAction", buttonUnderlineEnterAction);
		// Icons are loaded, scaled to 15 by 15 and set, then each button is locked to 25 by 25.
		// The size locks are inside the try, so they are not applied if any icon fails to load.
		try {
			// 25 - 10 = 15 on each side, leaving a 5-pixel margin around the icon within the
			// 25-pixel button.
			Dimension iconSize = new Dimension(buttonSize.width - 10, buttonSize.height - 10);
			ImageIcon iconBold = ImageIconTools.getScaledImageIcon(
					ImageIconTools.getIcon(
							IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/bold.png")),
					true, iconSize);
			ImageIcon iconItalic = ImageIconTools.getScaledImageIcon(
					ImageIconTools.getIcon(
							IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/italics.png")),
					true, iconSize);
			ImageIcon iconUnderline = ImageIconTools.getScaledImageIcon(
					ImageIconTools.getIcon(
							IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(), "Icons/underline.png")),
					true, iconSize);
			buttonBoldStyle.setIcon(iconBold);
			buttonItalicStyle.setIcon(iconItalic);
			buttonUnderlineStyle.setIcon(iconUnderline);
			buttonBoldStyle.setPreferredSize(buttonSize);
			buttonBoldStyle.setMinimumSize(buttonBoldStyle.getPreferredSize());
			buttonBoldStyle.setMaximumSize(buttonBoldStyle.getPreferredSize());
			buttonItalicStyle.setPreferredSize(buttonSize);
			buttonItalicStyle.setMinimumSize(buttonItalicStyle.getPreferredSize());
			buttonItalicStyle.setMaximumSize(buttonItalicStyle.getPreferredSize());
			buttonUnderlineStyle.setPreferredSize(buttonSize);
			buttonUnderlineStyle.setMinimumSize(buttonUnderlineStyle.getPreferredSize());
			buttonUnderlineStyle.setMaximumSize(buttonUnderlineStyle.getPreferredSize());
		} catch (IOException e) {
			// The exception is passed on unchanged, so the build stops here and the caller must
			// handle the missing icon.
			throw e;
		}
		jPanelBorderFontStyle.add(GUI.createHorizontalSpacing());
		jPanelBorderFontStyle.add(textAreaFontStyle);
		jPanelBorderFontStyle.add(GUI.createCustomHorizontalSpacing(12));
		jPanelBorderFontStyle.add(buttonBoldStyle);
		jPanelBorderFontStyle.add(GUI.createSmallHorizontalSpacing());
		jPanelBorderFontStyle.add(buttonItalicStyle);
		jPanelBorderFontStyle.add(GUI.createSmallHorizontalSpacing());
		jPanelBorderFontStyle.add(buttonUnderlineStyle);

		JPanel jPanelBorderFontSize = new JPanel();
		jPanelBorderFontSize.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderFontSize.setLayout(new BoxLayout(jPanelBorderFontSize, BoxLayout.X_AXIS));
		jPanelBorderFontSize.setBackground(jPanelBorder.getBackground());
		JTextArea textAreaBorderFontSize = new JTextArea();
		textAreaBorderFontSize.setText("Size:");
		textAreaBorderFontSize.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBorderFontSize.setMinimumSize(textAreaBorderFontSize.getPreferredSize());
		textAreaBorderFontSize.setMaximumSize(textAreaBorderFontSize.getPreferredSize());
		textAreaBorderFontSize.setEditable(false);
		textAreaBorderFontSize.setFocusable(false);
		// Same fixed-size integer field as the thickness input, with the same focus-loss commit.
		textFieldBorderFontSize = new JTextField();
		textFieldBorderFontSize.setAlignmentY(Component.CENTER_ALIGNMENT);
		textFieldBorderFontSize.setMinimumSize(GUI.getSizeIntTextField());
		textFieldBorderFontSize.setPreferredSize(GUI.getSizeIntTextField());
		textFieldBorderFontSize.setMaximumSize(GUI.getSizeIntTextField());
		// Posts the action only while showing, which keeps hiding or removing the panel from
		// firing a size update.
		textFieldBorderFontSize.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (textFieldBorderFontSize.isShowing())
					textFieldBorderFontSize.postActionEvent();
			}
		});
		jPanelBorderFontSize.add(GUI.createHorizontalSpacing());
		jPanelBorderFontSize.add(textAreaBorderFontSize);
		jPanelBorderFontSize.add(GUI.createCustomHorizontalSpacing(21));
		jPanelBorderFontSize.add(textFieldBorderFontSize);

		// Font section layout: "Font:" label, then family, style and size rows, each separated by
		// a very small vertical gap and indented by a leading horizontal spacer.
		jPanelBorderFont.add(textAreaBorderFont);
		jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorderFont.add(jPanelBorderFontFamily);
		jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorderFont.add(jPanelBorderFontStyle);
		jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorderFont.add(jPanelBorderFontSize);

		JPanel jPanelBorderTextColor = new JPanel();
		jPanelBorderTextColor.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderTextColor.setLayout(new BoxLayout(jPanelBorderTextColor, BoxLayout.X_AXIS));
		jPanelBorderTextColor.setBackground(jPanelBorder.getBackground());
		JTextArea textAreaBorderTextColor = new JTextArea();
		textAreaBorderTextColor.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBorderTextColor.setText("Color:");
		textAreaBorderTextColor.setEditable(false);
		textAreaBorderTextColor.setFocusable(false);
		textAreaBorderTextColor.setMinimumSize(textAreaBorderTextColor.getPreferredSize());
		textAreaBorderTextColor.setMaximumSize(textAreaBorderTextColor.getPreferredSize());
		// Plain JPanel swatch with no transparency pattern. It is not focusable, so keyboard focus
		// skips it.
		panelSelectedBorderTextColorView = new JPanel();
		panelSelectedBorderTextColorView.setAlignmentY(Component.CENTER_ALIGNMENT);
		panelSelectedBorderTextColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		panelSelectedBorderTextColorView.setPreferredSize(COLORCHOOSER_SIZE);
		panelSelectedBorderTextColorView.setMaximumSize(panelSelectedBorderTextColorView.getPreferredSize());
		panelSelectedBorderTextColorView.setFocusable(false);
		jPanelBorderTextColor.add(textAreaBorderTextColor);
		jPanelBorderTextColor.add(GUI.createSmallHorizontalSpacing());
		jPanelBorderTextColor.add(panelSelectedBorderTextColorView);
		// The minimum is taken after the label, spacer and swatch are added, so the row cannot
		// shrink below their combined preferred width.
		jPanelBorderTextColor.setMinimumSize(jPanelBorderTextColor.getPreferredSize());

		JPanel jPanelBorderTextAlignment = new JPanel();
		jPanelBorderTextAlignment.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelBorderTextAlignment.setLayout(new BoxLayout(jPanelBorderTextAlignment, BoxLayout.X_AXIS));
		jPanelBorderTextAlignment.setBackground(jPanelBorder.getBackground());
		JTextArea textAreaBorderTextAlignment = new JTextArea();
		textAreaBorderTextAlignment.setText("Alignment:");
		textAreaBorderTextAlignment.setAlignmentX(Component.LEFT_ALIGNMENT);
		textAreaBorderTextAlignment.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaBorderTextAlignment.setMinimumSize(textAreaBorderTextAlignment.getPreferredSize());
		textAreaBorderTextAlignment.setMaximumSize(textAreaBorderTextAlignment.getPreferredSize());
		textAreaBorderTextAlignment.setEditable(false);
		textAreaBorderTextAlignment.setFocusable(false);
		// Alignment toggles follow the same pattern as the style toggles, but each one has its own
		// action name in the maps.
		buttonBorderTextHorizAlignLeft = new JToggleButton();
		buttonBorderTextHorizAlignLeft.setBackground(jPanelBorderTextAlignment.getBackground());
		buttonBorderTextHorizAlignLeft.setToolTipText("Align Left");
		buttonBorderTextHorizAlignLeft.setEnabled(true);
		// Enter on a focused alignment toggle calls doClick, which flips its selection and fires
		// its listeners.
		Action buttonBorderTextHorizAlignLeftAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				buttonBorderTextHorizAlignLeft.doClick();
			}
		};
		buttonBorderTextHorizAlignLeft.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "borderTextHorizAlignLeftAction");
		buttonBorderTextHorizAlignLeft.getActionMap().put("borderTextHorizAlignLeftAction", buttonBorderTextHorizAlignLeftAction);
		buttonBorderTextHorizAlignCenter = new JToggleButton();
		buttonBorderTextHorizAlignCenter.setBackground(jPanelBorderTextAlignment.getBackground());
		buttonBorderTextHorizAlignCenter.setToolTipText("Align Center");
		buttonBorderTextHorizAlignCenter.setEnabled(true);
		Action buttonBorderTextHorizAlignCenterAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				buttonBorderTextHorizAlignCenter.doClick();
			}
		};
		buttonBorderTextHorizAlignCenter.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "borderTextHorizAlignCenterAction");
		buttonBorderTextHorizAlignCenter.getActionMap().put("borderTextHorizAlignCenterAction", buttonBorderTextHorizAlignCenterAction);
		buttonBorderTextHorizAlignRight = new JToggleButton();
		buttonBorderTextHorizAlignRight.setBackground(jPanelBorderTextAlignment.getBackground());
		buttonBorderTextHorizAlignRight.setToolTipText("Align Right");
		buttonBorderTextHorizAlignRight.setEnabled(true);
		Action buttonBorderTextHorizAlignRightAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				buttonBorderTextHorizAlignRight.doClick();
			}
		};
		buttonBorderTextHorizAlignRight.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "borderTextHorizAlignRightAction");
		buttonBorderTextHorizAlignRight.getActionMap().put("borderTextHorizAlignRightAction", buttonBorderTextHorizAlignRightAction);
		try {
			// Unlike the style icons, alignment icons are scaled to the full 25 by 25 button size,
			// with no margin.
			Dimension iconSize = new Dimension(buttonSize.width, buttonSize.height);
			ImageIcon iconTextHorizontalAlignLeft = ImageIconTools.getScaledImageIcon(
					ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(),
							"Icons/TextHorizontalAlignLeft.png")),
					true, iconSize);
			ImageIcon iconTextHorizontalAlignCenter = ImageIconTools.getScaledImageIcon(
					ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(),
							"Icons/TextHorizontalAlignCenter.png")),
					true, iconSize);
			ImageIcon iconTextHorizontalAlignRight = ImageIconTools.getScaledImageIcon(
					ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI_TextItem.class.getClassLoader(),
							"Icons/TextHorizontalAlignRight.png")),
					true, iconSize);
			buttonBorderTextHorizAlignLeft.setIcon(iconTextHorizontalAlignLeft);
			buttonBorderTextHorizAlignLeft.setPreferredSize(buttonSize);
			buttonBorderTextHorizAlignLeft
					.setMinimumSize(buttonBorderTextHorizAlignLeft.getPreferredSize());
			buttonBorderTextHorizAlignLeft
					.setMaximumSize(buttonBorderTextHorizAlignLeft.getPreferredSize());
			buttonBorderTextHorizAlignCenter.setIcon(iconTextHorizontalAlignCenter);
			buttonBorderTextHorizAlignCenter.setPreferredSize(buttonSize);
			buttonBorderTextHorizAlignCenter
					.setMinimumSize(buttonBorderTextHorizAlignCenter.getPreferredSize());
			buttonBorderTextHorizAlignCenter
					.setMaximumSize(buttonBorderTextHorizAlignCenter.getPreferredSize());
			buttonBorderTextHorizAlignRight.setIcon(iconTextHorizontalAlignRight);
			buttonBorderTextHorizAlignRight.setPreferredSize(buttonSize);
			buttonBorderTextHorizAlignRight
					.setMinimumSize(buttonBorderTextHorizAlignRight.getPreferredSize());
			buttonBorderTextHorizAlignRight
					.setMaximumSize(buttonBorderTextHorizAlignRight.getPreferredSize());
		} catch (IOException e) {
			// Passes the load failure on, which ends the build before the alignment row is
			// assembled.
			throw e;
		}
		jPanelBorderTextAlignment.add(textAreaBorderTextAlignment);
		jPanelBorderTextAlignment.add(GUI.createSmallHorizontalSpacing());
		jPanelBorderTextAlignment.add(buttonBorderTextHorizAlignLeft);
		jPanelBorderTextAlignment.add(GUI.createSmallHorizontalSpacing());
		jPanelBorderTextAlignment.add(buttonBorderTextHorizAlignCenter);
		jPanelBorderTextAlignment.add(GUI.createSmallHorizontalSpacing());
		jPanelBorderTextAlignment.add(buttonBorderTextHorizAlignRight);
		jPanelBorderTextAlignment.setMinimumSize(jPanelBorderTextAlignment.getPreferredSize());

		// Text input first, then the font, colour and alignment rows, with very small vertical
		// gaps between them.
		jPanelBorderTextSettings.add(textFieldBorderText);
		jPanelBorderTextSettings.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorderTextSettings.add(jPanelBorderFont);
		jPanelBorderTextSettings.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorderTextSettings.add(jPanelBorderTextColor);
		jPanelBorderTextSettings.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorderTextSettings.add(jPanelBorderTextAlignment);
		// The leading spacer indents the text settings under the "Text:" label.
		jSubPanelBorderText.add(GUI.createHorizontalSpacing());
		jSubPanelBorderText.add(jPanelBorderTextSettings);
		jPanelBorderText.add(textAreaBorderText);
		jPanelBorderText.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorderText.add(jSubPanelBorderText);

		String here = "following is temp added. Complete and also add border position";

		// The title border column gets only the text block, after that block is fully assembled.
		jPanelTitledBorderProp.add(jPanelBorderText);

		// Order within the settings column: type row, line border props, then title border props.
		jPanelBorderSettings.add(jPanelBorderType);
		jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorderSettings.add(jPanelLineBorderProp);
		jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorderSettings.add(jPanelTitledBorderProp);
		// Indent spacer first, so the settings column sits to the right of the "Border:" label.
		jSubPanelBorder.add(GUI.createHorizontalSpacing());
		jSubPanelBorder.add(jPanelBorderSettings);
		jPanelBorder.add(textAreaBorder);
		jPanelBorder.add(GUI.createVerySmallVerticalSpacing());
		jPanelBorder.add(jSubPanelBorder);
		jPanelBorder.add(GUI.createSmallVerticalSpacing());
		// Runs last because the preferred size depends on every nested child added above. Taking
		// it earlier would lock a smaller minimum.
		jPanelBorder.setMinimumSize(jPanelBorder.getPreferredSize());
	}
	/**
	 * Rebinds the shared editor to this item and returns it. It must run again each time a
	 * different item is edited, because the listeners close over this instance and over the
	 * contribution passed in.
	 */
	protected JPanel getPropertyBorder(URI_Builder_contribution contribution) {
		
		// first remove all event listeners of all gui elements
		for (ItemListener listener_i : comboBoxBorderType.getItemListeners()) {
			comboBoxBorderType.removeItemListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : textFieldBorderLineThickness.getActionListeners()) {
			textFieldBorderLineThickness.removeActionListener(listener_i); //Remove listener
		}
		for (MouseListener listener_i : panelSelectedBorderColorView.getMouseListeners()) {
			panelSelectedBorderColorView.removeMouseListener(listener_i);
		}
		for (ItemListener listener_i : comboboxFontFamily.getItemListeners()) {
			comboboxFontFamily.removeItemListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonBoldStyle.getActionListeners()) {
			buttonBoldStyle.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonItalicStyle.getActionListeners()) {
			buttonItalicStyle.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonUnderlineStyle.getActionListeners()) {
			buttonUnderlineStyle.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : textFieldBorderFontSize.getActionListeners()) {
			textFieldBorderFontSize.removeActionListener(listener_i); //Remove listener
		}
		for (MouseListener listener_i : panelSelectedBorderTextColorView.getMouseListeners()) {
			panelSelectedBorderTextColorView.removeMouseListener(listener_i);
		}
		for (ActionListener listener_i : buttonBorderTextHorizAlignLeft.getActionListeners()) {
			buttonBorderTextHorizAlignLeft.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonBorderTextHorizAlignCenter.getActionListeners()) {
			buttonBorderTextHorizAlignCenter.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonBorderTextHorizAlignRight.getActionListeners()) {
			buttonBorderTextHorizAlignRight.removeActionListener(listener_i); //Remove listener
		}
		
		// Load the widget values first and attach the listeners afterwards, so loading does not
		// trigger a change handler.
		BorderTypes borderType = getBorderType();
		// Example: for Line, the line-property panel is shown and the titled panel is hidden; for
		// Title, both are shown.
		jPanelLineBorderProp.setVisible(borderType == BorderTypes.Title || borderType == BorderTypes.Line);
		jPanelTitledBorderProp.setVisible(borderType == BorderTypes.Title);
		// The selection is set before the listener is added, so this programmatic change records
		// no undo entry.
		comboBoxBorderType.setSelectedItem(borderType);
		comboBoxBorderType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A combo box fires a DESELECTED event for the old item and a SELECTED event for
				// the new one; reacting only to SELECTED gives one undo entry per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					BorderTypes newBorderType = (BorderTypes) ((JComboBox <BorderTypes>)e.getSource()).getSelectedItem();
					// The old snapshot must be taken before setNewBorderType, which works on the
					// border field; if taken afterwards, both snapshots would hold the new state.
					Border oldBorder = getCopyOfBorder(border);
					setNewBorderType(newBorderType);
					Border newBorder = getCopyOfBorder(border);
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
					contribution.loadProperties();
				}
			}
		});
		
		textFieldBorderLineThickness.setText(Integer.toString(getBorderLineThickness()));
		textFieldBorderLineThickness.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int newBorderThickness = 0;
				try {
					// Text that is not a valid int, such as "abc" or "", is rejected. The field is
					// reset to the current thickness and nothing is recorded.
					newBorderThickness = Integer.parseInt(((JTextField) e.getSource()).getText());
				} catch (NumberFormatException  exception) {
					textFieldBorderLineThickness.setText(Integer.toString(getBorderLineThickness()));
					return;
				}
				
				int oldBorderThickness = getBorderLineThickness();
				// Text that parses to the current value, such as "05" when the thickness is 5,
				// adds no undo entry.
				if (oldBorderThickness != newBorderThickness) {
					Border oldBorder = getCopyOfBorder(border);
					setNewBorderLineThickness(newBorderThickness);
					Border newBorder = getCopyOfBorder(border);
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
					contribution.loadProperties();
				}
			}
		});

		panelSelectedBorderColorView.setBackground(getBorderColor());
		panelSelectedBorderColorView.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				
				// Two independent copies are requested, one shown as the unchanged original and
				// one that the chooser recolours as a preview. If copying throws IOException, the
				// trace is printed and null is passed in its place.
				JComponent compCopyOriginal = null;
				JComponent compCopyPreview = null;
				try {
					compCopyOriginal = getCopyOfComponent(contribution);
					compCopyPreview = getCopyOfComponent(contribution);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				// The chooser opens at three quarters of the main frame's size; for an 1200x800
				// frame that gives 900x600.
				Dimension initialSize = new Dimension(URI_Builder_view.getFrame().getSize().width * 3 / 4,
						URI_Builder_view.getFrame().getSize().height * 3 / 4);
				Color selectedColor = URIColorChooser.openColorChooser(panelSelectedBorderColorView,
						URI_Builder_view.getFrame().getLocationOnScreen(),
						initialSize, "Change border color", getBorderColor(), compCopyOriginal, compCopyPreview, true,
						new URIColorChooser.URIColorChooserSetPreviewColorCallback() {

							@Override
							public void setColorToPreview(Color color, JComponent compPreview) {

								// The static overload builds a recoloured border from the
								// preview's own border, so the item itself stays unchanged until a
								// color is confirmed.
								Border newBorder = URI_Item.setNewBorderColor(color, compPreview.getBorder());
								compPreview.setBorder(newBorder);
							}
							
						});
					
				Color oldColor = getBorderColor();
				// A null result or the unchanged color leaves the border and the undo history
				// untouched.
				if (selectedColor != null && !selectedColor.equals(oldColor)) {
					Border oldBorder = getCopyOfBorder(border);
					setNewBorderColor(selectedColor);
					Border newBorder = getCopyOfBorder(border);
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
					contribution.loadProperties();
				}
			}
		});

		String borderText = getBorderText();
		// All title-text controls below are loaded and wired only when the border has text;
		// otherwise they keep their earlier values and have no listeners.
		if (borderText != null) {
			// The text area shows the plain text extracted from the formatted border string, and
			// edits are merged back into that string on commit.
			textFieldBorderText.setText(URIHTML.getTextInTextFormat(borderText));
			
			Action enterTextAction = new AbstractAction() {
				private static final long serialVersionUID = -1978190385337185071L;

				@Override
				public void actionPerformed(ActionEvent e) {
					String oldBorderText = getBorderText();
					// setTextInTextFormat merges the edited plain text into the old formatted
					// string, keeping the formatting around it. An unchanged result records
					// nothing.
					String newBorderText = URIHTML.setTextInTextFormat(textFieldBorderText.getText(), oldBorderText);
					if (!oldBorderText.equals(newBorderText)) {
						Border oldBorder = getCopyOfBorder(border);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
			};

			// The action runs only if the text area's input map binds some key stroke to the name
			// "enterText"; putting it in the action map alone does not fire it.
			textFieldBorderText.getActionMap().put("enterText", enterTextAction);
			String borderTitle = getBorderText();
			if (borderTitle != null) {
				// The font family is read from the current border text, and the listener is added
				// after it, so this selection records no undo entry.
				comboboxFontFamily.setSelectedItem(URIHTML.getTextFormatFontFamily(borderTitle));
				comboboxFontFamily.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							String newFontFamily = (String)((JComboBox <String>)e.getSource()).getSelectedItem();
							Border oldBorder = getCopyOfBorder(border);
							// The new text is built from the text as it is at event time, not from
							// the value captured when the panel was built, so earlier edits are
							// kept.
							String newBorderText = URIHTML.setTextFormatFontFamily(newFontFamily, getBorderText());
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
					}
				});
				// setSelected does not fire ActionListeners, so loading the state here cannot
				// trigger the handler below.
				buttonBoldStyle.setSelected(URIHTML.isTextFormatFontBold(borderTitle));
				// The content area is filled only while the button is selected, which is how an
				// active style shows on screen.
				buttonBoldStyle.setContentAreaFilled(buttonBoldStyle.isSelected());
				buttonBoldStyle.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String oldBorderText = getBorderText();
						boolean bOldBold = URIHTML.isTextFormatFontBold(oldBorderText);
						// The button has already toggled when the action fires, so isSelected
						// holds the requested state, and it is compared with the state parsed from
						// the text.
						boolean bNewBold = ((JToggleButton)e.getSource()).isSelected();
						if (bOldBold != bNewBold) {
							Border oldBorder = getCopyOfBorder(border);
							String newBorderText = URIHTML.setTextFormatFontBold(bNewBold, oldBorderText);
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
						
					}
					
				});
				buttonItalicStyle.setSelected(URIHTML.isTextFormatFontItalic(borderText));
				buttonItalicStyle.setContentAreaFilled(buttonItalicStyle.isSelected());
				buttonItalicStyle.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String oldBorderText = getBorderText();
						boolean bOldItalic = URIHTML.isTextFormatFontItalic(oldBorderText);
						boolean bNewItalic = ((JToggleButton)e.getSource()).isSelected();
						if (bOldItalic != bNewItalic) {
							String newBorderText = URIHTML.setTextFormatFontItalic(bNewItalic, oldBorderText);
							Border oldBorder = getCopyOfBorder(border);
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
					}
					
				});
				buttonUnderlineStyle.setSelected(URIHTML.isTextFormatFontUnderline(borderText));
				buttonUnderlineStyle.setContentAreaFilled(buttonUnderlineStyle.isSelected());
				buttonUnderlineStyle.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String oldBorderText = getBorderText();
						boolean bOldUnderline = URIHTML.isTextFormatFontUnderline(oldBorderText);
						boolean bNewUnderline = ((JToggleButton)e.getSource()).isSelected();
						if (bOldUnderline != bNewUnderline) {
							String newBorderText = URIHTML.setTextFormatFontUnderline(bNewUnderline, oldBorderText);
							Border oldBorder = getCopyOfBorder(border);
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
					}
					
				});
				textFieldBorderFontSize.setText(Integer.toString(URIHTML.getTextFormatFontSize(borderText)));
				textFieldBorderFontSize.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String oldBorderText = getBorderText();
						int oldFontSize = URIHTML.getTextFormatFontSize(oldBorderText);
						// Defaults to the old size, so if parsing fails the field is reset to that
						// size and the method returns before any change.
						int newFontSize = oldFontSize;
						try {
							newFontSize = Integer.parseInt(((JTextField) e.getSource()).getText());
						} catch (NumberFormatException  exception) {
							textFieldBorderFontSize.setText(Integer.toString(oldFontSize));
							return;
						}
						// Example: the text holds size 12 and the user enters 14. The size in the
						// string is rewritten, the border title is replaced, and one undo entry
						// records 12 to 14.
						if (oldFontSize != newFontSize) {
							String newBorderText = URIHTML.setTextFormatFontSize(newFontSize, oldBorderText);
							Border oldBorder = getCopyOfBorder(border);
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
					}
					
				});
			}
			// The swatch shows the text color parsed from the current border text.
			panelSelectedBorderTextColorView.setBackground(URIHTML.getTextFormatColor(getBorderText()));
			panelSelectedBorderTextColorView.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					
					JComponent compCopyOriginal = null;
					JComponent compCopyPreview = null;
					try {
						compCopyOriginal = getCopyOfComponent(contribution);
						compCopyPreview = getCopyOfComponent(contribution);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					// Captured once per click. Each preview call below starts again from this
					// text, so preview colors do not build up on one another.
					String oldBorderText = getBorderText();
					Color oldColor = URIHTML.getTextFormatColor(oldBorderText);
					
					Dimension initialSize = new Dimension(URI_Builder_view.getFrame().getSize().width * 3 / 4,
							URI_Builder_view.getFrame().getSize().height * 3 / 4);
					Color selectedColor = URIColorChooser.openColorChooser(
							panelSelectedBorderTextColorView,
							URI_Builder_view.getFrame().getLocationOnScreen(),
							initialSize, "Change border text color", oldColor, compCopyOriginal, compCopyPreview, false,
							new URIColorChooser.URIColorChooserSetPreviewColorCallback() {

								@Override
								public void setColorToPreview(Color color, JComponent compPreview) {
									// This local variable shadows the field border; only the
									// preview component's title is changed here, never the item's
									// border.
									TitledBorder border = ((TitledBorder)compPreview.getBorder());
									String newBorderText = URIHTML.setTextFormatColor(color, oldBorderText);
									border.setTitle(newBorderText);
									compPreview.setBorder(border);
								}
								
							});
					
					// The chosen color is applied to the text captured before the chooser opened,
					// not to any preview result.
					if (selectedColor != null && !selectedColor.equals(oldColor)) {
						Border oldBorder = getCopyOfBorder(border);
						String newBorderText = URIHTML.setTextFormatColor(selectedColor, oldBorderText);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
			});
			
			// The left button's parent container is shown only for text that contains "<br>",
			// meaning title text with more than one line.
			buttonBorderTextHorizAlignLeft.getParent().setVisible(borderText.contains("<br>"));
			// Each alignment button is selected only when the alignment parsed from the text
			// equals its JLabel constant.
			buttonBorderTextHorizAlignLeft.setSelected(URIHTML.getTextFormatTextAlignment(borderText) == JLabel.LEFT);
			buttonBorderTextHorizAlignLeft.setContentAreaFilled(buttonBorderTextHorizAlignLeft.isSelected());
			buttonBorderTextHorizAlignLeft.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String oldBorderText = getBorderText();
					String newBorderText = URIHTML.setTextFormatTextAlignment(JLabel.LEFT, oldBorderText);
					// Pressing the alignment that is already active produces the same text, so no
					// undo entry is added.
					if (!oldBorderText.equals(newBorderText)) {
						Border oldBorder = getCopyOfBorder(border);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
				
			});
			buttonBorderTextHorizAlignCenter.setSelected(URIHTML.getTextFormatTextAlignment(borderText) == JLabel.CENTER);
			buttonBorderTextHorizAlignCenter.setContentAreaFilled(buttonBorderTextHorizAlignCenter.isSelected());
			buttonBorderTextHorizAlignCenter.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String oldBorderText = getBorderText();
					String newBorderText = URIHTML.setTextFormatTextAlignment(JLabel.CENTER, oldBorderText);
					if (!oldBorderText.equals(newBorderText)) {
						Border oldBorder = getCopyOfBorder(border);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
				
			});
			buttonBorderTextHorizAlignRight.setSelected(URIHTML.getTextFormatTextAlignment(borderText) == JLabel.RIGHT);
			buttonBorderTextHorizAlignRight.setContentAreaFilled(buttonBorderTextHorizAlignRight.isSelected());
			buttonBorderTextHorizAlignRight.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String oldBorderText = getBorderText();
					String newBorderText = URIHTML.setTextFormatTextAlignment(JLabel.RIGHT, oldBorderText);
					if (!oldBorderText.equals(newBorderText)) {
						Border oldBorder = getCopyOfBorder(border);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
				
			});
		}
		
		String here = "following is temp added. Complete and also add border position (so text position in border)";
		
		// The same static panel is returned for every item, now bound to this item's listeners.
		return jPanelBorder;
	}
	
	public abstract void refresh();

    /**
     * Returns a new vertical panel on each call, with sections in a fixed order: parent, visible,
     * enabled, location, size, border, background. The listeners capture the uriItems reference
     * itself, not a copy, so later changes to that list are seen by the handlers. Each change goes
     * through contribution.registerNewUndoEvent and then contribution.loadProperties.
     */
    public static JPanel getSharedProperties(ArrayList<URI_Item> uriItems, URI_Builder_contribution contribution) {
        JPanel propPanel = new JPanel();
        propPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
        // Takes its colour from the frame returned by URI_Builder_view.getFrame, so that frame
        // must exist before this method runs; the nested row panels copy this colour in turn.
        propPanel.setBackground(URI_Builder_view.getFrame().getBackground());
        
        // Every flag starts true and is ANDed per item below; with an empty list the loop never
        // runs, so every flag stays true and every section is built.
        boolean bParent = true;
        boolean bVisible = true;
        boolean bEnabled = true;
        boolean bLocation = true;
        boolean bSize = true;
        boolean bBorder = true;
        boolean bBackground = true;
        // These five fields are created outside their sections and never reassigned, which keeps
        // them effectively final so the anonymous listeners can capture them by name.
        JTextField textFieldParent = new JTextField();
        JTextField textFieldLocationX = new JTextField();
        JTextField textFieldLocationY = new JTextField();
        JTextField textFieldSizeWidth = new JTextField();
        JTextField textFieldSizeHeight = new JTextField();

        // A single item that refuses an attribute hides that section for the whole selection; for
        // example, with three items where one answers false for "Size", bSize ends false and no
        // size rows appear.
        for(URI_Item uriItem_i : uriItems) {
            bParent &= uriItem_i.isAttributeCustomizable("Parent");
            bVisible &= uriItem_i.isAttributeCustomizable("Visible");
            bEnabled &= uriItem_i.isAttributeCustomizable("Enabled");
            bLocation &= uriItem_i.isAttributeCustomizable("Location");
            bSize &= uriItem_i.isAttributeCustomizable("Size");
            bBorder &= uriItem_i.isAttributeCustomizable("Border");
            bBackground &= uriItem_i.isAttributeCustomizable("BackgroundColor");
        }

        // Parent section: a read-only label and a text field holding the common parent; pressing
        // Enter or leaving the field applies the typed name to every item.
        if(bParent) {
            // Create the label
            JPanel jPanelParent = new JPanel();
            jPanelParent.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelParent.setLayout(new BoxLayout(jPanelParent, BoxLayout.X_AXIS));
            jPanelParent.setBackground(propPanel.getBackground());
            JTextArea textAreaParent = new JTextArea();
            textAreaParent.setText("Parent:");
            textAreaParent.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaParent.setMinimumSize(textAreaParent.getPreferredSize());
            textAreaParent.setMaximumSize(textAreaParent.getPreferredSize());
            textAreaParent.setEditable(false);
            textAreaParent.setFocusable(false);

            // Create the text field to change parent
            textFieldParent.setText(getCommonParent(uriItems));
            // Minimum, preferred and maximum are all set to the same size, so BoxLayout neither
            // stretches nor shrinks the field as the panel is resized.
            textFieldParent.setAlignmentY(JTextField.CENTER_ALIGNMENT);
            textFieldParent.setMinimumSize(GUI.getSizeStringTextField());
            textFieldParent.setPreferredSize(GUI.getSizeStringTextField());
            textFieldParent.setMaximumSize(GUI.getSizeStringTextField());

            // Tooltip with the current value
            textFieldParent.setToolTipText(textFieldParent.getText());
            
            // Apply the entered parent
            textFieldParent.addActionListener(new ActionListener() {
                // Runs when Enter is pressed in the field and also when the focus listener below
                // calls postActionEvent, so both paths apply the parent in the same way.
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Erase tooltip
                    textFieldParent.setToolTipText(null);
                    
                    // Create one edit for all changes
                    String newParent = ((JTextField)e.getSource()).getText();

                    // One CompoundEdit gathers the edits of every item, so a single undo returns
                    // the whole selection to its former parents, locations and sizes.
                    CompoundEdit allEdits = new CompoundEdit();
                    // Becomes true only when at least one item really ends up with a different
                    // parent; it controls whether anything is registered at all.
                    boolean bChanged = false;
                    for(URI_Item uriItem_i : uriItems) {
                        // Items are compared by id with the typed text; a match is skipped while
                        // the remaining items are still processed.
                        if(newParent.equals(uriItem_i.id)) {
                            // Disallow a panel to set itself as its parent
                            continue;
                        }
                        
                        // The old parent is kept so it can be compared with the item's parent
                        // after applyNewParent and stored in the edit.
                        String oldParent = uriItem_i.parent;

                        // Items already under the typed parent are skipped, so re-entering the
                        // same name changes nothing for them.
                        if(!oldParent.equals(newParent)) {
                            // Layer, position, location, size and tree index are captured before
                            // applyNewParent, because the edit needs the state from before the
                            // move.
                            int oldLayer = uriItem_i.layer.layer;
                            int oldLayerPosition = uriItem_i.layerPosition;
                            Point oldLocation = new Point(uriItem_i.location);
                            Dimension oldSize = new Dimension(uriItem_i.size);
                            int oldTreeIndex = uriItem_i.treeIndex;

                            // Apply setting
                            uriItem_i.applyNewParent(newParent, allEdits, contribution);

                            // Store settings changed to undo them
                            String newItemParent = uriItem_i.parent;
                            // The compound edit is also handed to applyNewParent itself;
                            // afterwards the item's parent, tree index and geometry are read back
                            // to find out what actually changed.
                            int newTreeIndex = uriItem_i.treeIndex;
                            // Checks the result rather than assuming success: if applyNewParent
                            // left the parent as it was, no parent, location or size edit is added
                            // and bChanged stays as before.
                            if(!oldParent.equals(newItemParent)) {
                                int newLayer = uriItem_i.layer.layer;
                                int newLayerPosition = uriItem_i.layerPosition;
                                Point newLocation = new Point(uriItem_i.location);
                                Dimension newSize = new Dimension(uriItem_i.size);
    
                                // Create the edit
                                allEdits.addEdit(new UndoableParentEdit(uriItem_i, oldParent, newParent, oldLayer, newLayer, oldLayerPosition,
                                        newLayerPosition, oldTreeIndex, newTreeIndex, true, contribution));
                                
                                // A separate location edit is added only when the item moved; for
                                // example, from (0,0) to (3,4) distanceSq is 25, which is greater
                                // than zero.
                                if(oldLocation.distanceSq(newLocation) > 0) {
                                    // Create the location edit
                                    allEdits.addEdit(new UndoableLocationEdit(uriItem_i, oldLocation, newLocation, true));
                                }
    
                                // A size edit is added when either width or height differs; if
                                // both are equal, no size edit is added.
                                if(oldSize.width != newSize.width || oldSize.height != newSize.height) {
                                    // Create the size edit
                                    allEdits.addEdit(new UndoableSizeEdit(uriItem_i, oldSize, newSize, true));
                                }
                                
                                // Set only inside the confirmed-change branch, so an item whose
                                // applyNewParent kept the old parent does not cause registration.
                                bChanged = true;
                            }
                        }
                    }
                    // CompoundEdit cannot undo or redo while still in progress, so end() is called
                    // before registration; it runs even when nothing was added.
                    allEdits.end();
                    // An empty compound never reaches the undo history, and the panel is not
                    // reloaded when no item's parent changed.
                    if(bChanged) {
                        // Register parent edit only if it indeed changed
                        contribution.registerNewUndoEvent(allEdits);
                        // The reload comes after registration, so the rebuilt panel reflects the
                        // new parents and any locations or sizes that moved with them.
                        contribution.loadProperties();                    
                    }
                }
            });
            
            // Add focus listener to the parent target text field when it loses focus
            textFieldParent.addFocusListener(new FocusAdapter() {
                // Leaving the field commits the typed value exactly as Enter would, so edits are
                // not lost when the user clicks elsewhere.
                @Override
                public void focusLost(FocusEvent e) {
                    // isShowing is false once the field is no longer part of a displayed window,
                    // so a field that has left the screen does not post an action and apply stale
                    // text.
                    if(textFieldParent.isShowing()) {
                        // Active setting of the parent due to focus loss
                        textFieldParent.postActionEvent();
                    }
                }
            });

            // Row layout: the "Parent:" label, a 13-pixel gap, then the fixed-size text field.
            jPanelParent.add(textAreaParent);
            jPanelParent.add(GUI.createCustomHorizontalSpacing(13));
            jPanelParent.add(textFieldParent);
            // The row's minimum is pinned to its preferred size so that the vertical BoxLayout of
            // propPanel does not squeeze it.
            jPanelParent.setMinimumSize(jPanelParent.getPreferredSize());
            propPanel.add(jPanelParent);
        }

        // Visible section: a toggle switch shows the common visibility, and a "Multiple values"
        // note appears when the items disagree.
        if(bVisible) {
            // Create the label
            JPanel jPanelVisible = new JPanel();
            jPanelVisible.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelVisible.setLayout(new BoxLayout(jPanelVisible, BoxLayout.X_AXIS));
            jPanelVisible.setBackground(propPanel.getBackground());
            JTextArea textAreaVisible = new JTextArea();
            textAreaVisible.setText("Visible:");
            textAreaVisible.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaVisible.setMinimumSize(textAreaVisible.getPreferredSize());
            textAreaVisible.setMaximumSize(textAreaVisible.getPreferredSize());
            textAreaVisible.setEditable(false);
            textAreaVisible.setFocusable(false);

            // Text area shown when the items have different values
            JTextArea textAreaMultipleValues = new JTextArea();
            // The hint starts hidden and is shown below only when getCommonVisible reports no
            // shared value.
            textAreaMultipleValues.setText("Multiple values");
            textAreaMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaMultipleValues.setMinimumSize(textAreaMultipleValues.getPreferredSize());
            textAreaMultipleValues.setMaximumSize(textAreaMultipleValues.getPreferredSize());
            textAreaMultipleValues.setVisible(false);
            textAreaMultipleValues.setEditable(false);
            textAreaMultipleValues.setFocusable(false);
            
            // Create a toggle switch
            IC_ToggleSwitch switchVisible = new IC_ToggleSwitch();
            // The switch is centred vertically so it lines up with the label and the hint text in
            // the horizontal row.
            switchVisible.setAlignmentY(IC_ToggleSwitch.CENTER_ALIGNMENT);
            switchVisible.setOrientation(SwingConstants.HORIZONTAL);
            // A null result is treated as "items differ": the hint is shown and the switch falls
            // back to off.
            Boolean bCommonVisibleObj = getCommonVisible(uriItems);
            // The fallback is false, so for mixed visibility the switch appears off until the user
            // changes it.
            boolean bCommonVisible = false;
            if(bCommonVisibleObj != null) {
                // Set concrete value
                bCommonVisible = bCommonVisibleObj;
                textAreaMultipleValues.setVisible(false);
            }
            else {
                // Show multiple values
                textAreaMultipleValues.setVisible(true);
            }
            // The initial state is set before the selection listener is attached, so building the
            // panel cannot trigger an edit.
            switchVisible.setSelected(bCommonVisible, false);
            // Fixed at 50 by 20, with minimum and maximum pinned to this size, so the switch keeps
            // its shape in the row.
            switchVisible.setPreferredSize(new Dimension(50, 20));
            switchVisible.setFocusable(true);
            switchVisible.setMinimumSize(switchVisible.getPreferredSize());
            switchVisible.setMaximumSize(switchVisible.getPreferredSize());
            // onSelected receives the switch's new state and applies it to the whole selection as
            // one compound edit.
            switchVisible.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected() {
                @Override
                public void onSelected(boolean bSelected) {
                    // Only items that differ are changed; for example, with items visible true,
                    // false, true and the switch turned on, only the second item changes and the
                    // compound holds one edit.
                    boolean bNewVisible = bSelected;
                    CompoundEdit allEdits = new CompoundEdit();
                    boolean bChanged = false;
                    for(URI_Item uriItem_i : uriItems) {
                        boolean oldVisible = uriItem_i.bVisible;
                        if(oldVisible != bNewVisible) {
                            bChanged = true;
                            uriItem_i.setNewVisible(bNewVisible);
                            allEdits.addEdit(new UndoableVisibleEdit(uriItem_i, oldVisible, bNewVisible, true));
                        }
                    }
                    // The compound is closed before the decision to register it, so that when it
                    // is registered it can be undone.
                    allEdits.end();
                    // Nothing is registered and the panel is not reloaded when every item already
                    // had the chosen visibility.
                    if(bChanged) {
                        // Register edit only if it indeed changed
                        contribution.registerNewUndoEvent(allEdits);
                        contribution.loadProperties();
                    }
                }
            });

            // Row layout: the label, the switch and then the hint, with 5-pixel gaps between them.
            jPanelVisible.add(textAreaVisible);
            jPanelVisible.add(GUI.createCustomHorizontalSpacing(5));
            jPanelVisible.add(switchVisible);
            jPanelVisible.add(GUI.createCustomHorizontalSpacing(5));
            jPanelVisible.add(textAreaMultipleValues);
            jPanelVisible.setMinimumSize(jPanelVisible.getPreferredSize());

            // Every section after the parent section is preceded by a small vertical gap, so when
            // the parent section is absent the panel starts with a gap.
            propPanel.add(GUI.createSmallVerticalSpacing());
            propPanel.add(jPanelVisible);
        }

        // Enabled section: it works like the Visible section but reads getCommonEnabled and calls
        // setNewEnabled on each item.
        if(bEnabled) {
            // Create the labels
            JPanel jPanelEnabled = new JPanel();
            jPanelEnabled.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelEnabled.setLayout(new BoxLayout(jPanelEnabled, BoxLayout.X_AXIS));
            jPanelEnabled.setBackground(propPanel.getBackground());
            JTextArea textAreaEnabled = new JTextArea();
            textAreaEnabled.setText("Enabled:");
            textAreaEnabled.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaEnabled.setMinimumSize(textAreaEnabled.getPreferredSize());
            textAreaEnabled.setMaximumSize(textAreaEnabled.getPreferredSize());
            textAreaEnabled.setEditable(false);
            textAreaEnabled.setFocusable(false);

            // Text area shown when the items have different values
            JTextArea textAreaMultipleValues = new JTextArea();
            textAreaMultipleValues.setText("Multiple values");
            textAreaMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaMultipleValues.setMinimumSize(textAreaMultipleValues.getPreferredSize());
            textAreaMultipleValues.setMaximumSize(textAreaMultipleValues.getPreferredSize());
            textAreaMultipleValues.setVisible(false);
            textAreaMultipleValues.setEditable(false);
            textAreaMultipleValues.setFocusable(false);

            // Create a toggle switch
            IC_ToggleSwitch switchEnabled = new IC_ToggleSwitch();
            switchEnabled.setAlignmentY(IC_ToggleSwitch.CENTER_ALIGNMENT);
            switchEnabled.setOrientation(SwingConstants.HORIZONTAL);
            // A null result is handled as for visibility: the hint is shown and the switch falls
            // back to off.
            Boolean bCommonEnabledObj = getCommonEnabled(uriItems);
            boolean bCommonEnabled = false;
            if(bCommonEnabledObj != null) {
                // Set concrete value
                bCommonEnabled = bCommonEnabledObj;
                textAreaMultipleValues.setVisible(false);
            }
            else {
                // Show multiple values
                textAreaMultipleValues.setVisible(true);
            }
            // The initial state is set before the listener is attached, so building the panel does
            // not create an enabled edit.
            switchEnabled.setSelected(bCommonEnabled, false);
            switchEnabled.setPreferredSize(new Dimension(50, 20));
            switchEnabled.setFocusable(true);
            switchEnabled.setMinimumSize(switchEnabled.getPreferredSize());
            switchEnabled.setMaximumSize(switchEnabled.getPreferredSize());
            switchEnabled.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected() {
                @Override
                public void onSelected(boolean bSelected) {
                    // Only items whose enabled flag differs from the new state get setNewEnabled
                    // and an UndoableEnabledEdit; if none differ, nothing is registered.
                    boolean bNewEnabled = bSelected;
                    CompoundEdit allEdits = new CompoundEdit();
                    boolean bChanged = false;
                    for(URI_Item uriItem_i : uriItems) {
                        boolean oldEnabled = uriItem_i.bEnabled;
                        if(oldEnabled != bNewEnabled) {
                            bChanged = true;
                            uriItem_i.setNewEnabled(bNewEnabled);
                            allEdits.addEdit(new UndoableEnabledEdit(uriItem_i, oldEnabled, bNewEnabled, true));
                        }
                    }
                    allEdits.end();
                    if(bChanged) {
                        // Register edit only if it indeed changed
                        contribution.registerNewUndoEvent(allEdits);
                        contribution.loadProperties();
                    }
                }
            });

            // Row layout: the label, the switch and the hint, separated by 5-pixel gaps, matching
            // the Visible row.
            jPanelEnabled.add(textAreaEnabled);
            jPanelEnabled.add(GUI.createCustomHorizontalSpacing(5));
            jPanelEnabled.add(switchEnabled);
            jPanelEnabled.add(GUI.createCustomHorizontalSpacing(5));
            jPanelEnabled.add(textAreaMultipleValues);
            jPanelEnabled.setMinimumSize(jPanelEnabled.getPreferredSize());
            propPanel.add(GUI.createSmallVerticalSpacing());
            propPanel.add(jPanelEnabled);
        }

        // Location section: a vertical panel holding the "Location:" label above two indented
        // rows, one for X and one for Y.
        if(bLocation) {
            // Create the panels for location labels and location text fields
            JPanel jPanelLocation = new JPanel();
            jPanelLocation.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelLocation.setLayout(new BoxLayout(jPanelLocation, BoxLayout.Y_AXIS));
            jPanelLocation.setBackground(propPanel.getBackground());
            JPanel jPanelLocationX = new JPanel();
            jPanelLocationX.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelLocationX.setLayout(new BoxLayout(jPanelLocationX, BoxLayout.X_AXIS));
            jPanelLocationX.setBackground(propPanel.getBackground());
            JPanel jPanelLocationY = new JPanel();
            jPanelLocationY.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelLocationY.setLayout(new BoxLayout(jPanelLocationY, BoxLayout.X_AXIS));
            jPanelLocationY.setBackground(propPanel.getBackground());

            // Create the labels
            JTextArea textAreaLocation = new JTextArea();
            textAreaLocation.setText("Location:");
            textAreaLocation.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
            textAreaLocation.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaLocation.setMinimumSize(textAreaLocation.getPreferredSize());
            textAreaLocation.setMaximumSize(textAreaLocation.getPreferredSize());
            textAreaLocation.setEditable(false);
            textAreaLocation.setFocusable(false);

            // Label for the X row; it is fixed to its preferred size and cannot take focus, so
            // tabbing moves straight to the text field.
            JTextArea textAreaLocationX = new JTextArea();
            textAreaLocationX.setText("X:");
            textAreaLocationX.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaLocationX.setMinimumSize(textAreaLocationX.getPreferredSize());
            textAreaLocationX.setMaximumSize(textAreaLocationX.getPreferredSize());
            textAreaLocationX.setEditable(false);
            textAreaLocationX.setFocusable(false);

            // Label for the Y row, built the same way as the X label.
            JTextArea textAreaLocationY = new JTextArea();
            textAreaLocationY.setText("Y:");
            textAreaLocationY.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaLocationY.setMinimumSize(textAreaLocationY.getPreferredSize());
            textAreaLocationY.setMaximumSize(textAreaLocationY.getPreferredSize());
            textAreaLocationY.setEditable(false);
            textAreaLocationY.setFocusable(false);

            // Create the text fields                
            textFieldLocationX.setText(getCommonLocationX(uriItems));
            // The integer field size comes from GUI.getSizeIntTextField and is pinned as minimum,
            // preferred and maximum.
            textFieldLocationX.setAlignmentY(JTextField.CENTER_ALIGNMENT);
            textFieldLocationX.setMinimumSize(GUI.getSizeIntTextField());
            textFieldLocationX.setPreferredSize(GUI.getSizeIntTextField());
            textFieldLocationX.setMaximumSize(GUI.getSizeIntTextField());

            // Tooltip with the current value
            textFieldLocationX.setToolTipText(textFieldLocationX.getText());
                
            // Apply the entered location X
            textFieldLocationX.addActionListener(new ActionListener() {
                // Parses the typed X, clamps it per item when required, applies it with
                // setNewLocationX, and records one UndoableLocationEdit for each item that moved.
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Starts at zero but is always replaced by the parsed value, since a parse
                    // failure returns before the value is used.
                    int locationX = 0;
                    try {
                        // parseInt rejects empty text, decimals such as "12.5" and values beyond
                        // int range such as "3000000000"; in each of these cases the field shows
                        // the common X again and nothing is changed.
                        locationX = Integer.parseInt(((JTextField)e.getSource()).getText());
                    } catch (NumberFormatException ex) {
                        // Set last valid text
                        textFieldLocationX.setText(getCommonLocationX(uriItems));
                        return;
                    }

                    // Create one edit for all changes
                    final int enteredLocationX = locationX;
                    // One compound edit for all items, so that undo moves the whole selection back
                    // together.
                    CompoundEdit allEdits = new CompoundEdit();
                    // Becomes false when clamping altered the typed value for any item, which
                    // forces a reload even if no item moved.
                    boolean bSameLocation = true;
                    boolean bChanged = false;
                    // The out-of-bounds setting is read again for each item; Boolean.parseBoolean
                    // is true only for "true" in any letter case, so a missing or different value
                    // means clamping applies.
                    for(URI_Item uriItem_i : uriItems) {
                        // The old location is copied before the setter so that the comparison and
                        // the edit use a fixed value.
                        Point oldLocation = new Point(uriItem_i.location);
                        
                        // Set new location X
                        if(!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                            // Constrain value within location bounds                            
                            locationX = Math.max(0, Math.min(enteredLocationX, uriItem_i.parentComp.getSize().width - uriItem_i.size.width));
                            // The clamp keeps X between 0 and the parent width minus the item
                            // width. For example, a parent 400 wide and an item 100 wide allow 0
                            // to 300, so 350 becomes 300 and -5 becomes 0. An item 500 wide gives
                            // -100, which is then raised to 0.
                            if(locationX != enteredLocationX) {
                                // Set flag as not same location
                                bSameLocation = false;
                            }
                        }

                        // Set new location
                        uriItem_i.setNewLocationX(locationX);

                        // The new location is copied from the item after the setter, so it
                        // reflects whatever the setter stored.
                        Point newLocation = new Point(uriItem_i.location);
                        // Only items that actually moved get an edit; an item already at the
                        // clamped X adds nothing.
                        if(newLocation.distanceSq(oldLocation) > 0) {
                            bChanged = true;
                            // Create edit undoable edit action
                            allEdits.addEdit(new UndoableLocationEdit(uriItem_i, oldLocation, newLocation, true));
                        }
                    }
                    // The compound is ended before it can be registered, because an in-progress
                    // CompoundEdit cannot be undone.
                    allEdits.end();
                    // Example: an item already at x 300 inside the 400/100 case, with 350 typed:
                    // the value is clamped to 300, nothing moves, but bSameLocation is false, so
                    // properties still reload and the field loses the rejected 350.
                    if(bChanged || !bSameLocation) {
                        // An undo event is registered only when some item moved; clamping alone
                        // leads to a reload without any history entry.
                        if(bChanged) {
                            // Register undo event if changed
                            contribution.registerNewUndoEvent(allEdits);
                        }
                        // Always reload properties to guarantee update in window (it can happen that no edit is registered)
                        contribution.loadProperties();
                    }
                }
            });
            
            // Add focus listener to the location X text field when it loses focus
            textFieldLocationX.addFocusListener(new FocusAdapter() {
                // Losing focus commits the X value just as Enter does.
                @Override
                public void focusLost(FocusEvent e) {
                    // Action events are posted only while the field is showing, so a field that
                    // has left the screen does not re-apply its text.
                    if(textFieldLocationX.isShowing()) {
                        // Active setting of the location X due to focus loss
                        textFieldLocationX.postActionEvent();
                    }
                }
            });

            // The Y field starts with getCommonLocationY and uses the same fixed integer field
            // size as X.
            textFieldLocationY.setText(getCommonLocationY(uriItems));
            textFieldLocationY.setAlignmentY(JTextField.CENTER_ALIGNMENT);
            textFieldLocationY.setMinimumSize(GUI.getSizeIntTextField());
            textFieldLocationY.setPreferredSize(GUI.getSizeIntTextField());
            textFieldLocationY.setMaximumSize(GUI.getSizeIntTextField());

            // Tooltip with the current value
            textFieldLocationY.setToolTipText(textFieldLocationY.getText());
                
            // Apply the entered location Y
            textFieldLocationY.addActionListener(new ActionListener() {
                // Same flow as X, but with the parent height, the item height and setNewLocationY.
                @Override
                public void actionPerformed(ActionEvent e) {
                    int locationY = 0;
                    try {
                        // A non-integer entry restores the common Y text and returns before any
                        // item is touched.
                        locationY = Integer.parseInt(((JTextField)e.getSource()).getText());
                    } catch (NumberFormatException ex) {
                        // Set last valid text
                        textFieldLocationY.setText(getCommonLocationY(uriItems));
                        return;
                    }

                    // Create one edit for all changes
                    final int enteredLocationY = locationY;
                    CompoundEdit allEdits = new CompoundEdit();
                    // Records whether the height clamp changed the typed value for any item.
                    boolean bSameLocation = true;
                    boolean bChanged = false;
                    // The out-of-bounds setting is read per item with the same parseBoolean rule
                    // as for X.
                    for(URI_Item uriItem_i : uriItems) {
                        Point oldLocation = new Point(uriItem_i.location);

                        // Set new location Y
                        if(!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                            // Constrain value within location bounds
                            locationY = Math.max(0, Math.min(enteredLocationY, uriItem_i.parentComp.getSize().height - uriItem_i.size.height));
                            // The clamp keeps Y between 0 and the parent height minus the item
                            // height; for example, a parent 300 high and an item 50 high allow 0
                            // to 250, so 260 becomes 250.
                            if(enteredLocationY != locationY) {
                                // Value was constrained
                                bSameLocation = false;
                            }
                        }

                        // Set new location
                        uriItem_i.setNewLocationY(locationY);

                        Point newLocation = uriItem_i.location;
                        // An edit is recorded only for items whose Y actually changed, compared
                        // with the copy taken before the setter.
                        if(newLocation.distanceSq(oldLocation) > 0) {
                            bChanged = true;
                            // Create undoable edit action
                            allEdits.addEdit(new UndoableLocationEdit(uriItem_i, oldLocation, newLocation, true));
                        }
                    }
                    // When clamping occurred, the field text is reset at once to the common Y,
                    // before the reload.
                    if(!bSameLocation) {
                        // Set last valid and allowed text
                        textFieldLocationY.setText(getCommonLocationY(uriItems));
                    }
                    // The compound is closed before the decision to register it.
                    allEdits.end();
                    // The panel reloads after a change or after clamping; a history entry is added
                    // only when at least one item moved.
                    if(bChanged || !bSameLocation) {
                        if(bChanged) {
                            // Register undo event if changed
                            contribution.registerNewUndoEvent(allEdits);
                        }
                        // Always reload properties to guarantee update in window (it can happen that no edit is registered)
                        contribution.loadProperties();
                    }
                }
            });
            
            // Add focus listener to the location Y text field when it loses focus
            textFieldLocationY.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    // Posts the action on focus loss only while the field is on screen, as for X.
                    if(textFieldLocationY.isShowing()) {
                        // Active setting of the location Y due to focus loss
                        textFieldLocationY.postActionEvent();
                    }
                }
            });

            // Each coordinate row: an indent, the axis label, a small gap, then the field.
            jPanelLocationX.add(GUI.createHorizontalSpacing());
            jPanelLocationX.add(textAreaLocationX);
            jPanelLocationX.add(GUI.createSmallHorizontalSpacing());
            jPanelLocationX.add(textFieldLocationX);
            jPanelLocationX.setMinimumSize(jPanelLocationX.getPreferredSize());

            jPanelLocationY.add(GUI.createHorizontalSpacing());
            jPanelLocationY.add(textAreaLocationY);
            jPanelLocationY.add(GUI.createSmallHorizontalSpacing());
            jPanelLocationY.add(textFieldLocationY);
            jPanelLocationY.setMinimumSize(jPanelLocationY.getPreferredSize());

            // Stacks the "Location:" label and the two rows with very small vertical gaps.
            jPanelLocation.add(textAreaLocation);
            jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
            jPanelLocation.add(jPanelLocationX);
            jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
            jPanelLocation.add(jPanelLocationY);
            jPanelLocation.setMinimumSize(jPanelLocation.getPreferredSize());

            propPanel.add(GUI.createSmallVerticalSpacing());
            propPanel.add(jPanelLocation);
        }

        // Size section: the "Size:" label above indented Width and Height rows, laid out like the
        // location section.
        if(bSize) {
            // Create the panels for size labels and size text fields
            JPanel jPanelSize = new JPanel();
            jPanelSize.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelSize.setLayout(new BoxLayout(jPanelSize, BoxLayout.Y_AXIS));
            jPanelSize.setBackground(propPanel.getBackground());
            JPanel jPanelSizeWidth = new JPanel();
            jPanelSizeWidth.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelSizeWidth.setLayout(new BoxLayout(jPanelSizeWidth, BoxLayout.X_AXIS));
            jPanelSizeWidth.setBackground(propPanel.getBackground());
            JPanel jPanelSizeHeight = new JPanel();
            jPanelSizeHeight.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelSizeHeight.setLayout(new BoxLayout(jPanelSizeHeight, BoxLayout.X_AXIS));
            jPanelSizeHeight.setBackground(propPanel.getBackground());

            // Create the labels
            JTextArea textAreaSize = new JTextArea();
            textAreaSize.setText("Size:");
            textAreaSize.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
            textAreaSize.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaSize.setMinimumSize(textAreaSize.getPreferredSize());
            textAreaSize.setMaximumSize(textAreaSize.getPreferredSize());
            textAreaSize.setEditable(false);
            textAreaSize.setFocusable(false);

            JTextArea textAreaSizeWidth = new JTextArea();
            textAreaSizeWidth.setText("Width:");
            textAreaSizeWidth.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaSizeWidth.setMinimumSize(textAreaSizeWidth.getPreferredSize());
            textAreaSizeWidth.setMaximumSize(textAreaSizeWidth.getPreferredSize());
            textAreaSizeWidth.setEditable(false);
            textAreaSizeWidth.setFocusable(false);

            JTextArea textAreaSizeHeight = new JTextArea();
            textAreaSizeHeight.setText("Height:");
            textAreaSizeHeight.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaSizeHeight.setMinimumSize(textAreaSizeHeight.getPreferredSize());
            textAreaSizeHeight.setMaximumSize(textAreaSizeHeight.getPreferredSize());
            textAreaSizeHeight.setEditable(false);
            textAreaSizeHeight.setFocusable(false);

            // Create the text fields                
            textFieldSizeWidth.setText(getCommonSizeWidth(uriItems));
            // The width field starts with getCommonSizeWidth and is pinned to the integer field
            // size.
            textFieldSizeWidth.setAlignmentY(JTextField.CENTER_ALIGNMENT);
            textFieldSizeWidth.setMinimumSize(GUI.getSizeIntTextField());
            textFieldSizeWidth.setPreferredSize(GUI.getSizeIntTextField());
            textFieldSizeWidth.setMaximumSize(GUI.getSizeIntTextField());

            // Tooltip with the current value
            textFieldSizeWidth.setToolTipText(textFieldSizeWidth.getText());
                
            // Apply the entered width
            textFieldSizeWidth.addActionListener(new ActionListener() {
                // Parses the typed width, clamps it per item when required, applies it with
                // setNewSizeWidth, and records UndoableSizeEdits for the items that changed.
                @Override
                public void actionPerformed(ActionEvent e) {
                    int sizeWidth = 0;
                    try {
                        // Non-integer input restores the common width text and returns without
                        // changing any item.
                        sizeWidth = Integer.parseInt(((JTextField)e.getSource()).getText());
                    } catch (NumberFormatException ex) {
                        // Set last valid text
                        textFieldSizeWidth.setText(getCommonSizeWidth(uriItems));
                        return;
                    }

                    // Create one edit for all changes
                    final int enteredSizeWidth = sizeWidth;
                    CompoundEdit allEdits = new CompoundEdit();
                    // Becomes false once clamping changes the typed width for any item.
                    boolean bSameSize = true;
                    boolean bChanged = false;
                    // The setting is read per item; unless it parses to true, the width is clamped
                    // against the parent and the item's X position.
                    for(URI_Item uriItem_i : uriItems) {
                        Dimension oldSize = new Dimension(uriItem_i.size);

                        // Set new size Width                            
                        if(!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                            // Constrain value within size bounds
                            sizeWidth = Math.max(minCompSizeDim, Math.min(enteredSizeWidth, uriItem_i.parentComp.getSize().width - uriItem_i.location.x));
                            // The width is limited to the parent width minus the item's X, with
                            // minCompSizeDim as a floor. For example, parent 400 and x 150 give at
                            // most 250, so 300 becomes 250 and 5 becomes 20. With x 390 only 10
                            // pixels remain, but the floor still gives 20.
                            if(enteredSizeWidth != sizeWidth) {
                                // Value was constrained
                                bSameSize = false;
                            }
                        }

                        // Set new size
                        uriItem_i.setNewSizeWidth(sizeWidth);

                        // Either dimension differing counts as a change, so a setter that also
                        // adjusted the height would still be recorded.
                        if((oldSize.width != uriItem_i.size.width) || (oldSize.height != uriItem_i.size.height)) {
                            bChanged = true;
                            // Create undoable edit action
                            allEdits.addEdit(new UndoableSizeEdit(uriItem_i, oldSize, uriItem_i.size, true));
                        }
                    }
                    // When clamped, the field immediately shows the common width again instead of
                    // the rejected number.
                    if(!bSameSize) {
                        // Set last valid and allowed text
                        textFieldSizeWidth.setText(getCommonSizeWidth(uriItems));
                    }
                    // The compound is ended before it is registered.
                    allEdits.end();
                    // The panel reloads after a change or after clamping, with a history entry
                    // only for a real change.
                    if(bChanged || !bSameSize) {
                        if(bChanged) {
                            // Register undo event if changed
                            contribution.registerNewUndoEvent(allEdits);
                        }
                        // Always reload properties to guarantee update in window (it can happen that no edit is registered)
                        contribution.loadProperties();
                    }
                }
            });
            
            // Add focus listener to the size Width text field when it loses focus
            textFieldSizeWidth.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    // Commits the width on focus loss while the field is displayed.
                    if(textFieldSizeWidth.isShowing()) {
                        // Active setting of the size Width due to focus loss
                        textFieldSizeWidth.postActionEvent();
                    }
                }
            });

            // The height field starts with getCommonSizeHeight and uses the same fixed integer
            // size as width.
            textFieldSizeHeight.setText(getCommonSizeHeight(uriItems));
            textFieldSizeHeight.setAlignmentY(JTextField.CENTER_ALIGNMENT);
            textFieldSizeHeight.setMinimumSize(GUI.getSizeIntTextField());
            textFieldSizeHeight.setPreferredSize(GUI.getSizeIntTextField());
            textFieldSizeHeight.setMaximumSize(GUI.getSizeIntTextField());

            // Tooltip with the current value
            textFieldSizeHeight.setToolTipText(textFieldSizeHeight.getText());
                
            // Apply the entered height
            textFieldSizeHeight.addActionListener(new ActionListener() {
                // Same flow as the width handler, but using the parent height, the item's Y and
                // setNewSizeHeight.
                @Override
                public void actionPerformed(ActionEvent e) {
                    int sizeHeight = 0;
                    try {
                        // Invalid integer text restores the common height and returns without
                        // changing any item.
                        sizeHeight = Integer.parseInt(((JTextField)e.getSource()).getText());
                    } catch (NumberFormatException ex) {
                        // Set last valid text
                        textFieldSizeHeight.setText(getCommonSizeHeight(uriItems));
                        return;
                    }

                    // Create one edit for all changes
                    final int enteredSizeHeight = sizeHeight;
                    CompoundEdit allEdits = new CompoundEdit();
                    boolean bSameSize = true;
                    boolean bChanged = false;
                    for(URI_Item uriItem_i : uriItems) {
                        Dimension oldSize = new Dimension(uriItem_i.size);

                        // Set new size Height                            
                        if(!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                            // Constrain value within size bounds
                            sizeHeight = Math.max(minCompSizeDim, Math.min(enteredSizeHeight, uriItem_i.parentComp.getSize().height - uriItem_i.location.y));
                            // The height is limited to the parent height minus the item's Y, with
                            // a floor of minCompSizeDim; for example, parent 300 and y 100 give at
                            // most 200, so 250 becomes 200 and 10 becomes 20.
                            if(enteredSizeHeight != sizeHeight) {
                                // Value was constrained
                                bSameSize = false;
                            }
                        }

                        // Set new size
                        uriItem_i.setNewSizeHeight(sizeHeight);

                        // Compares width and height against the size copied before the setter and
                        // records an edit when either differs.
                        if((oldSize.width != uriItem_i.size.width) || (oldSize.height != uriItem_i.size.height)) {
                            bChanged = true;
                            // Create undoable edit action
                            allEdits.addEdit(new UndoableSizeEdit(uriItem_i, oldSize, uriItem_i.size, true));
                        }
                    }
                    // The compound is closed; when clamping occurred, the reload below makes the
                    // field show the stored height.
                    allEdits.end();
                    // The panel reloads on a change or on clamping, and the undo event is
                    // registered only for a real change.
                    if(bChanged || !bSameSize) {
                        if(bChanged) {
                            // Register undo event if changed
                            contribution.registerNewUndoEvent(allEdits);
                        }
                        // Always reload properties to guarantee update in window (it can happen that no edit is registered)
                        contribution.loadProperties();
                    }
                }
            });
            
            // Add focus listener to the size Height text field when it loses focus
            textFieldSizeHeight.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    // Commits the height on focus loss while the field is displayed.
                    if(textFieldSizeHeight.isShowing()) {
                        // Active setting of the size Height due to focus loss
                        textFieldSizeHeight.postActionEvent();
                    }
                }
            });

            // Width row: an indent, the label, a 13-pixel gap and the field; the Height row below
            // uses a 5-pixel gap instead.
            jPanelSizeWidth.add(GUI.createHorizontalSpacing());
            jPanelSizeWidth.add(textAreaSizeWidth);
            jPanelSizeWidth.add(GUI.createCustomHorizontalSpacing(13));
            jPanelSizeWidth.add(textFieldSizeWidth);
            jPanelSizeWidth.setMinimumSize(jPanelSizeWidth.getPreferredSize());

            jPanelSizeHeight.add(GUI.createHorizontalSpacing());
            jPanelSizeHeight.add(textAreaSizeHeight);
            jPanelSizeHeight.add(GUI.createCustomHorizontalSpacing(5));
            jPanelSizeHeight.add(textFieldSizeHeight);
            jPanelSizeHeight.setMinimumSize(jPanelSizeHeight.getPreferredSize());

            // Stacks the "Size:" label with the Width and Height rows, separated by very small
            // vertical gaps.
            jPanelSize.add(textAreaSize);
            jPanelSize.add(GUI.createVerySmallVerticalSpacing());
            jPanelSize.add(jPanelSizeWidth);
            jPanelSize.add(GUI.createVerySmallVerticalSpacing());
            jPanelSize.add(jPanelSizeHeight);
            jPanelSize.setMinimumSize(jPanelSize.getPreferredSize());

            propPanel.add(GUI.createSmallVerticalSpacing());
            propPanel.add(jPanelSize);
        }

        // Border section: a "Border:" label above an indented settings column, which holds the
        // type row and, depending on the common type, the line rows and the title rows.
        if(bBorder) {
            JPanel jPanelBorder = new JPanel();
            jPanelBorder.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelBorder.setLayout(new BoxLayout(jPanelBorder, BoxLayout.Y_AXIS));
            jPanelBorder.setBackground(propPanel.getBackground());
            JPanel jSubPanelBorder = new JPanel();
            jSubPanelBorder.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jSubPanelBorder.setLayout(new BoxLayout(jSubPanelBorder, BoxLayout.X_AXIS));
            jSubPanelBorder.setBackground(propPanel.getBackground());
            // Top alignment keeps the settings column at the top of its horizontal parent, next to
            // the indent spacing.
            JPanel jPanelBorderSettings = new JPanel();
            jPanelBorderSettings.setAlignmentY(JPanel.TOP_ALIGNMENT);
            jPanelBorderSettings.setLayout(new BoxLayout(jPanelBorderSettings, BoxLayout.Y_AXIS));
            jPanelBorderSettings.setBackground(propPanel.getBackground());
            JPanel jPanelBorderType = new JPanel();
            jPanelBorderType.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelBorderType.setLayout(new BoxLayout(jPanelBorderType, BoxLayout.X_AXIS));
            jPanelBorderType.setBackground(propPanel.getBackground());

            // Border label
            JTextArea textAreaBorder = new JTextArea();
            textAreaBorder.setText("Border:");
            textAreaBorder.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
            textAreaBorder.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaBorder.setMinimumSize(textAreaBorder.getPreferredSize());
            textAreaBorder.setMaximumSize(textAreaBorder.getPreferredSize());
            textAreaBorder.setEditable(false);
            textAreaBorder.setFocusable(false);

            // Type label
            JTextArea textAreaBorderType = new JTextArea();
            textAreaBorderType.setText("Type:");
            textAreaBorderType.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaBorderType.setMinimumSize(textAreaBorderType.getPreferredSize());
            textAreaBorderType.setMaximumSize(textAreaBorderType.getPreferredSize());
            textAreaBorderType.setEditable(false);
            textAreaBorderType.setFocusable(false);

            // Text area shown when the items have different values
            JTextArea textAreaBorderTypeMultipleValues = new JTextArea();
            textAreaBorderTypeMultipleValues.setText("Multiple values");
            textAreaBorderTypeMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaBorderTypeMultipleValues.setMinimumSize(textAreaBorderTypeMultipleValues.getPreferredSize());
            textAreaBorderTypeMultipleValues.setMaximumSize(textAreaBorderTypeMultipleValues.getPreferredSize());
            textAreaBorderTypeMultipleValues.setEditable(false);
            textAreaBorderTypeMultipleValues.setFocusable(false);
            textAreaBorderTypeMultipleValues.setVisible(false);
            
            // The result holds two entries. Entry 0 is the shared type, or null when the items
            // differ, and it drives the hint and the combo box selection. Entry 1 alone decides
            // which extra rows are added below.
            BorderTypes[] commonBorderType = URI_Item.getCommonBorderType(uriItems);
            boolean bAddLineProps = false;
            boolean bAddTitleProps = false;
            // A null type in entry 0 shows "Multiple values" next to the combo box.
            if(commonBorderType[0] == null) {
                // Multiple values
                textAreaBorderTypeMultipleValues.setVisible(true);
            }
            // Title implies line rows as well, so both flags are set; for example, if entry 1 is
            // Title, the thickness, colour, text, font and text colour rows all appear.
            if(commonBorderType[1] == BorderTypes.Title) {
                bAddLineProps = true;
                bAddTitleProps = true;
            }
            else if(commonBorderType[1] == BorderTypes.Line) {
                bAddLineProps = true;
                bAddTitleProps = false;
            }
            else {
                bAddLineProps = false;
                bAddTitleProps = false;
            }
                
            // Create a Combo Box for type
            JComboBox<BorderTypes> comboBoxBorderType = new JComboBox<BorderTypes>(BorderTypes.values());
            comboBoxBorderType.setAlignmentY(JComboBox.CENTER_ALIGNMENT);
            // The combo box is filled before the item listener is attached, so this initial
            // selection never creates an edit; when entry 0 is null, null is passed in.
            comboBoxBorderType.setSelectedItem(commonBorderType[0]);
            // The combo box is pinned to its preferred size so it does not stretch across the row.
            comboBoxBorderType.setMinimumSize(comboBoxBorderType.getPreferredSize());
            comboBoxBorderType.setMaximumSize(comboBoxBorderType.getPreferredSize());
            // Choosing a type converts every selected item that has a different type, all as one
            // compound edit.
            comboBoxBorderType.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // JComboBox sends DESELECTED for the old entry and SELECTED for the new one;
                    // reacting only to SELECTED runs the body once per change.
                    if(e.getStateChange() == ItemEvent.SELECTED) {
                        // Create one edit for all changes
                        CompoundEdit allEdits = new CompoundEdit();
                        // The new type is read from the event source, which is this combo box.
                        BorderTypes selectedType = (BorderTypes)((JComboBox)e.getSource()).getSelectedItem();
                        boolean bChanged = false;
                        for(URI_Item uriItem_i : uriItems) {
                            // getBorderType must return non-null for each item, because equals is
                            // called on it directly.
                            BorderTypes oldBorderType = uriItem_i.getBorderType();
                            // Items whose type already matches are skipped, as are any that refuse
                            // border changes.
                            if(uriItem_i.isAttributeCustomizable("Border") && !oldBorderType.equals(selectedType)) { 
                                // Keep copies of the old and new borders for the edit
                                Border oldBorder = getCopyOfBorder(uriItem_i.border);
                                uriItem_i.setNewBorderType(selectedType);
                                Border newBorder = getCopyOfBorder(uriItem_i.border);
                                allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true));
                                bChanged = true;
                            }
                        }
                        // The compound is ended before it is registered.
                        allEdits.end();
                        // Nothing is registered and the panel is not reloaded when every item
                        // already had the chosen type.
                        if(bChanged) {
                            // Register edit only if it indeed changed
                            contribution.registerNewUndoEvent(allEdits);
                            contribution.loadProperties();
                        }
                    }
                }
            });

            // Type row: the label, a 13-pixel gap, the combo box, a small gap and the hint.
            jPanelBorderType.add(textAreaBorderType);
            jPanelBorderType.add(GUI.createCustomHorizontalSpacing(13));
            jPanelBorderType.add(comboBoxBorderType);
            jPanelBorderType.add(GUI.createSmallHorizontalSpacing());
            jPanelBorderType.add(textAreaBorderTypeMultipleValues);
            jPanelBorderType.setMinimumSize(jPanelBorderType.getPreferredSize());
            jPanelBorderSettings.add(jPanelBorderType);
            
            // Line rows: a thickness field and a colour swatch, added for both Line and Title
            // common types.
            if(bAddLineProps) {
                JPanel jPanelLineBorderProps = new JPanel();
                jPanelLineBorderProps.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jPanelLineBorderProps.setLayout(new BoxLayout(jPanelLineBorderProps, BoxLayout.Y_AXIS));

                // Line thickness props: add label and thickness text field
                jPanelLineBorderProps.setBackground(propPanel.getBackground());
                JPanel jPanelBorderLineThickness = new JPanel();
                jPanelBorderLineThickness.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jPanelBorderLineThickness.setLayout(new BoxLayout(jPanelBorderLineThickness, BoxLayout.X_AXIS));
                jPanelBorderLineThickness.setBackground(propPanel.getBackground());
                
                // Label for the thickness field, fixed to its preferred size and not focusable.
                JTextArea textAreaBorderLineThickness = new JTextArea();
                textAreaBorderLineThickness.setText("Line thickness:");
                textAreaBorderLineThickness.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderLineThickness.setMinimumSize(textAreaBorderLineThickness.getPreferredSize());
                textAreaBorderLineThickness.setMaximumSize(textAreaBorderLineThickness.getPreferredSize());
                textAreaBorderLineThickness.setEditable(false);
                textAreaBorderLineThickness.setFocusable(false);

                // Create the text field                
                JTextField textFieldBorderLineThickness = new JTextField();
                // The field starts with getCommonBorderLineThickness for the selection.
                textFieldBorderLineThickness.setText(getCommonBorderLineThickness(uriItems));
                textFieldBorderLineThickness.setAlignmentY(JTextField.CENTER_ALIGNMENT);
                textFieldBorderLineThickness.setMinimumSize(GUI.getSizeIntTextField());
                textFieldBorderLineThickness.setPreferredSize(GUI.getSizeIntTextField());
                textFieldBorderLineThickness.setMaximumSize(GUI.getSizeIntTextField());
                
                // Tooltip with the current value
                textFieldBorderLineThickness.setToolTipText(textFieldBorderLineThickness.getText());

                // Apply the entered line thickness
                textFieldBorderLineThickness.addActionListener(new ActionListener() {
                    // Parses the typed thickness and applies it to each item that allows border
                    // changes and has a different thickness.
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        int newBorderThickness = 0;
                        try {
                            // Invalid integer text restores the common thickness and returns; any
                            // value that parses as an int is passed to setNewBorderLineThickness
                            // as typed.
                            newBorderThickness = Integer.parseInt(((JTextField)e.getSource()).getText());
                        } catch (NumberFormatException ex) {
                            // Set last valid text
                            textFieldBorderLineThickness.setText(getCommonBorderLineThickness(uriItems));
                            return;
                        }

                        // Create one edit for all changes
                        CompoundEdit allEdits = new CompoundEdit();
                        boolean bChanged = false;
                        for(URI_Item uriItem_i : uriItems) {
                            // Compared per item; for example, with thicknesses 1, 2 and 2 and the
                            // value 2 typed, only the first item changes and the compound holds
                            // one edit.
                            int oldBorderThickness = uriItem_i.getBorderLineThickness();
                            // An item is changed only if it allows border changes and its
                            // thickness differs from the new value.
                            if(uriItem_i.isAttributeCustomizable("Border") && oldBorderThickness != newBorderThickness) { 
                                Border oldBorder = getCopyOfBorder(uriItem_i.border);
                                // Set new border line thickness
                                uriItem_i.setNewBorderLineThickness(newBorderThickness);
                                Border newBorder = getCopyOfBorder(uriItem_i.border);
                                allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true));
                                bChanged = true;
                            }
                        }
                        // The compound is closed before registration.
                        allEdits.end();
                        // Registration and reload happen only when at least one item's thickness
                        // changed.
                        if(bChanged) {
                            // Register edit only if it indeed changed
                            contribution.registerNewUndoEvent(allEdits);
                            contribution.loadProperties();
                        }
                    }
                });
                
                // Add focus listener to the line thickness text field when it loses focus
                textFieldBorderLineThickness.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        // The thickness is committed on focus loss only while the field is
                        // displayed.
                        if(textFieldBorderLineThickness.isShowing()) {
                            // Active setting of the line thickness due to focus loss
                            textFieldBorderLineThickness.postActionEvent();
                        }
                    }
                });

                // Thickness row: the label, a small gap, then the field.
                jPanelBorderLineThickness.add(textAreaBorderLineThickness);
                jPanelBorderLineThickness.add(GUI.createSmallHorizontalSpacing());
                jPanelBorderLineThickness.add(textFieldBorderLineThickness);
                jPanelBorderLineThickness.setMinimumSize(jPanelBorderLineThickness.getPreferredSize());

                // Line color props: add label, color selector and multiple values text area
                JPanel jPanelBorderColor = new JPanel();
                // The border colour row holds the label, the swatch and the hint for differing
                // colours.
                jPanelBorderColor.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jPanelBorderColor.setLayout(new BoxLayout(jPanelBorderColor, BoxLayout.X_AXIS));
                jPanelBorderColor.setBackground(propPanel.getBackground());
                
                JTextArea textAreaBorderColor = new JTextArea();
                textAreaBorderColor.setText("Color:");
                textAreaBorderColor.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderColor.setMinimumSize(textAreaBorderColor.getPreferredSize());
                textAreaBorderColor.setMaximumSize(textAreaBorderColor.getPreferredSize());
                textAreaBorderColor.setEditable(false);
                textAreaBorderColor.setFocusable(false);

                // The hint starts hidden; it is shown just below when getCommonBorderColor returns
                // null.
                JTextArea textAreaBorderColorMultipleValues = new JTextArea();
                textAreaBorderColorMultipleValues.setText("Multiple values");
                textAreaBorderColorMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderColorMultipleValues.setMinimumSize(textAreaBorderColorMultipleValues.getPreferredSize());
                textAreaBorderColorMultipleValues.setMaximumSize(textAreaBorderColorMultipleValues.getPreferredSize());
                textAreaBorderColorMultipleValues.setVisible(false);
                textAreaBorderColorMultipleValues.setEditable(false);
                textAreaBorderColorMultipleValues.setFocusable(false);
                // A null common colour means the items differ: the hint is shown and the swatch
                // falls back to black.
                Color bCommonBorderColor = getCommonBorderColor(uriItems);
                if(bCommonBorderColor != null) {
                    // Same color possible
                    textAreaBorderColorMultipleValues.setVisible(false);
                }
                else {
                    // Need to specify which color
                    textAreaBorderColorMultipleValues.setVisible(true);
                    bCommonBorderColor = Color.BLACK;
                }
                
                // Add panel to present color chooser
                ImageIcon iconTransparent = null;
                // When loading the icon throws IOException, the exception is swallowed and
                // iconTransparent stays null, so bgImage below is null too.
                try {
                    iconTransparent = ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URIColorChooser.class.getClassLoader(), "Icons/transparent_icon.png"));
                } catch (IOException e2) {
                    // Do nothing
                }
                // The image is final so that the anonymous panel's paintComponent can capture it.
                final Image bgImage = iconTransparent != null ? iconTransparent.getImage() : null;

                // A swatch that paints the loaded image before its own background colour.
                JPanel panelSelectedBorderColorView = new JPanel() {
                    private static final long serialVersionUID = 5757654611297613116L;
                    @Override
                    protected void paintComponent(Graphics g) {
                        // This draws the image at the top-left corner
                        g.drawImage(bgImage, 0, 0, null);
                        // JPanel is opaque by default, so super.paintComponent fills the
                        // background colour over the image; a colour with alpha below 255 lets the
                        // image show through.
                        super.paintComponent(g);
                    }
                };
                // Centred vertically within the row so it lines up with the label and the hint.
                panelSelectedBorderColorView.setAlignmentY(JPanel.CENTER_ALIGNMENT);
                // Shows the common border colour, or black when the items differ.
                panelSelectedBorderColorView.setBackground(bCommonBorderColor);
                // A thin black outline keeps the swatch visible whatever colour it shows.
                panelSelectedBorderColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                panelSelectedBorderColorView.setPreferredSize(URI_Item.COLORCHOOSER_SIZE);
                panelSelectedBorderColorView.setMaximumSize(panelSelectedBorderColorView.getPreferredSize());
                // Pressing the swatch opens the colour chooser. The first item is used for the
                // previews, so the list must be non-empty. If copying throws IOException, the
                // copies stay null and the chooser still opens.
                panelSelectedBorderColorView.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // Make copies of the first item for the original and the preview
                        JComponent compCopyOriginal = null;
                        JComponent compCopyPreview = null;
                        try {
                            // Two separate copies of the first item are made: one shows the
                            // original and one receives the preview colour, so the real item is
                            // untouched until a colour is confirmed.
                            compCopyOriginal = uriItems.get(0).getCopyOfComponent(contribution);
                            compCopyPreview = uriItems.get(0).getCopyOfComponent(contribution);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        
                        // Get size of the color chooser
                        Dimension initialSize = new Dimension(URI_Builder_view.getFrame().getSize().width * 3 / 4, URI_Builder_view.getFrame().getSize().height * 3 / 4);
                        // The chooser starts at three quarters of the frame's size using integer
                        // division, so a 1200 by 800 frame gives 900 by 600 and a width of 1001
                        // gives 750. A null result skips all changes.
                        Color selectedColor = URIColorChooser.openColorChooser(
                                panelSelectedBorderColorView,
                                URI_Builder_view.getFrame().getLocationOnScreen(),
                                initialSize,
                                "Change border color for multiple items",
                                URI_Item.getCommonBorderColor(uriItems),
                                compCopyOriginal,
                                compCopyPreview,
                                true,
                                new URIColorChooser.URIColorChooserSetPreviewColorCallback() {
                                    // The preview colour is applied only to the preview copy,
                                    // through the static setNewBorderColor, which returns a border
                                    // that is then set on that copy.
                                    @Override
                                    public void setColorToPreview(Color color, JComponent compPreview) {
                                        Border newBorder = URI_Item.setNewBorderColor(color, compPreview.getBorder());
                                        compPreview.setBorder(newBorder);
                                    }
                                });
                        // A non-null selection is applied to each item that allows border changes
                        // and currently has a different border colour.
                        if(selectedColor != null) {
                            // Create one edit for all changes
                            CompoundEdit allEdits = new CompoundEdit();
                            boolean bChanged = false;
                            for(URI_Item uriItem_i : uriItems) {
                                // getBorderColor must be non-null for each item, because equals is
                                // called on the result.
                                Color oldColor = uriItem_i.getBorderColor();
                                // Items that already have the chosen colour, or that refuse border
                                // changes, are left out of the compound edit.
                                if(uriItem_i.isAttributeCustomizable("Border") && !oldColor.equals(selectedColor)) { 
                                    Border oldBorder = getCopyOfBorder(uriItem_i.border);
                                    // Set new border color
                                    uriItem_i.setNewBorderColor(selectedColor);
                                    Border newBorder = getCopyOfBorder(uriItem_i.border);
                                    allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true));
                                    bChanged = true;
                                }
                            }
                            // The compound is ended before it is registered.
                            allEdits.end();
                            // The history entry and reload happen only when at least one border
                            // colour changed.
                            if(bChanged) {
                                // Register edit only if it indeed changed
                                contribution.registerNewUndoEvent(allEdits);
                                contribution.loadProperties();
                            }
                        }
                    }
                });
                // Colour row: the label, the swatch and the hint, with gaps between them.
                jPanelBorderColor.add(textAreaBorderColor);
                jPanelBorderColor.add(GUI.createCustomHorizontalSpacing(5));
                jPanelBorderColor.add(panelSelectedBorderColorView);
                jPanelBorderColor.add(GUI.createSmallHorizontalSpacing());
                jPanelBorderColor.add(textAreaBorderColorMultipleValues);
                jPanelBorderColor.setMinimumSize(jPanelBorderColor.getPreferredSize());

                // Stacks the thickness row above the colour row with a small vertical gap.
                jPanelLineBorderProps.add(jPanelBorderLineThickness);
                jPanelLineBorderProps.add(GUI.createSmallVerticalSpacing());
                jPanelLineBorderProps.add(jPanelBorderColor);
                jPanelLineBorderProps.setMinimumSize(jPanelLineBorderProps.getPreferredSize());
                
                jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
                jPanelBorderSettings.add(jPanelLineBorderProps);
            }

            // Title rows: fixed text, font family, style toggles, font size and text colour; they
            // are added only when entry 1 of the common type is Title.
            if(bAddTitleProps) {
                JPanel jPanelTitleBorderProps = new JPanel();
                jPanelTitleBorderProps.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jPanelTitleBorderProps.setLayout(new BoxLayout(jPanelTitleBorderProps, BoxLayout.Y_AXIS));
                jPanelTitleBorderProps.setBackground(propPanel.getBackground());
                // A horizontal row that indents the title settings column.
                JPanel jSubPanelBorderText = new JPanel();
                jSubPanelBorderText.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jSubPanelBorderText.setLayout(new BoxLayout(jSubPanelBorderText, BoxLayout.X_AXIS));
                jSubPanelBorderText.setBackground(propPanel.getBackground());
                // Top alignment keeps the title settings column at the top of its row.
                JPanel jPanelBorderTextSettings = new JPanel();
                jPanelBorderTextSettings.setAlignmentY(JPanel.TOP_ALIGNMENT);
                jPanelBorderTextSettings.setLayout(new BoxLayout(jPanelBorderTextSettings, BoxLayout.Y_AXIS));
                jPanelBorderTextSettings.setBackground(propPanel.getBackground());

                // Border text label
                JTextArea textAreaBorderText = new JTextArea();
                textAreaBorderText.setText("Text:");
                textAreaBorderText.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
                textAreaBorderText.setMinimumSize(textAreaBorderText.getPreferredSize());
                textAreaBorderText.setMaximumSize(textAreaBorderText.getPreferredSize());
                textAreaBorderText.setEditable(false);
                textAreaBorderText.setFocusable(false);

                // Border text value label
                JTextArea textAreaBorderTextValue = new JTextArea();
                textAreaBorderTextValue.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
                // The title text itself cannot be edited for several items at once, so only the
                // fixed text "Set individually" is shown, with the same text as its tooltip.
                textAreaBorderTextValue.setText("Set individually");
                textAreaBorderTextValue.setMinimumSize(textAreaBorderTextValue.getPreferredSize());
        
                // Tooltip with the shown text
                textAreaBorderTextValue.setToolTipText(textAreaBorderTextValue.getText());
                textAreaBorderTextValue.setEditable(false);
                textAreaBorderTextValue.setFocusable(false);

                // Border font label
                JTextArea textAreaBorderFont = new JTextArea();
                textAreaBorderFont.setText("Font:");
                textAreaBorderFont.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
                textAreaBorderFont.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderFont.setMinimumSize(textAreaBorderFont.getPreferredSize());
                textAreaBorderFont.setMaximumSize(textAreaBorderFont.getPreferredSize());
                textAreaBorderFont.setEditable(false);
                textAreaBorderFont.setFocusable(false);

                // Vertical font block: the "Font:" label, then the family row, the style row and
                // the size row.
                JPanel jPanelBorderFont = new JPanel();
                jPanelBorderFont.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jPanelBorderFont.setLayout(new BoxLayout(jPanelBorderFont, BoxLayout.Y_AXIS));
                jPanelBorderFont.setBackground(propPanel.getBackground());
                jPanelBorderFont.add(textAreaBorderFont);
                // Add family panel
                JPanel jPanelBorderFontFamily = new JPanel();
                jPanelBorderFontFamily.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jPanelBorderFontFamily.setLayout(new BoxLayout(jPanelBorderFontFamily, BoxLayout.X_AXIS));
                jPanelBorderFontFamily.setBackground(jPanelBorderFont.getBackground());

                // Border font family label
                JTextArea textAreaFontFamily = new JTextArea();
                textAreaFontFamily.setText("Family:");
                textAreaFontFamily.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaFontFamily.setMinimumSize(textAreaFontFamily.getPreferredSize());
                textAreaFontFamily.setMaximumSize(textAreaFontFamily.getPreferredSize());
                textAreaFontFamily.setEditable(false);
                textAreaFontFamily.setFocusable(false);

                // Text area shown when the items have different values
                JTextArea textAreaBorderFontFamilyMultipleValues = new JTextArea();
                textAreaBorderFontFamilyMultipleValues.setText("Multiple values");
                textAreaBorderFontFamilyMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderFontFamilyMultipleValues.setMinimumSize(textAreaBorderFontFamilyMultipleValues.getPreferredSize());
                textAreaBorderFontFamilyMultipleValues.setMaximumSize(textAreaBorderFontFamilyMultipleValues.getPreferredSize());
                textAreaBorderFontFamilyMultipleValues.setEditable(false);
                textAreaBorderFontFamilyMultipleValues.setFocusable(false);
                textAreaBorderFontFamilyMultipleValues.setVisible(false);
                
                // Null means the items use different families, which shows the hint.
                String commonFontFamily = getCommonBorderFontFamily(uriItems);
                if(commonFontFamily == null) {
                    // Multiple values
                    textAreaBorderFontFamilyMultipleValues.setVisible(true);
                }
                
                // Create a Combo Box
                JComboBox<String> comboboxBorderFontFamily = new JComboBox<String>(URIFont.getAvailableFonts());
                comboboxBorderFontFamily.setAlignmentY(JComboBox.CENTER_ALIGNMENT);
                // The family is selected before the listener is attached, so building the panel
                // does not rewrite any title text.
                comboboxBorderFontFamily.setSelectedItem(commonFontFamily);
                comboboxBorderFontFamily.setMinimumSize(comboboxBorderFontFamily.getPreferredSize());
                comboboxBorderFontFamily.setMaximumSize(comboboxBorderFontFamily.getPreferredSize());
                // Choosing a family rewrites each item's HTML title text through
                // URIHTML.setTextFormatFontFamily.
                comboboxBorderFontFamily.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        // Only SELECTED events are handled, so one change of family runs the body
                        // once.
                        if(e.getStateChange() == ItemEvent.SELECTED) {
                            // Create one edit for all changes
                            String newFontFamily = (String) ((JComboBox)e.getSource()).getSelectedItem();
                            // One compound edit holds the family change for every item.
                            CompoundEdit allEdits = new CompoundEdit();
                            boolean bChanged = false;
                            // No comparison with the old family is made, so each item gets new
                            // text and an edit, and any non-empty selection registers; two items
                            // already in that family still produce two edits.
                            for(URI_Item uriItem_i : uriItems) {
                                // Keep copies of the old and new borders for the edit
                                Border oldBorder = getCopyOfBorder(uriItem_i.border);
                                // The new title text is derived from the item's current border
                                // text with the family replaced.
                                String newBorderText = URIHTML.setTextFormatFontFamily(newFontFamily, uriItem_i.getBorderText());
                                uriItem_i.setNewBorderTitleText(newBorderText);
                                Border newBorder = getCopyOfBorder(uriItem_i.border);
                                allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true));
                                bChanged = true;
                            }
                            allEdits.end();
                            if(bChanged) {
                                // Register edit only if it indeed changed
                                contribution.registerNewUndoEvent(allEdits);
                                contribution.loadProperties();
                            }
                        }
                    }
                });
                // Family row: an indent, the label, a gap, the combo box, a small gap and the
                // hint.
                jPanelBorderFontFamily.add(GUI.createHorizontalSpacing());
                jPanelBorderFontFamily.add(textAreaFontFamily);
                jPanelBorderFontFamily.add(GUI.createCustomHorizontalSpacing(5));
                jPanelBorderFontFamily.add(comboboxBorderFontFamily);
                jPanelBorderFontFamily.add(GUI.createSmallHorizontalSpacing());
                jPanelBorderFontFamily.add(textAreaBorderFontFamilyMultipleValues);
                jPanelBorderFontFamily.setMinimumSize(jPanelBorderFontFamily.getPreferredSize());
                jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
                jPanelBorderFont.add(jPanelBorderFontFamily);

                // Add font style panel
                JPanel jPanelBorderFontStyle = new JPanel();
                // The style row holds the bold, italic and underline toggles, each followed by its
                // own marker.
                jPanelBorderFontStyle.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jPanelBorderFontStyle.setLayout(new BoxLayout(jPanelBorderFontStyle, BoxLayout.X_AXIS));
                jPanelBorderFontStyle.setBackground(jPanelBorderFont.getBackground());

                // Font style category text area
                JTextArea textAreaFontStyle = new JTextArea();
                textAreaFontStyle.setText("Style:");
                textAreaFontStyle.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaFontStyle.setMinimumSize(textAreaFontStyle.getPreferredSize());
                textAreaFontStyle.setMaximumSize(textAreaFontStyle.getPreferredSize());
                textAreaFontStyle.setEditable(false);
                textAreaFontStyle.setFocusable(false);

                // Marker shown when bold differs between the items
                JTextArea textAreaBorderFontStyleBoldMultipleValues = new JTextArea();
                // A "*" placed after the bold button; it is shown only when the items disagree on
                // bold.
                textAreaBorderFontStyleBoldMultipleValues.setText("*");
                textAreaBorderFontStyleBoldMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderFontStyleBoldMultipleValues.setMinimumSize(textAreaBorderFontStyleBoldMultipleValues.getPreferredSize());
                textAreaBorderFontStyleBoldMultipleValues.setMaximumSize(textAreaBorderFontStyleBoldMultipleValues.getPreferredSize());
                textAreaBorderFontStyleBoldMultipleValues.setEditable(false);
                textAreaBorderFontStyleBoldMultipleValues.setFocusable(false);
                textAreaBorderFontStyleBoldMultipleValues.setVisible(false);

                // Marker shown when italic differs between the items
                JTextArea textAreaBorderFontStyleItalicMultipleValues = new JTextArea();
                textAreaBorderFontStyleItalicMultipleValues.setText("*");
                textAreaBorderFontStyleItalicMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderFontStyleItalicMultipleValues.setMinimumSize(textAreaBorderFontStyleItalicMultipleValues.getPreferredSize());
                textAreaBorderFontStyleItalicMultipleValues.setMaximumSize(textAreaBorderFontStyleItalicMultipleValues.getPreferredSize());
                textAreaBorderFontStyleItalicMultipleValues.setEditable(false);
                textAreaBorderFontStyleItalicMultipleValues.setFocusable(false);
                textAreaBorderFontStyleItalicMultipleValues.setVisible(false);

                // Marker shown when underline differs between the items
                JTextArea textAreaBorderFontStyleUnderlineMultipleValues = new JTextArea();
                textAreaBorderFontStyleUnderlineMultipleValues.setText("*");
                textAreaBorderFontStyleUnderlineMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderFontStyleUnderlineMultipleValues.setMinimumSize(textAreaBorderFontStyleUnderlineMultipleValues.getPreferredSize());
                textAreaBorderFontStyleUnderlineMultipleValues.setMaximumSize(textAreaBorderFontStyleUnderlineMultipleValues.getPreferredSize());
                textAreaBorderFontStyleUnderlineMultipleValues.setEditable(false);
                textAreaBorderFontStyleUnderlineMultipleValues.setFocusable(false);
                textAreaBorderFontStyleUnderlineMultipleValues.setVisible(false);

                // Legend for the markers
                JTextArea textAreaBorderFontStyleMultipleValues = new JTextArea();
                // A legend explaining the "*" marker; it is shown whenever any of the three styles
                // differs.
                textAreaBorderFontStyleMultipleValues.setText("*Multiple values");
                textAreaBorderFontStyleMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderFontStyleMultipleValues.setMinimumSize(textAreaBorderFontStyleMultipleValues.getPreferredSize());
                textAreaBorderFontStyleMultipleValues.setMaximumSize(textAreaBorderFontStyleMultipleValues.getPreferredSize());
                textAreaBorderFontStyleMultipleValues.setEditable(false);
                textAreaBorderFontStyleMultipleValues.setFocusable(false);
                textAreaBorderFontStyleMultipleValues.setVisible(false);

                // The result holds three entries, for bold, italic and underline; a null entry
                // means the items disagree on that style.
                Boolean[] commonBorderFontStyle = getCommonBorderFontStyle(uriItems);
                // A mixed bold setting shows both the bold marker and the legend.
                if(commonBorderFontStyle[0] == null) {
                    // Different values - show the marker and the legend
                    textAreaBorderFontStyleMultipleValues.setVisible(true);
                    textAreaBorderFontStyleBoldMultipleValues.setVisible(true);
                }
                // A mixed italic setting shows the italic marker and the legend.
                if(commonBorderFontStyle[1] == null) {
                    // Different values - show the marker and the legend
                    textAreaBorderFontStyleMultipleValues.setVisible(true);
                    textAreaBorderFontStyleItalicMultipleValues.setVisible(true);
                }
                // A mixed underline setting shows the underline marker and the legend.
                if(commonBorderFontStyle[2] == null) {
                    // Different values - show the marker and the legend
                    textAreaBorderFontStyleMultipleValues.setVisible(true);
                    textAreaBorderFontStyleUnderlineMultipleValues.setVisible(true);
                }

                // Create the bold button, taking icon and size from the shared one
                JToggleButton buttonBoldStyle = new JToggleButton();
                // The local button shadows the static field of the same name; its background
                // matches the style row.
                buttonBoldStyle.setBackground(jPanelBorderFontStyle.getBackground());
                // A null entry shows the button unselected; for example, styles [null, true,
                // false] give bold off with a marker, italic on and underline off.
                buttonBoldStyle.setSelected(commonBorderFontStyle[0] == null ? false : commonBorderFontStyle[0]);
                buttonBoldStyle.setEnabled(true);
                buttonBoldStyle.setToolTipText("Bold");
                // Icon and preferred size come from the static URI_Item.buttonBoldStyle; the local
                // size is then pinned as minimum and maximum.
                buttonBoldStyle.setIcon(URI_Item.buttonBoldStyle.getIcon());
                buttonBoldStyle.setPreferredSize(URI_Item.buttonBoldStyle.getPreferredSize());
                buttonBoldStyle.setMinimumSize(buttonBoldStyle.getPreferredSize());
                buttonBoldStyle.setMaximumSize(buttonBoldStyle.getPreferredSize());
                
                // Add action listener
                buttonBoldStyle.addActionListener(new ActionListener() {
                    // Reads isSelected after the toggle, so it gets the new state; each item whose
                    // bold flag, taken from its HTML title text, differs gets rewritten text and
                    // an edit.
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Create one edit for all changes
                        boolean bNewBold = ((JToggleButton)e.getSource()).isSelected();
                        CompoundEdit allEdits = new CompoundEdit();
                        boolean bChanged = false;
                        for(URI_Item uriItem_i : uriItems) {
                            String oldBorderText = uriItem_i.getBorderText();
                            boolean bOldBold = URIHTML.isTextFormatFontBold(oldBorderText);
                            // Items already matching the new bold state are skipped, so turning
                            // bold on for mixed items changes only those without bold.
                            if(bOldBold != bNewBold) {
                                Border oldBorder = getCopyOfBorder(uriItem_i.border);
                                String newBorderText = URIHTML.setTextFormatFontBold(bNewBold, oldBorderText);
                                uriItem_i.setNewBorderTitleText(newBorderText);
                                Border newBorder = getCopyOfBorder(uriItem_i.border);
                                allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true));
                                bChanged = true;
                            }
                        }
                        // The compound is closed before it is registered.
                        allEdits.end();
                        if(bChanged) {
                            // Register edit only if it indeed changed
                            contribution.registerNewUndoEvent(allEdits);
                            contribution.loadProperties();
                        }
                    }
                });
                // An action used for the Enter key, which clicks the button from code.
                Action buttonBoldEnterAction = new AbstractAction() {
                    private static final long serialVersionUID = 1L;
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        buttonBoldStyle.doClick();
                    }
                };
                // Bound in the WHEN_FOCUSED map, so Enter on a focused button calls doClick, which
                // toggles the selection and fires the action listener just like a mouse click.
                buttonBoldStyle.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterAction");
                buttonBoldStyle.getActionMap().put("enterAction", buttonBoldEnterAction);

                // Create the italic button, taking icon and size from the shared one
                JToggleButton buttonItalicStyle = new JToggleButton();
                // Italic toggle, set up like the bold one but reading entry 1 of the style array.
                buttonItalicStyle.setBackground(jPanelBorderFontStyle.getBackground());
                buttonItalicStyle.setSelected(commonBorderFontStyle[1] == null ? false : commonBorderFontStyle[1]);
                buttonItalicStyle.setEnabled(true);
                buttonItalicStyle.setToolTipText("Italic");
                buttonItalicStyle.setIcon(URI_Item.buttonItalicStyle.getIcon());
                buttonItalicStyle.setPreferredSize(URI_Item.buttonItalicStyle.getPreferredSize());
                buttonItalicStyle.setMinimumSize(buttonItalicStyle.getPreferredSize());
                buttonItalicStyle.setMaximumSize(buttonItalicStyle.getPreferredSize());
                
                // Add action listener
                buttonItalicStyle.addActionListener(new ActionListener() {
                    // Applies the new italic state to each item whose title text differs, one
                    // compound edit for all.
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Create one edit for all changes
                        boolean bNewItalic = ((JToggleButton)e.getSource()).isSelected();
                        CompoundEdit allEdits = new CompoundEdit();
                        boolean bChanged = false;
                        for(URI_Item uriItem_i : uriItems) {
                            String oldBorderText = uriItem_i.getBorderText();
                            boolean bOldItalic = URIHTML.isTextFormatFontItalic(oldBorderText);
                            // The new text is computed first and the old border copied afterwards;
                            // both happen before the setter, so the edit still receives the prior
                            // border.
                            if(bOldItalic != bNewItalic) {
                                String newBorderText = URIHTML.setTextFormatFontItalic(bNewItalic, oldBorderText);
                                Border oldBorder = getCopyOfBorder(uriItem_i.border);
                                uriItem_i.setNewBorderTitleText(newBorderText);
                                Border newBorder = getCopyOfBorder(uriItem_i.border);
                                allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true));
                                
                                bChanged = true;
                            }
                        }
                        allEdits.end();
                        if(bChanged) {
                            // Register edit only if it indeed changed
                            contribution.registerNewUndoEvent(allEdits);
                            contribution.loadProperties();
                        }
                    }
                });
                // Enter-key action for the italic button.
                Action buttonItalicEnterAction = new AbstractAction() {
                    private static final long serialVersionUID = 1L;
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        buttonItalicStyle.doClick();
                    }
                };
                // Enter on the focused italic button clicks it, the same way as for bold.
                buttonItalicStyle.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterAction");
                buttonItalicStyle.getActionMap().put("enterAction", buttonItalicEnterAction);

                // Create the underline button, taking icon and size from the shared one
                JToggleButton buttonUnderlineStyle = new JToggleButton();
                // Underline toggle, reading entry 2 of the style array.
                buttonUnderlineStyle.setBackground(jPanelBorderFontStyle.getBackground());
                buttonUnderlineStyle.setSelected(commonBorderFontStyle[2] == null ? false : commonBorderFontStyle[2]);
                buttonUnderlineStyle.setEnabled(true);
                buttonUnderlineStyle.setToolTipText("Underline");
                buttonUnderlineStyle.setIcon(URI_Item.buttonUnderlineStyle.getIcon());
                buttonUnderlineStyle.setPreferredSize(URI_Item.buttonUnderlineStyle.getPreferredSize());
                buttonUnderlineStyle.setMinimumSize(buttonUnderlineStyle.getPreferredSize());
                buttonUnderlineStyle.setMaximumSize(buttonUnderlineStyle.getPreferredSize());
                
                // Add action listener
                buttonUnderlineStyle.addActionListener(new ActionListener() {
                    // Applies the new underline state to each item whose title text differs, one
                    // compound edit for all.
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Create one edit for all changes
                        boolean bNewUnderline = ((JToggleButton)e.getSource()).isSelected();
                        CompoundEdit allEdits = new CompoundEdit();
                        boolean bChanged = false;
                        for(URI_Item uriItem_i : uriItems) {
                            String oldBorderText = uriItem_i.getBorderText();
                            boolean bOldUnderline = URIHTML.isTextFormatFontUnderline(oldBorderText);
                            if(bOldUnderline != bNewUnderline) {
                                String newBorderText = URIHTML.setTextFormatFontUnderline(bNewUnderline, oldBorderText);
                                Border oldBorder = getCopyOfBorder(uriItem_i.border);
                                uriItem_i.setNewBorderTitleText(newBorderText);
                                Border newBorder = getCopyOfBorder(uriItem_i.border);
                                allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true));
                                bChanged = true;
                            }
                        }
                        allEdits.end();
                        if(bChanged) {
                            // Register edit only if it indeed changed
                            contribution.registerNewUndoEvent(allEdits);
                            contribution.loadProperties();
                        }
                    }
                });
                // Enter-key action for the underline button.
                Action buttonUnderlineEnterAction = new AbstractAction() {
                    private static final long serialVersionUID = 1L;
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        buttonUnderlineStyle.doClick();
                    }
                };
                // Enter on the focused underline button clicks it.
                buttonUnderlineStyle.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterAction");
                buttonUnderlineStyle.getActionMap().put("enterAction", buttonUnderlineEnterAction);
                
                // Style row order: an indent, the label, then each button followed by its marker,
                // and the legend last.
                jPanelBorderFontStyle.add(GUI.createHorizontalSpacing());
                jPanelBorderFontStyle.add(textAreaFontStyle);
                jPanelBorderFontStyle.add(GUI.createCustomHorizontalSpacing(12));
                jPanelBorderFontStyle.add(buttonBoldStyle);
                jPanelBorderFontStyle.add(textAreaBorderFontStyleBoldMultipleValues);
                jPanelBorderFontStyle.add(GUI.createSmallHorizontalSpacing());
                jPanelBorderFontStyle.add(buttonItalicStyle);
                jPanelBorderFontStyle.add(textAreaBorderFontStyleItalicMultipleValues);
                jPanelBorderFontStyle.add(GUI.createSmallHorizontalSpacing());
                jPanelBorderFontStyle.add(buttonUnderlineStyle);
                jPanelBorderFontStyle.add(textAreaBorderFontStyleUnderlineMultipleValues);
                jPanelBorderFontStyle.add(GUI.createSmallHorizontalSpacing());
                jPanelBorderFontStyle.add(textAreaBorderFontStyleMultipleValues);
                jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
                jPanelBorderFont.add(jPanelBorderFontStyle);
                
                // Add font size panel
                JPanel jPanelBorderFontSize = new JPanel();
                // The font size row holds the label and an integer field.
                jPanelBorderFontSize.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jPanelBorderFontSize.setLayout(new BoxLayout(jPanelBorderFontSize, BoxLayout.X_AXIS));
                jPanelBorderFontSize.setBackground(propPanel.getBackground());

                // Font size text area
                JTextArea textAreaBorderFontSize = new JTextArea();
                textAreaBorderFontSize.setText("Size:");
                textAreaBorderFontSize.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderFontSize.setMinimumSize(textAreaBorderFontSize.getPreferredSize());
                textAreaBorderFontSize.setMaximumSize(textAreaBorderFontSize.getPreferredSize());
                textAreaBorderFontSize.setEditable(false);
                textAreaBorderFontSize.setFocusable(false);

                // Create the text field                
                JTextField textFieldBorderFontSize = new JTextField();
                // The field starts with getCommonBorderFontSize for the selection.
                textFieldBorderFontSize.setText(getCommonBorderFontSize(uriItems));
                textFieldBorderFontSize.setAlignmentY(JTextField.CENTER_ALIGNMENT);
                textFieldBorderFontSize.setMinimumSize(GUI.getSizeIntTextField());
                textFieldBorderFontSize.setPreferredSize(GUI.getSizeIntTextField());
                textFieldBorderFontSize.setMaximumSize(GUI.getSizeIntTextField());
                
                // Tooltip with the current value
                textFieldBorderFontSize.setToolTipText(textFieldBorderFontSize.getText());

                // Apply the entered font size
                textFieldBorderFontSize.addActionListener(new ActionListener() {
                    // Parses the typed size and rewrites each item's title text whose size
                    // differs.
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        int newFontSize = 0;
                        try {
                            // Invalid integer text restores the common size and returns; any value
                            // that parses is passed on as typed.
                            newFontSize = Integer.parseInt(((JTextField)e.getSource()).getText());
                        } catch (NumberFormatException ex) {
                            // Set last valid text
                            textFieldBorderFontSize.setText(getCommonBorderFontSize(uriItems));
                            return;
                        }

                        // Create one edit for all changes
                        CompoundEdit allEdits = new CompoundEdit();
                        boolean bChanged = false;
                        for(URI_Item uriItem_i : uriItems) {
                            String oldBorderText = uriItem_i.getBorderText();
                            // The current size is read from each item's HTML title text; for
                            // example, with sizes 12 and 14 and 14 typed, only the first item
                            // changes.
                            int oldFontSize = URIHTML.getTextFormatFontSize(oldBorderText);
                            if(oldFontSize != newFontSize) {
                                String newBorderText = URIHTML.setTextFormatFontSize(newFontSize, oldBorderText);
                                Border oldBorder = getCopyOfBorder(uriItem_i.border);
                                uriItem_i.setNewBorderTitleText(newBorderText);
                                Border newBorder = getCopyOfBorder(uriItem_i.border);
                                allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true));
                                bChanged = true;
                            }
                        }
                        // The compound is closed before it is registered.
                        allEdits.end();
                        if(bChanged) {
                            // Register edit only if it indeed changed
                            contribution.registerNewUndoEvent(allEdits);
                            contribution.loadProperties();
                        }
                    }
                });
                
                // Add focus listener to the border font size text field when it loses focus
                textFieldBorderFontSize.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        // The font size is committed on focus loss only while the field is
                        // displayed.
                        if(textFieldBorderFontSize.isShowing()) {
                            // Active setting of the font size due to focus loss
                            textFieldBorderFontSize.postActionEvent();
                        }
                    }
                });

                // Size row: an indent, the label, a small gap and the field.
                jPanelBorderFontSize.add(GUI.createHorizontalSpacing());
                jPanelBorderFontSize.add(textAreaBorderFontSize);
                jPanelBorderFontSize.add(GUI.createSmallHorizontalSpacing());
                jPanelBorderFontSize.add(textFieldBorderFontSize);
                jPanelBorderFontSize.setMinimumSize(jPanelBorderFontSize.getPreferredSize());
                jPanelBorderFont.add(GUI.createVerySmallVerticalSpacing());
                jPanelBorderFont.add(jPanelBorderFontSize);
                jPanelBorderFont.setMinimumSize(jPanelBorderFont.getPreferredSize());

                // Text color props: add label, color selector and multiple values text area
                JPanel jPanelBorderTextColor = new JPanel();
                jPanelBorderTextColor.setAlignmentX(JPanel.LEFT_ALIGNMENT);
                jPanelBorderTextColor.setLayout(new BoxLayout(jPanelBorderTextColor, BoxLayout.X_AXIS));
                // Uses PANEL_BACKGROUND rather than the frame colour used by the other rows.
                jPanelBorderTextColor.setBackground(URI_Item.PANEL_BACKGROUND);

                // Text color label
                JTextArea textAreaBorderTextColor = new JTextArea();
                textAreaBorderTextColor.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderTextColor.setText("Color:");
                textAreaBorderTextColor.setEditable(false);
                textAreaBorderTextColor.setMinimumSize(textAreaBorderTextColor.getPreferredSize());
                textAreaBorderTextColor.setMaximumSize(textAreaBorderTextColor.getPreferredSize());
                textAreaBorderTextColor.setFocusable(false);

                // The hint starts hidden and is shown below when getCommonBorderTextColor returns
                // null.
                JTextArea textAreaBorderTextColorMultipleValues = new JTextArea();
                textAreaBorderTextColorMultipleValues.setText("Multiple values");
                textAreaBorderTextColorMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
                textAreaBorderTextColorMultipleValues.setMinimumSize(textAreaBorderTextColorMultipleValues.getPreferredSize());
                textAreaBorderTextColorMultipleValues.setMaximumSize(textAreaBorderTextColorMultipleValues.getPreferredSize());
                textAreaBorderTextColorMultipleValues.setVisible(false);
                textAreaBorderTextColorMultipleValues.setEditable(false);
                textAreaBorderTextColorMultipleValues.setFocusable(false);
                // Null means the items differ: the hint is shown and the swatch falls back to
                // black.
                Color cCommonBorderTextColor = getCommonBorderTextColor(uriItems);
                if(cCommonBorderTextColor != null) {
                    // Concrete color
                    textAreaBorderTextColorMultipleValues.setVisible(false);
                }
                else {
                    // Multiple values
                    textAreaBorderTextColorMultipleValues.setVisible(true);
                    cCommonBorderTextColor = Color.BLACK;
                }

                // Text color panel to modify
                JPanel panelSelectedBorderTextColorView = new JPanel();
                // A plain panel serves as the text colour swatch, so unlike the border and
                // background swatches no image is painted behind it.
                panelSelectedBorderTextColorView.setAlignmentY(JPanel.CENTER_ALIGNMENT);
                panelSelectedBorderTextColorView.setBackground(cCommonBorderTextColor);
                panelSelectedBorderTextColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                panelSelectedBorderTextColorView.setPreferredSize(URI_Item.COLORCHOOSER_SIZE);
                panelSelectedBorderTextColorView.setMaximumSize(panelSelectedBorderTextColorView.getPreferredSize());
                // Opens the chooser with copies of the first item, so the list must be non-empty;
                // on IOException the copies stay null.
                panelSelectedBorderTextColorView.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // Make copies of the first item for the original and the preview
                        JComponent compCopyOriginal = null;
                        JComponent compCopyPreview = null;
                        try {
                            compCopyOriginal = uriItems.get(0).getCopyOfComponent(contribution);
                            compCopyPreview = uriItems.get(0).getCopyOfComponent(contribution);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        
                        // Get size of the color chooser
                        Dimension initialSize = new Dimension(URI_Builder_view.getFrame().getSize().width * 3 / 4, URI_Builder_view.getFrame().getSize().height * 3 / 4);
                        // Initial size follows the same three-quarters-of-the-frame rule; the
                        // starting colour is the common text colour, which may be null. A null
                        // result skips all changes.
                        Color selectedColor = URIColorChooser.openColorChooser(
                                panelSelectedBorderTextColorView,
                                URI_Builder_view.getFrame().getLocationOnScreen(),
                                initialSize,
                                "Change border text color for multiple items",
                                URI_Item.getCommonBorderTextColor(uriItems),
                                compCopyOriginal,
                                compCopyPreview,
                                false,
                                new URIColorChooser.URIColorChooserSetPreviewColorCallback() {
                                    // Casts the preview's border to TitledBorder, so the first
                                    // item's copy must carry a TitledBorder; it then writes the
                                    // colour into the HTML title and sets the border back.
                                    @Override
                                    public void setColorToPreview(Color color, JComponent compPreview) {
                                        TitledBorder border = (TitledBorder)compPreview.getBorder();
                                        String newBorderText = URIHTML.setTextFormatColor(color, border.getTitle());
                                        border.setTitle(newBorderText);
                                        compPreview.setBorder(border);
                                    }
                                });
                        // A confirmed colour rewrites the title text of each item whose current
                        // text colour differs.
                        if(selectedColor != null) {
                            CompoundEdit allEdits = new CompoundEdit();
                            boolean bChanged = false;
                            for(URI_Item uriItem_i : uriItems) {
                                String oldBorderText = uriItem_i.getBorderText();
                                // The colour is parsed from each item's own HTML title text and
                                // must be non-null, because equals is called on it.
                                Color oldColor = URIHTML.getTextFormatColor(uriItem_i.getBorderText());
                                if(!oldColor.equals(selectedColor)) {
                                    // Modify current border text color of the component
                                    String newBorderText = URIHTML.setTextFormatColor(selectedColor, oldBorderText);
                                    Border oldBorder = getCopyOfBorder(uriItem_i.border);
                                    uriItem_i.setNewBorderTitleText(newBorderText);
                                    Border newBorder = getCopyOfBorder(uriItem_i.border);
                                    allEdits.addEdit(new UndoableBorderEdit(uriItem_i, oldBorder, newBorder, true));
                                    bChanged = true;
                                }
                            }
                            // The compound is ended before it is registered.
                            allEdits.end();
                            if(bChanged) {
                                // Register edit only if it indeed changed
                                contribution.registerNewUndoEvent(allEdits);
                                contribution.loadProperties();
                            }
                        }
                    }
                });
                jPanelBorderTextColor.add(textAreaBorderTextColor);
                jPanelBorderTextColor.add(GUI.createSmallHorizontalSpacing());
                jPanelBorderTextColor.add(panelSelectedBorderTextColorView);
                jPanelBorderTextColor.add(GUI.createSmallHorizontalSpacing());
                jPanelBorderTextColor.add(textAreaBorderTextColorMultipleValues);
                jPanelBorderTextColor.setMinimumSize(jPanelBorderTextColor.getPreferredSize());

                // The title settings column holds the fixed text, then the font block, then the
                // text colour row.
                jPanelBorderTextSettings.add(textAreaBorderTextValue);
                jPanelBorderTextSettings.add(GUI.createVerySmallVerticalSpacing());
                jPanelBorderTextSettings.add(jPanelBorderFont);
                jPanelBorderTextSettings.add(GUI.createVerySmallVerticalSpacing());
                jPanelBorderTextSettings.add(jPanelBorderTextColor);
                jPanelBorderTextSettings.setMinimumSize(jPanelBorderTextSettings.getPreferredSize());

                // Indents the title settings column under the "Text:" label.
                jSubPanelBorderText.add(GUI.createHorizontalSpacing());
                jSubPanelBorderText.add(jPanelBorderTextSettings);
                jSubPanelBorderText.setMinimumSize(jSubPanelBorderText.getPreferredSize());

                // The title block is the "Text:" label with the indented settings below it.
                jPanelTitleBorderProps.add(textAreaBorderText);
                jPanelTitleBorderProps.add(GUI.createVerySmallVerticalSpacing());
                jPanelTitleBorderProps.add(jSubPanelBorderText);
                jPanelTitleBorderProps.setMinimumSize(jPanelTitleBorderProps.getPreferredSize());

                jPanelBorderSettings.add(GUI.createVerySmallVerticalSpacing());
                jPanelBorderSettings.add(jPanelTitleBorderProps);
            }

            // The border settings column is pinned, then placed in an indented row under the
            // "Border:" label.
            jPanelBorderSettings.setMinimumSize(jPanelBorderSettings.getPreferredSize());
            jSubPanelBorder.add(GUI.createHorizontalSpacing());
            jSubPanelBorder.add(jPanelBorderSettings);
            jSubPanelBorder.setMinimumSize(jSubPanelBorder.getPreferredSize());
            // The final border section: the label above the indented settings, with a very small
            // gap between.
            jPanelBorder.add(textAreaBorder);
            jPanelBorder.add(GUI.createVerySmallVerticalSpacing());
            jPanelBorder.add(jSubPanelBorder);
            jPanelBorder.setMinimumSize(jPanelBorder.getPreferredSize());
            
            propPanel.add(GUI.createSmallVerticalSpacing());
            propPanel.add(jPanelBorder);
        }
        
        // Background section: the label, a swatch with an image behind it, and the hint for
        // differing colours.
        if(bBackground) {
            JPanel jPanelBackgroundColor = new JPanel();
            jPanelBackgroundColor.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            jPanelBackgroundColor.setLayout(new BoxLayout(jPanelBackgroundColor, BoxLayout.X_AXIS));
            jPanelBackgroundColor.setBackground(URI_Item.PANEL_BACKGROUND);
            
            JTextArea textAreaBackgroundColor = new JTextArea();
            textAreaBackgroundColor.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaBackgroundColor.setText("Background color:");
            textAreaBackgroundColor.setEditable(false);
            textAreaBackgroundColor.setMinimumSize(textAreaBackgroundColor.getPreferredSize());
            textAreaBackgroundColor.setMaximumSize(textAreaBackgroundColor.getPreferredSize());
            textAreaBackgroundColor.setFocusable(false);

            JTextArea textAreaMultipleValues = new JTextArea();
            textAreaMultipleValues.setText("Multiple values");
            textAreaMultipleValues.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
            textAreaMultipleValues.setMinimumSize(textAreaMultipleValues.getPreferredSize());
            textAreaMultipleValues.setMaximumSize(textAreaMultipleValues.getPreferredSize());
            textAreaMultipleValues.setVisible(false);
            textAreaMultipleValues.setEditable(false);
            textAreaMultipleValues.setFocusable(false);
            // Null means the items differ: the hint is shown and the swatch falls back to white,
            // whereas the border colour swatches fall back to black.
            Color bCommonBackgroundColor = getCommonBackgroundColor(uriItems);
            if(bCommonBackgroundColor != null) {
                // Same color possible
                textAreaMultipleValues.setVisible(false);
            }
            else {
                // Need to specify which color
                textAreaMultipleValues.setVisible(true);
                bCommonBackgroundColor = Color.WHITE;
            }
            
            // Add panel to present color chooser
            ImageIcon iconTransparent = null;
            // The same icon load as the border colour swatch; on IOException bgImage becomes null.
            try {
                iconTransparent = ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URIColorChooser.class.getClassLoader(), "Icons/transparent_icon.png"));
            } catch (IOException e2) {
                // Do nothing
            }
            final Image bgImage = iconTransparent != null ? iconTransparent.getImage() : null;

            // The image is drawn first and the background colour over it, so a translucent colour
            // shows the image through.
            JPanel panelSelectedBackgroundColorView = new JPanel() {
                private static final long serialVersionUID = 5757654611297613116L;
                @Override
                protected void paintComponent(Graphics g) {
                    // This draws the image at the top-left corner
                    g.drawImage(bgImage, 0, 0, null);
                    super.paintComponent(g);
                }
            };
            panelSelectedBackgroundColorView.setAlignmentY(JPanel.CENTER_ALIGNMENT);
            panelSelectedBackgroundColorView.setBackground(bCommonBackgroundColor);
            panelSelectedBackgroundColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            panelSelectedBackgroundColorView.setPreferredSize(URI_Item.COLORCHOOSER_SIZE);
            panelSelectedBackgroundColorView.setMaximumSize(panelSelectedBackgroundColorView.getPreferredSize());
            // Opens the chooser for background colour with copies of the first item; the list must
            // be non-empty when pressed.
            panelSelectedBackgroundColorView.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Make copies of the first item for the original and the preview
                    JComponent compCopyOriginal = null;
                    JComponent compCopyPreview = null;
                    try {
                        compCopyOriginal = uriItems.get(0).getCopyOfComponent(contribution);
                        compCopyPreview = uriItems.get(0).getCopyOfComponent(contribution);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    
                    // Get size of the color chooser
                    Dimension initialSize = new Dimension(URI_Builder_view.getFrame().getSize().width * 3 / 4, URI_Builder_view.getFrame().getSize().height * 3 / 4);
                    // Passes the common background colour, which may be null, as the starting
                    // colour; a null result leaves every item unchanged.
                    Color selectedColor = URIColorChooser.openColorChooser(
                            panelSelectedBackgroundColorView,
                            URI_Builder_view.getFrame().getLocationOnScreen(),
                            initialSize,
                            "Change background color for multiple items",
                            URI_Item.getCommonBackgroundColor(uriItems),
                            compCopyOriginal,
                            compCopyPreview,
                            true,
                            new URIColorChooser.URIColorChooserSetPreviewColorCallback() {
                                // The preview is coloured through the first item's
                                // setNewBackgroundColorToComponent, applied to the preview copy
                                // only.
                                @Override
                                public void setColorToPreview(Color color, JComponent compPreview) {
                                    // Directly set the new background color to the component to preview
                                    uriItems.get(0).setNewBackgroundColorToComponent(color, compPreview);
                                }
                            });
                    // A confirmed colour is applied to each item that allows background changes
                    // and currently has a different colour.
                    if(selectedColor != null) {
                        // Create one edit for all changes
                        CompoundEdit allEdits = new CompoundEdit();
                        boolean bChanged = false;
                        for(URI_Item uriItem_i : uriItems) {
                            Color oldColor = uriItem_i.backgroundColor;
                            // equals is called on each item's backgroundColor, so it must be
                            // non-null for the items reached here.
                            if(uriItem_i.isAttributeCustomizable("BackgroundColor") && !oldColor.equals(selectedColor)) {
                                // Save old background color
                                Color oldBackgroundColor = uriItem_i.backgroundColor;
    
                                // Set new background color
                                uriItem_i.setNewBackgroundColor(selectedColor);
                                
                                // Save new background color
                                Color newBackgroundColor = uriItem_i.backgroundColor;

                                // Create the edit
                                allEdits.addEdit(new UndoableBackgroundColorEdit(uriItem_i, oldBackgroundColor, newBackgroundColor, true));
                                
                                bChanged = true;
                            }
                        }
                        // The compound is ended before it is registered.
                        allEdits.end();
                        // The history entry and reload happen only when at least one background
                        // colour changed.
                        if(bChanged) {
                            // Register edit only if it indeed changed
                            contribution.registerNewUndoEvent(allEdits);
                            contribution.loadProperties();
                        }
                    }
                }
            });
            // Row layout: the label, the swatch and the hint, with small gaps.
            jPanelBackgroundColor.add(textAreaBackgroundColor);
            jPanelBackgroundColor.add(GUI.createSmallHorizontalSpacing());
            jPanelBackgroundColor.add(panelSelectedBackgroundColorView);
            jPanelBackgroundColor.add(GUI.createSmallHorizontalSpacing());
            jPanelBackgroundColor.add(textAreaMultipleValues);
            jPanelBackgroundColor.setMinimumSize(jPanelBackgroundColor.getPreferredSize());
            propPanel.add(GUI.createSmallVerticalSpacing());
            propPanel.add(jPanelBackgroundColor);
        }

        // The panel's minimum is pinned to its preferred size after all sections are added, so the
        // caller's layout cannot shrink it below its content.
        propPanel.setMinimumSize(propPanel.getPreferredSize());
        return propPanel;
    }

  /**
   * Seeds from the first item's parent and then compares each later parent with equals. For
   * parents "A", "A", "B" the result is "Multiple values", and the loop stops at "B". An empty
   * list returns null.
   */
  private static String getCommonParent(ArrayList<URI_Item> uriItems) {
    String commonParent = null;
    for (URI_Item uriItem_i : uriItems) {
      String parent = uriItem_i.parent;
      if (commonParent == null) {
        commonParent = parent;
      } else {
        if (!parent.equals(commonParent)) {
          commonParent = "Multiple values";
          break;
        }
      }
    }
    return commonParent;
  }

  /**
   * Returns TRUE or FALSE when every item agrees. It returns null both for an empty list and for
   * mixed flags, so a caller cannot tell those two cases apart from the result alone.
   */
  private static Boolean getCommonVisible(ArrayList<URI_Item> uriItems) {
    Boolean commonVisible = null;
    for (URI_Item uriItem_i : uriItems) {
      Boolean bVisible = uriItem_i.bVisible;
      if (commonVisible == null) {
        commonVisible = bVisible;
      } else {
        if (bVisible.booleanValue() != commonVisible.booleanValue()) {
          commonVisible = null;
          break;
        }
      }
    }
    return commonVisible;
  }

  /**
   * Same folding as getCommonVisible, applied to the enabled flag.
   */
  private static Boolean getCommonEnabled(ArrayList<URI_Item> uriItems) {
    Boolean commonEnabled = null;
    for (URI_Item uriItem_i : uriItems) {
      Boolean bEnabled = uriItem_i.bEnabled;

      if (commonEnabled == null) {
        commonEnabled = bEnabled;
      } else {
        if (bEnabled.booleanValue() != commonEnabled.booleanValue()) {
          commonEnabled = null;
          break;
        }
      }
    }
    return commonEnabled;
  }

  /**
   * Compares x coordinates as decimal strings, so the result can go straight into a text field.
   * For x values 10, 10, 25 the result is "Multiple values"; for 10, 10 it is "10".
   */
  private static String getCommonLocationX(ArrayList<URI_Item> uriItems) {
    String commonLocationX = null;
    for (URI_Item uriItem_i : uriItems) {
      Point location = uriItem_i.location;
      if (commonLocationX == null) {
        commonLocationX = Integer.toString(location.x);
      } else {
        if (!commonLocationX.equals(Integer.toString(location.x))) {
          commonLocationX = "Multiple values";
          break;
        }
      }
    }
    return commonLocationX;
  }

  /**
   * Same string folding as getCommonLocationX, applied to the y coordinate.
   */
  private static String getCommonLocationY(ArrayList<URI_Item> uriItems) {
    String commonLocationY = null;
    for (URI_Item uriItem_i : uriItems) {
      Point location = uriItem_i.location;
      if (commonLocationY == null) {
        commonLocationY = Integer.toString(location.y);
      } else {
        if (!commonLocationY.equals(Integer.toString(location.y))) {
          commonLocationY = "Multiple values";
          break;
        }
      }
    }
    return commonLocationY;
  }

  /**
   * Same string folding as getCommonLocationX, applied to the width.
   */
  private static String getCommonSizeWidth(ArrayList<URI_Item> uriItems) {
    String commonSizeWidth = null;
    for (URI_Item uriItem_i : uriItems) {
      Dimension size = uriItem_i.size;
      if (commonSizeWidth == null) {
        commonSizeWidth = Integer.toString(size.width);
      } else {
        if (!commonSizeWidth.equals(Integer.toString(size.width))) {
          commonSizeWidth = "Multiple values";
          break;
        }
      }
    }
    return commonSizeWidth;
  }

  /**
   * Same string folding as getCommonLocationX, applied to the height.
   */
  private static String getCommonSizeHeight(ArrayList<URI_Item> uriItems) {
    String commonSizeHeight = null;
    for (URI_Item uriItem_i : uriItems) {
      Dimension size = uriItem_i.size;
      if (commonSizeHeight == null) {
        commonSizeHeight = Integer.toString(size.height);
      } else {
        if (!commonSizeHeight.equals(Integer.toString(size.height))) {
          commonSizeHeight = "Multiple values";
          break;
        }
      }
    }
    return commonSizeHeight;
  }

  /**
   * Slot 0 holds the exact shared border type, or null once the items differ. Slot 1 holds the
   * lowest-ordinal type seen, with Empty ending the loop at once. Items whose Border cannot be
   * customized are skipped. For example, Title then Line gives [null, Line], Line then Empty gives
   * [null, Empty], and Title then Title gives [Title, Title].
   */
  private static BorderTypes[] getCommonBorderType(ArrayList<URI_Item> uriItems) {
    BorderTypes[] commonBorderType = new BorderTypes[2];
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      // Both slots null means no non-null type has been seeded yet, so an item whose type is null
      // leaves the pair empty and the next item seeds it again.
      if (commonBorderType[0] == null && commonBorderType[1] == null) {
        commonBorderType[0] = uriItem_i.getBorderType();
        commonBorderType[1] = uriItem_i.getBorderType();
      } else {
        // Once seeded, items with no border type are ignored rather than counted as a difference.
        if (uriItem_i.getBorderType() == null) continue;
        // After slot 0 becomes null, every later non-null type differs from it, so each later item
        // still reaches the minimum check below.
        if (commonBorderType[0] != uriItem_i.getBorderType()) {
          commonBorderType[0] = null;
          if (uriItem_i.getBorderType() == BorderTypes.Empty ||
              commonBorderType[1] == BorderTypes.Empty) {
            commonBorderType[1] = BorderTypes.Empty;
            break;
          } else {
            // Keeps the smaller ordinal. For Title, Line, Title: the first Title seeds both slots,
            // Line sets slot 1 to Line, and the last Title (ordinal 2) does not replace Line
            // (ordinal 1).
            if (uriItem_i.getBorderType().ordinal() < commonBorderType[1].ordinal()) {
              commonBorderType[1] = uriItem_i.getBorderType();
            }
          }
        }
      }
    }
    return commonBorderType;
  }

  /**
   * Folds the border line thickness of customizable items into one string, or "Multiple values" on
   * the first mismatch.
   */
  private static String getCommonBorderLineThickness(ArrayList<URI_Item> uriItems) {
    String commonBorderLineThickness = null;
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      if (commonBorderLineThickness == null) {
        commonBorderLineThickness = Integer.toString(uriItem_i.getBorderLineThickness());
      } else {
        if (!commonBorderLineThickness.equals(Integer.toString(uriItem_i.getBorderLineThickness()))) {
          commonBorderLineThickness = "Multiple values";
          break;
        }
      }
    }
    return commonBorderLineThickness;
  }

  /**
   * Returns the shared border color of customizable items, or null when they differ. A null first
   * color leaves the result unseeded, so the next item seeds it.
   */
  private static Color getCommonBorderColor(ArrayList<URI_Item> uriItems) {
    Color commonBorderColor = null;
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      if (commonBorderColor == null) {
        commonBorderColor = uriItem_i.getBorderColor();
      } else {
        if (!commonBorderColor.equals(uriItem_i.getBorderColor())) {
          commonBorderColor = null;
          break;
        }
      }
    }
    return commonBorderColor;
  }

  /**
   * Reads the font family out of each item's border text through URIHTML. Unlike the other border
   * helpers, it includes items whose Border cannot be customized. Null means mixed families or an
   * empty list.
   */
  private static String getCommonBorderFontFamily(ArrayList<URI_Item> uriItems) {
    String commonFontFamily = null;
    for (URI_Item uriItem_i : uriItems) {
      String borderFontFamily = URIHTML.getTextFormatFontFamily(uriItem_i.getBorderText());
      if (commonFontFamily == null) {
        commonFontFamily = borderFontFamily;
      } else {
        if (!commonFontFamily.equals(borderFontFamily)) {
          commonFontFamily = null;
          break;
        }
      }
    }
    return commonFontFamily;
  }

  /**
   * Returns a three-slot array for bold, italic and underline, or null for an empty list. Each
   * slot becomes null once two items disagree on that style. For bold true then false, with italic
   * false for both, the result is [null, false, …]. The comparison unboxes the stored Boolean, so
   * it compares values rather than references.
   */
  private static Boolean[] getCommonBorderFontStyle(ArrayList<URI_Item> uriItems) {
    Boolean[] commonFontStyle = null;
    for (URI_Item uriItem_i : uriItems) {
      boolean bBold = URIHTML.isTextFormatFontBold(uriItem_i.getBorderText());
      boolean bItalic = URIHTML.isTextFormatFontItalic(uriItem_i.getBorderText());
      boolean bUnderline = URIHTML.isTextFormatFontUnderline(uriItem_i.getBorderText());
      if (commonFontStyle == null) {
        commonFontStyle = new Boolean[] {bBold, bItalic, bUnderline};
      } else {
        if (commonFontStyle[0] != null) {
          if (commonFontStyle[0] != bBold) commonFontStyle[0] = null;
        }
        if (commonFontStyle[1] != null) {
          if (commonFontStyle[1] != bItalic) commonFontStyle[1] = null;
        }
        if (commonFontStyle[2] != null) {
          if (commonFontStyle[2] != bUnderline) commonFontStyle[2] = null;
        }
        // When all three slots are mixed, the remaining items cannot change the result, so the
        // loop stops.
        if (commonFontStyle[0] == null && commonFontStyle[1] == null &&
            commonFontStyle[2] == null) break;
      }
    }
    return commonFontStyle;
  }

  /**
   * Parses the font size from each customizable item's border text and compares the sizes as
   * decimal strings, giving "Multiple values" on a mismatch.
   */
  private static String getCommonBorderFontSize(ArrayList<URI_Item> uriItems) {
    String commonBorderFontSize = null;
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      String borderFontSize =
          Integer.toString(URIHTML.getTextFormatFontSize(uriItem_i.getBorderText()));
      if (commonBorderFontSize == null) {
        commonBorderFontSize = borderFontSize;
      } else {
        if (!commonBorderFontSize.equals(borderFontSize)) {
          commonBorderFontSize =
              "Multiple values";
          break;
        }
      }
    }

    return commonBorderFontSize;
  }

  /**
   * Returns the text color parsed from the border text of customizable items, or null when the
   * colors differ.
   */
  private static Color getCommonBorderTextColor(ArrayList<URI_Item> uriItems) {
    Color commonBorderTextColor = null;

    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      Color borderTextColor = URIHTML.getTextFormatColor(uriItem_i.getBorderText());
      if (commonBorderTextColor == null) {
        commonBorderTextColor = borderTextColor;
      } else {
        if (!commonBorderTextColor.equals(borderTextColor)) {
          commonBorderTextColor = null;
          break;
        }
      }
    }

    return commonBorderTextColor;
  }

  /**
   * Only items that allow "BackgroundColor" customization count. Null means mixed colors, no such
   * items, or an unseeded first color.
   */
  private static Color getCommonBackgroundColor(ArrayList<URI_Item> uriItems) {
    Color commonBackgroundColor = null;
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("BackgroundColor")) continue;

      if (commonBackgroundColor == null) {
        commonBackgroundColor = uriItem_i.backgroundColor;
      } else {
        if (!commonBackgroundColor.equals(uriItem_i.backgroundColor)) {
          commonBackgroundColor = null;
          break;
        }
      }
    }
    return commonBackgroundColor;
  }

  // #------- XML Import Functions -------#

  protected void applyXML(Node xmlItemNode) {
    NodeList listOfAttributes =
        xmlItemNode.getChildNodes();

    for (int i = 0; i < listOfAttributes.getLength(); i++) {
      Node attribute = listOfAttributes.item(i);
      if ("ID".equals(attribute.getNodeName())) {
        setIDInfo(attribute);
      } else if ("Parent".equals(attribute.getNodeName())) {
        setParentInfo(attribute);
      } else if ("Layer".equals(attribute.getNodeName())) {
        setLayerInfo(attribute);
      } else if ("LayerPosition".equals(attribute.getNodeName())) {
        setLayerPositionInfo(attribute);
      } else if ("TreeIndex".equals(attribute.getNodeName())) {
        setTreeIndexInfo(attribute);
      } else if ("Visible".equals(attribute.getNodeName())) {
        setVisibleInfo(attribute);
      } else if ("Enabled".equals(attribute.getNodeName())) {
        setEnabledInfo(attribute);
      } else if ("Location".equals(attribute.getNodeName())) {
        setLocationInfo(attribute);
      } else if ("Size".equals(attribute.getNodeName())) {
        setSizeInfo(attribute);
      } else if ("Border".equals(attribute.getNodeName())) {
        setBorderInfo(attribute);
      } else if ("BackgroundColor".equals(attribute.getNodeName())) {
        setBackgroundInfo(attribute);
      }
    }
  }

  public abstract void applyXMLToComponent(Node xmlNode);

  private void setIDInfo(Node identifierNode) {
    id = identifierNode.getTextContent().trim();
  }

  private void setParentInfo(Node parentNode) {
    String sParent = parentNode.getTextContent().trim();
    // An empty Parent tag is replaced by the fixed default name, so an item written with a null
    // parent reads back with that name rather than null.
    if (sParent.isEmpty()) sParent = "iSee Ui";
    parent = sParent;
  }

  private void setLayerInfo(Node layerNode) {
    String sLayer = layerNode.getTextContent().trim();
    // Enum valueOf throws IllegalArgumentException for text that names no layer. Empty text leaves
    // the layer unchanged, which is still null if it was never set.
    if (!sLayer.isEmpty()) layer = URILayeredPane.Layers.valueOf(sLayer);
  }

  private void setLayerPositionInfo(Node layerPositionNode) {
    String sLayerPosition = layerPositionNode.getTextContent().trim();
    if (!sLayerPosition.isEmpty()) {
      // Integer.parseInt throws NumberFormatException on non-numeric text, and that exception
      // leaves applyXML.
      layerPosition = Integer.parseInt(sLayerPosition);
    }
  }

  private void setTreeIndexInfo(Node treeIndexNode) {
    String sTreeIndex = treeIndexNode.getTextContent().trim();
    if (!sTreeIndex.isEmpty()) {
      treeIndex = Integer.parseInt(sTreeIndex);
    }
  }

  private void setVisibleInfo(Node visibleNode) {
    String sVisible = visibleNode.getTextContent().trim();
    // Missing text defaults to visible. Boolean.parseBoolean returns true only for "true" in any
    // letter case, and every other text gives false.
    if (sVisible.isEmpty()) sVisible = "true";
    bVisible = Boolean.parseBoolean(sVisible);
  }

  private void setEnabledInfo(Node enabledNode) {
    String sEnabled = enabledNode.getTextContent().trim();
    if (sEnabled.isEmpty()) sEnabled = "true";
    bEnabled = Boolean.parseBoolean(sEnabled);
  }

  private void setLocationInfo(Node locationNode) {
    NodeList locationValueNodes =
        locationNode.getChildNodes();
    for (int j = 0; j < locationValueNodes.getLength(); j++) {
      Node locationValueNode = locationValueNodes.item(j);
      if ("x".equals(locationValueNode.getNodeName())) {
        // The Point is created on first use, so a Location tag with only x still yields a Point
        // whose y is 0.
        if (location == null) location = new Point();
        location.x =
            Integer.parseInt(locationValueNode.getTextContent().trim());
      } else if ("y".equals(locationValueNode.getNodeName())) {
        if (location == null) location = new Point();
        location.y =
            Integer.parseInt(locationValueNode.getTextContent().trim());
      }
    }
  }

  private void setSizeInfo(Node sizeNode) {
    NodeList sizeValueNodes = sizeNode.getChildNodes();
    for (int j = 0; j < sizeValueNodes.getLength(); j++) {
      Node sizeValueNode = sizeValueNodes.item(j);
      if ("Width".equals(sizeValueNode.getNodeName())) {
        // The Dimension is created lazily the same way, so a width alone leaves the height at 0.
        if (size == null) size = new Dimension();
        size.width =
            Integer.parseInt(sizeValueNode.getTextContent().trim());
      } else if ("Height".equals(sizeValueNode.getNodeName())) {
        if (size == null) size = new Dimension();
        size.height =
            Integer.parseInt(sizeValueNode.getTextContent().trim());
      }
    }
  }

  /**
   * Each recognized child is parsed and passed to the matching setNewBorder method in document
   * order. Unknown child names are ignored. Parse failures from valueOf or parseInt are thrown to
   * the caller.
   */
  private void setBorderInfo(Node borderNode) {
    NodeList borderAttributes =
        borderNode.getChildNodes();
    for (int j = 0; j < borderAttributes.getLength(); j++) {
      Node attribute = borderAttributes.item(j);
      if ("Type".equals(attribute.getNodeName())) {
        String borderType =
            attribute.getTextContent().trim();
        setNewBorderType(
            BorderTypes.valueOf(borderType));
      } else if ("Thickness".equals(attribute.getNodeName())) {
        int borderThickness =
            Integer.parseInt(attribute.getTextContent().trim());
        setNewBorderLineThickness(borderThickness);
      } else if ("RoundedCorners".equals(attribute.getNodeName())) {
        boolean bBorderRoundedCorners =
            Boolean.parseBoolean(attribute.getTextContent().trim());
        setNewBorderRoundedCorners(bBorderRoundedCorners);
      } else if ("Color".equals(attribute.getNodeName())) {
        String borderColor =
            attribute.getTextContent().trim();
        // The text is a packed ARGB int with alpha kept, so "-1" (0xFFFFFFFF) gives opaque white.
        setNewBorderColor(
            new Color(
                Integer.parseInt(borderColor), true));
      } else if ("Text".equals(attribute.getNodeName())) {
        setNewBorderTitleText(attribute.getTextContent().trim());
      }
    }
  }

  private void setBackgroundInfo(Node backgroundColorNode) {
    String sColor = backgroundColorNode.getTextContent().trim();
    if (!sColor.isEmpty()) {
      // Stored as packed ARGB, so "-16777216" (0xFF000000) gives opaque black. An empty tag sets
      // white instead of keeping the old color.
      backgroundColor =
          new Color(Integer.parseInt(sColor), true);
    } else backgroundColor = Color.WHITE;
  }

  /**
   * Transforms URI item attribute data into XML nodes
   *
   * @param xmlURIComponent           The XML element which will register the URI item
   * @param document                  The main XML document
   * @param listOfFailedWritings      The list of all errors registered during the data transformation
   */
  public abstract void getURIXMLInfo(Element xmlURIComponent, Document document,
                                     ArrayList<String> listOfFailedWritings);

  /**
   * Transforms general attribute data of a URI item into XML nodes
   *
   * @param xmlURIComponent           The XML element which will register the URI item
   * @param document                  The main XML document
   * @param listOfFailedWritings      The list of all errors registered during the data transformation
   */
  protected void getGeneralURIXMLInfo(Element xmlURIComponent,
                                      Document document, ArrayList<String> listOfFailedWritings) {
    // Each property has its own try, so a failure in one is recorded and the remaining properties
    // are still written. The messages use id, which prints as "null" when unset.
    try {
      xmlURIComponent.appendChild(
          getURIIDInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Id' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(getURIParentInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Parent' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(getURILayerInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Layer' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(getURILayerPositionInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Layer position' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(
          getURITreeIndexInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write tree index for item " + id);
    }
    try {
      xmlURIComponent.appendChild(
          getURIVisibleInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Visible' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(
          getURIEnabledInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Enabled' for item " + id);
    }
    // These three builders take the failure list and record their own errors, so they are not
    // wrapped here, and an exception that escapes them ends this method.
    xmlURIComponent.appendChild(getURILocationInfo(document, listOfFailedWritings));
    xmlURIComponent.appendChild(getURISizeInfo(document, listOfFailedWritings));
    xmlURIComponent.appendChild(getURIBorderInfo(document, listOfFailedWritings));
    try {
      xmlURIComponent.appendChild(getURIBackgroundColorInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Background color' for item " + id);
    }
  }

  private Element getURIIDInfo(Document document) {
    Element idElement = document.createElement("ID");
    // A null id writes an empty ID element, which setIDInfo reads back as an empty string rather
    // than null.
    if (id != null) idElement.appendChild(document.createTextNode(id));
    return idElement;
  }

  private Element getURIParentInfo(Document document) {
    Element parentElement = document.createElement("Parent");
    if (parent != null) parentElement.appendChild(document.createTextNode(parent));
    return parentElement;
  }

  private Element getURILayerInfo(Document document) {
    Element layerElement = document.createElement("Layer");
    // A layer that was never set makes name() throw NullPointerException, which the caller catches
    // and records as a 'Layer' failure.
    layerElement.appendChild(document.createTextNode(layer.name()));
    return layerElement;
  }

  private Element getURILayerPositionInfo(Document document) {
    Element layerPositionElement =
        document.createElement("LayerPosition");
    layerPositionElement.appendChild(document.createTextNode(Integer.toString(layerPosition)));
    return layerPositionElement;
  }

  private Element getURITreeIndexInfo(Document document) {
    Element treeIndexElement =
        document.createElement("TreeIndex");
    treeIndexElement.appendChild(document.createTextNode(Integer.toString(treeIndex)));

    return treeIndexElement;
  }

  private Element getURIVisibleInfo(Document document) {
    Element visibleElement = document.createElement("Visible");
    // Boolean.toString writes "true" or "false", which setVisibleInfo parses back to the same
    // value.
    visibleElement.appendChild(
        document.createTextNode(Boolean.toString(bVisible)));

    return visibleElement;
  }

  private Element getURIEnabledInfo(Document document) {
    Element enabledElement = document.createElement("Enabled");
    enabledElement.appendChild(
        document.createTextNode(Boolean.toString(bEnabled)));

    return enabledElement;
  }

  /**
   * Returns null only if the Location element itself cannot be created. A null location yields an
   * empty Location element, and reading that back leaves location null because it has no x or y
   * children.
   */
  private Element getURILocationInfo(Document document,
                                     ArrayList<String> listOfFailedWritings) {
    Element locationElement = null;
    try {
      locationElement = document.createElement("Location");
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Location' for item " + id);
      return null;
    }
    if (location != null) {
      try {
        // The x and y children are built in separate tries, so a failure on one still lets the
        // other be written and records a message that names the coordinate.
        Element locationXElement =
            document.createElement("x");
        locationXElement.appendChild(document.createTextNode(Integer.toString(location.x)));
        locationElement.appendChild(locationXElement);

      } catch (Exception e) {
        listOfFailedWritings.add("Failed to write property 'Location: X' for item " + id);
      }
      try {
        Element locationYElement =
            document.createElement("y");
        locationYElement.appendChild(document.createTextNode(Integer.toString(location.y)));
        locationElement.appendChild(locationYElement);
      } catch (Exception e) {
        listOfFailedWritings.add("Failed to write property 'Location: Y' for item " + id);
      }
    }

    return locationElement;
  }
	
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

		return uriItemCopy.getComponent();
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
		return requestedSize;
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
		return new Point(locationOnScreen.x - rootLocationOnScreen.x, locationOnScreen.y - rootLocationOnScreen.y);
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
	}
	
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
		
		return lineBorder.getLineColor();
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
			
			
			// Only the text of the fourth part is substituted; the other parts stay as they are.
			uriExprLevels.set(3, sNewValue);
			newXml = uriExprStart + String.join("/", uriExprLevels);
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
