/*
 * Builds the property panel shown when several items are selected together, and wires each control
 * so that one user action applies a value to every selected item as a single undo step. The static
 * getSharedProperties first ANDs each item's isAttributeCustomizable answer per attribute, so a
 * section appears only when every item allows it. It then fills the controls from getCommon*
 * helpers and shows a "Multiple values" hint where items disagree. Each handler reads the old
 * state, calls the item's setter, reads the new state, and adds an undoable edit to one
 * CompoundEdit. Only if something changed does it register that compound with the contribution and
 * reload the properties.
 */
package PrivaVex.Abstract_Classes;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import IC_UIComponents.IC_ToggleSwitch;

import Swing.Style.GUI;
import Swing.Style.URIFont;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;

import URI_ColorChooser.URIColorChooser;

import URI_HTML.URIHTML;
import PrivaVex.URILayeredPane;

import URI_Properties.URI_Properties_2;

import UndoRedo.URI_Item.UndoableBackgroundColorEdit;
import UndoRedo.URI_Item.UndoableBorderEdit;
import UndoRedo.URI_Item.UndoableEnabledEdit;
import UndoRedo.URI_Item.UndoableLocationEdit;
import UndoRedo.URI_Item.UndoableParentEdit;
import UndoRedo.URI_Item.UndoableSizeEdit;
import UndoRedo.URI_Item.UndoableVisibleEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.undo.CompoundEdit;

/**
 * Base type whose fields hold an item's identity, geometry, colours, border and on/off flags; the
 * shared-property handlers below read these fields directly and change them only through per-item
 * setter methods, so that undo edits can record before and after values.
 */
public abstract class URI_Item {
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
     * Its int field layer is read before and after a parent change and passed to
     * UndoableParentEdit, so undoing can return the item to the layer it had before.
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
     * Copied with new Dimension before each change; width and height are compared one by one, so a
     * change in either dimension alone creates an UndoableSizeEdit.
     */
    protected Dimension size;
    /**
     * Compared with equals against the colour chosen in the chooser, so it must be non-null for
     * each item that allows background colour changes when that handler runs.
     */
    protected Color backgroundColor;
    /**
     * Passed to getCopyOfBorder once before and once after each border setter, giving every
     * UndoableBorderEdit separate before and after border objects.
     */
    protected Border border;
    /**
     * Compared with the switch's new state; only items whose flag differs get setNewVisible and an
     * edit.
     */
    protected boolean bVisible;
    /**
     * Compared with the Enabled switch's new state in the same way as bVisible: only items that
     * differ are changed and recorded.
     */
    protected boolean bEnabled;

    // Link to component's container
    protected JComponent parentComp;

    /**
     * The type combo box lists these in declaration order; a common type of Line adds the
     * thickness and colour rows, Title adds those rows plus the title text, font and colour rows,
     * and any other result adds no extra rows.
     */
    public static enum BorderTypes {
        Empty, Line, Title
    }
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
     * Lower bound used when clamping an entered width or height, so that typing 5 yields 20. It is
     * public, static and not final, so a change affects every later clamp in every panel.
     */
    public static int minCompSizeDim = 20;
    private static JPanel jPanelParent;
    private static JPanel jPanelVisible;
    private static IC_ToggleSwitch switchVisible;
    private static JPanel jPanelEnabled;
    private static IC_ToggleSwitch switchEnabled;
    private static JPanel jPanelLocation;
    private static JPanel jPanelSize;
    private static JPanel jPanelBackgroundColor;
    private static JPanel panelSelectedBackgroundColorView;
    private static JPanel jPanelBorder;
    private static JComboBox<BorderTypes> comboBoxBorderType;
    private static JTextField textFieldBorderLineThickness;
    private static JPanel panelSelectedBorderColorView;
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
    private static JTextField textFieldBorderFontSize;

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
            switchVisible.setOrientation(0);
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
            switchEnabled.setOrientation(0);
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
                JPanel panelSelectedBordertTextColorView = new JPanel();
                // A plain panel serves as the text colour swatch, so unlike the border and
                // background swatches no image is painted behind it.
                panelSelectedBordertTextColorView.setAlignmentY(JPanel.CENTER_ALIGNMENT);
                panelSelectedBordertTextColorView.setBackground(cCommonBorderTextColor);
                panelSelectedBordertTextColorView.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                panelSelectedBordertTextColorView.setPreferredSize(URI_Item.COLORCHOOSER_SIZE);
                panelSelectedBordertTextColorView.setMaximumSize(panelSelectedBordertTextColorView.getPreferredSize());
                // Opens the chooser with copies of the first item, so the list must be non-empty;
                // on IOException the copies stay null.
                panelSelectedBordertTextColorView.addMouseListener(new MouseAdapter() {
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
                                panelSelectedBordertTextColorView,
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
                jPanelBorderTextColor.add(panelSelectedBordertTextColorView);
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

}
