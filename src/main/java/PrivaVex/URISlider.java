/*
 * Builder-side slider item: each instance owns one URSlider and keeps every slider setting in
 * fields. The setNew* methods push those fields to the component, and the undo edits call the same
 * methods. One set of static property widgets, built once by buildItemSpecificPropertyPanel, is
 * shared by all sliders; each getProperty* call strips the listeners left by the previously shown
 * item and binds new ones to this instance. The label dictionary maps slider positions to HTML
 * labels, and reevaluateLabelDict keeps it in line with range, ticks, interpolation and the value
 * expression's type. Settings round-trip through XML child elements, and the bc* getters feed
 * reflective conversion.
 */
package PrivaVex;

import IC_UIComponents.IC_ToggleSwitch;

import Swing.Style.GUI;

import UR.IO;
import UR.Swing.Components.URSlider;
import UR.Variable;

import URI_Builder.URI_Builder_contribution;

import URI_Expression.URIExpression;

import URI_HTML.URIHTML;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.Abstract_Classes.URI_TextItem;
import PrivaVex.Interfaces.IURIExpressionItem;

import URI_Notifier.URI_Notification;
import URI_Notifier.URI_Notifier_2;

import UndoRedo.URISlider.UndoableInvertedEdit;
import UndoRedo.URISlider.UndoableLabelsEdit;
import UndoRedo.URISlider.UndoableOrientationEdit;
import UndoRedo.URISlider.UndoablePaintTrackEdit;
import UndoRedo.URISlider.UndoableRangeEdit;
import UndoRedo.URISlider.UndoableTickEdit;
import UndoRedo.UndoableURIExpressionEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementing IURIExpressionItem lets expression changes be routed here through
 * setNewURIExpression together with the expression object they target. The inherited text field
 * holds the text format that every label is rendered in.
 */
public class URISlider extends URI_TextItem implements IURIExpressionItem
{
    /**
     * The live component, created in the constructor and never replaced, so every setNew* call,
     * listener and label table refers to the same instance.
     */
    private URSlider slider;

    /**
     * Slider range in slider units. The range listeners only accept min strictly below max, and an
     * IO-bound value pulls min into 0..99 and max into 1..100.
     */
    private int minValue = 0;
    private int maxValue = 100;

    // 0 = horizontal, 1 = vertical
    private int orientation = 0;

    // true = value range is displayed in reverse direction
    private boolean bInverted = false;

    // default is true
    private boolean bPaintTrack = true;
    /**
     * Tick spacings in slider units, where 0 means no ticks of that kind. When both are 0,
     * getKeysForTicks returns null and the tick switches are disabled. The item starts with no
     * minor ticks and a major tick every 10 units.
     */
    private int minorTickSpacing = 0;
    private int majorTickSpacing = 10;
    private boolean bPaintTicks = false;
    /**
     * Forced true for String-typed values and forced false whenever both spacings drop to 0. The
     * interpolation switch is only enabled while this is true.
     */
    private boolean bSnapToTick = false;
    private boolean bPaintLabels = false;
    /**
     * When true, only the labels at minValue and maxValue carry their own text; labels in between
     * are computed linearly from those two anchors. Forced false for String values and true for IO
     * values.
     */
    private boolean bInterpolateLabels = true;
    /**
     * Maps slider position to label. Each JLabel holds HTML produced by convertTextToHTML in the
     * item's text format. The same Hashtable is handed to the slider as its label table, so
     * changes show once setNewLabelsDictionary re-installs it.
     */
    private Hashtable<Integer, JLabel> labelDict = null;

    /**
     * Expression the slider value is bound to. Its object decides the label type through
     * getObjectType: a Variable gives its own type, any other object (such as an IO name) counts
     * as Decimal, and no object gives null, which is treated like Integer.
     */
    private URIExpression valueURIExpr;

    // for backward compatibility
    private String sValueURIExpr;

    /**
     * Property widgets are static: built once and reused for whichever slider is selected. Their
     * listeners are replaced on every getProperty* call, so at any time they act on a single item.
     */
    private static JPanel jPanelRange;
    private static JTextField textFieldMinValue;
    private static JTextField textFieldMaxValue;

    private static JPanel jPanelOrientation;
    private static JComboBox<String> comboBoxOrientation;

    private static JPanel jPanelInverted;
    private static IC_ToggleSwitch switchInverted;

    private static JPanel jPanelPaintTrack;
    private static IC_ToggleSwitch switchPaintTrack;

    private static JPanel jPanelTicks;
    private static JTextField textFieldMinorTickSpacing;
    private static JTextField textFieldMajorTickSpacing;
    private static IC_ToggleSwitch switchPaintTicks;
    private static IC_ToggleSwitch switchSnapToTicks;

    private static JPanel jPanelLabels;
    private static IC_ToggleSwitch switchPaintLabels;
    private static IC_ToggleSwitch switchInterpolateLabels;
    private static JTable labelTable;
    private static JScrollPane tableScrollPane;

    private static JPanel valuePanel;
    private static JTextField uriExpressTextField;
    private static JComboBox<URIExpression.ActionTypes> actionTypeComboBox;

    /**
     * Element names of the XML form. Some names repeat ('Paint', 'Value'), but only at different
     * depths. Each reader matches direct children only, so a label's Value never collides with the
     * item's Value.
     */
    private final static String LIB_TEXT = "Slider";
    private final static String ATTRIBUTE_RANGE = "Range";
    private final static String ATTRIBUTE_RANGE_MIN = "Min";
    private final static String ATTRIBUTE_RANGE_MAX = "Max";
    private final static String ATTRIBUTE_ORIENTATION = "Orientation";
    private final static String ATTRIBUTE_INVERTED = "Inverted";
    private final static String ATTRIBUTE_PAINTTRACK = "PaintTrack";
    private final static String ATTRIBUTE_TICKS = "Ticks";
    private final static String ATTRIBUTE_TICKS_MINOR = "MinorSpaces";
    private final static String ATTRIBUTE_TICKS_MAJOR = "MajorSpaces";
    private final static String ATTRIBUTE_TICKS_PAINT = "Paint";
    private final static String ATTRIBUTE_TICKS_SNAP = "SnapToTicks";
    private final static String ATTRIBUTE_LABELS = "Labels";
    private final static String ATTRIBUTE_LABELS_PAINT = "Paint";
    private final static String ATTRIBUTE_LABELS_INTERPOLATE = "Interpolate";
    private final static String ATTRIBUTE_LABELS_LIB = "Dictionary";
    private final static String ATTRIBUTE_LABELS_LIB_LABEL = "Label";
    private final static String ATTRIBUTE_LABELS_LIB_LABEL_KEY = "Key";
    private final static String ATTRIBUTE_LABELS_LIB_LABEL_VALUE = "Value";
    private final static String ATTRIBUTE_VALUE = "Value";

    /**
     * Combo box entries, mapped to JSlider.HORIZONTAL and JSlider.VERTICAL by setNewOrientation
     * and getOrientationAsString.
     */
    private final static String ORIENTATION_HORIZONTAL = "Horizontal";
    private final static String ORIENTATION_VERTICAL = "Vertical";

    /**
     * Must run once before any slider's getProperties, because the getProperty* methods only
     * rebind listeners on the static widgets built here. The labels panel takes the contribution
     * because its resize listener asks it to resize the properties panel.
     */
    public static void buildItemSpecificPropertyPanel(URI_Builder_contribution contribution)
    {
        buildPropertyRange();
        buildPropertyOrientation();
        buildPropertyInverted();
        buildPropertyPaintTrack();
        buildPropertyTicks();
        buildPropertyLabels(contribution);
        buildPropertyValue();
    }

    /**
     * Defaults are set in dependency order: text format, then value expression, then slider, then
     * the initial labels. The labels come last because convertTextToHTML reads both the text
     * format and valueURIExpr.
     */
    public URISlider(String id, JComponent rootPanelComp)
    {
        super(id, rootPanelComp);

        // prepare and set default text size
        text = URIHTML.setTextInTextFormat("", text);

        // A Get expression may read an IO input, an IO output, or an Integer, Decimal or String
        // variable; setNewActionType narrows the object types for Set.
        Variable.VariableType[] variableTypesAllowed = new Variable.VariableType[] { Variable.VariableType.Integer,
                Variable.VariableType.Decimal, Variable.VariableType.String };
        URIExpression.ObjectTypesAllowed[] objectTypesAllowed = new URIExpression.ObjectTypesAllowed[] { URIExpression.ObjectTypesAllowed.IOInput,
                URIExpression.ObjectTypesAllowed.IOOutput, URIExpression.ObjectTypesAllowed.Variables };
        valueURIExpr = new URIExpression(URIExpression.ActionTypes.Get, variableTypesAllowed, objectTypesAllowed, false);
        sValueURIExpr = null;

        slider = new URSlider();

        // remove built in mouse listeners
        for (MouseListener listener : slider.getMouseListeners())
        {
            // Removing the slider's own mouse listeners keeps presses in the builder from acting
            // on the thumb; initialize attaches the builder's move listener instead.
            slider.removeMouseListener(listener);
        }

        // Seeds the dictionary from the slider's standard labels, one every 10 units from its
        // current minimum. Each plain label text is re-wrapped in this item's HTML format.
        @SuppressWarnings("unchecked")
        Hashtable<Integer, JComponent> standardTable = slider.createStandardLabels(10);
        Set<Map.Entry<Integer, JComponent>> entrySet = standardTable.entrySet();
        labelDict = new Hashtable<>();
        for (Map.Entry<Integer, JComponent> entry : entrySet)
        {
            labelDict.put(entry.getKey(), new JLabel(convertTextToHTML(((JLabel) entry.getValue()).getText())));
        }

        initializeProperties();
    }

    @Override
    public String[] getCustomizableAttributes()
    {
        // General attributes the builder offers for a slider.
        return new String[] { "Parent", "Visible", "Enabled", "Location", "Size", "Border", "BackgroundColor" };
    }

    @Override
    public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits)
    {
        // Only the slider's own listeners are dropped; the shared property widgets lose their
        // bindings on the next getProperty* call.
        deleteListeners(slider);
    }

    @Override
    public void initialize(URI_Builder_contribution contribution)
    {
        // Component state is applied before the move listener is attached.
        initializeComponent();
        setMouseListenerMoveComponent(slider, contribution);
    }

    @Override
    protected void initializeComponent()
    {
        super.initializeComponent();

        // Pushes every field to the slider. Fields set directly, as by the XML readers and
        // convertOldVersion, reach the component only through this method or the setNew* methods.
        slider.getModel().setMinimum(minValue);
        slider.getModel().setMaximum(maxValue);
        slider.setOrientation(orientation);
        slider.setInverted(bInverted);
        slider.setPaintTrack(bPaintTrack);
        slider.setPaintTicks(bPaintTicks);
        slider.setSnapToTicks(bSnapToTick);
        slider.setMinorTickSpacing(minorTickSpacing);
        slider.setMajorTickSpacing(majorTickSpacing);
        // The label table is installed before label painting is switched on, so the first paint
        // already uses the item's dictionary.
        slider.setLabelTable(labelDict);
        slider.setPaintLabels(bPaintLabels);
    }

    public static JPanel getLibComponent(URI_Builder_contribution contribution)
    {
        // Palette entry: a caption above a small slider that takes no focus. The contribution's
        // mouse listeners handle press and drag on it.
        JPanel panel = new JPanel();
        panel.setAlignmentY(Component.TOP_ALIGNMENT);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JTextArea libSliderText = new JTextArea();
        libSliderText.setAlignmentX(Component.LEFT_ALIGNMENT);
        libSliderText.setText(LIB_TEXT);
        libSliderText.setEditable(false);
        libSliderText.setHighlighter(null);
        libSliderText.setFocusable(false);

        // The caption is fixed to the size of its text so the vertical BoxLayout does not stretch
        // it.
        libSliderText.setMaximumSize(libSliderText.getPreferredSize());

        final URSlider libSlider = new URSlider();
        libSlider.setAlignmentX(Component.LEFT_ALIGNMENT);
        libSlider.setFocusable(false);

        // remove built in mouse listeners
        for (MouseListener listener : libSlider.getMouseListeners())
        {
            libSlider.removeMouseListener(listener);
        }

        // Width 90 with the height taken from LIBOBJECTSIZE. Minimum, preferred and maximum sizes
        // are equal, so BoxLayout keeps the palette slider at exactly that size.
        Dimension sizeLibComp = LIBOBJECTSIZE;
        sizeLibComp.width = 90;
        libSlider.setPreferredSize(sizeLibComp);
        libSlider.setMinimumSize(sizeLibComp);
        libSlider.setMaximumSize(sizeLibComp);

        // The press listener is given URISlider.class as the item type of this entry; the motion
        // listener is given the palette slider itself.
        libSlider.addMouseListener(contribution.getLibComponentMouseListener(URISlider.class));
        libSlider.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libSlider));

        panel.add(libSliderText);
        panel.add(GUI.createVerySmallVerticalSpacing());
        panel.add(libSlider);

        panel.setMaximumSize(panel.getPreferredSize());

        return panel;
    }

    @Override
    public JComponent getComponent()
    {
        return slider;
    }

    @Override
    protected JPanel getProperties(URI_Builder_contribution contribution)
    {
        // Common properties from the base class come first, then the slider-specific panels. Each
        // getProperty* call also rebinds its shared widgets to this item, so every one of them
        // must run for the listeners to act on this slider.
        JPanel propPanel = new JPanel();
        propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));

        propPanel.setBackground(PANEL_BACKGROUND);

        propPanel.add(getPropertyType(LIB_TEXT, contribution));
        propPanel.add(getPropertyId(contribution));
        propPanel.add(getPropertyParent(contribution));
        propPanel.add(getPropertyLayer(contribution));
        propPanel.add(getPropertyLayerPosition(contribution));
        propPanel.add(getPropertyVisible(contribution));
        propPanel.add(getPropertyEnabled(contribution));
        propPanel.add(getPropertyLocation(contribution));
        propPanel.add(getPropertySize(contribution));
        propPanel.add(getPropertyBorder(contribution));
        propPanel.add(getPropertyBackgroundColor(contribution));
        propPanel.add(getPropertyText(false, contribution));

        propPanel.add(getPropertyValue(contribution));
        propPanel.add(getPropertyRange(contribution));
        propPanel.add(getPropertyOrientation(contribution));
        propPanel.add(getPropertyInverted(contribution));
        propPanel.add(getPropertyPaintTrack(contribution));
        propPanel.add(getPropertyTicks(contribution));
        propPanel.add(getPropertyLabels(contribution));

        propPanel.setMinimumSize(propPanel.getPreferredSize());

        return propPanel;
    }

    @Override
    protected void clearProperties()
    {
        // Nothing to clear: stale bindings are removed by the getProperty* methods themselves.
        return;
    }

    /**
     * Builds the Range panel: a caption and two rows, each a label with an integer field.
     * Validation is done by the listeners that getPropertyRange attaches.
     */
    private static void buildPropertyRange()
    {
        // build property panel
        jPanelRange = new JPanel();
        jPanelRange.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelRange.setLayout(new BoxLayout(jPanelRange, BoxLayout.Y_AXIS));

        jPanelRange.setBackground(PANEL_BACKGROUND);

        // panels for elements
        JPanel jPanelMinValue = new JPanel();
        jPanelMinValue.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelMinValue.setLayout(new BoxLayout(jPanelMinValue, BoxLayout.X_AXIS));
        jPanelMinValue.setBackground(jPanelRange.getBackground());
        JPanel jPanelMaxValue = new JPanel();
        jPanelMaxValue.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelMaxValue.setLayout(new BoxLayout(jPanelMaxValue, BoxLayout.X_AXIS));
        jPanelMaxValue.setBackground(jPanelRange.getBackground());

        // create components
        JTextArea textAreaRange = new JTextArea();
        textAreaRange.setText("Range:");
        textAreaRange.setAlignmentX(Component.LEFT_ALIGNMENT);
        textAreaRange.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaRange.setMinimumSize(textAreaRange.getPreferredSize());
        textAreaRange.setMaximumSize(textAreaRange.getPreferredSize());
        textAreaRange.setEditable(false);
        textAreaRange.setFocusable(false);

        JTextArea textAreaMinValue = new JTextArea();
        textAreaMinValue.setText("Min:");
        textAreaMinValue.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaMinValue.setMinimumSize(textAreaMinValue.getPreferredSize());
        textAreaMinValue.setMaximumSize(textAreaMinValue.getPreferredSize());
        textAreaMinValue.setEditable(false);
        textAreaMinValue.setFocusable(false);
        JTextArea textAreaMaxValue = new JTextArea();
        textAreaMaxValue.setText("Max:");
        textAreaMaxValue.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaMaxValue.setMinimumSize(textAreaMaxValue.getPreferredSize());
        textAreaMaxValue.setMaximumSize(textAreaMaxValue.getPreferredSize());
        textAreaMaxValue.setEditable(false);
        textAreaMaxValue.setFocusable(false);

        textFieldMinValue = new JTextField();
        textFieldMinValue.setAlignmentY(Component.CENTER_ALIGNMENT);
        textFieldMinValue.setMinimumSize(GUI.getSizeIntTextField());
        textFieldMinValue.setPreferredSize(GUI.getSizeIntTextField());
        textFieldMinValue.setMaximumSize(GUI.getSizeIntTextField());
        // Losing focus posts the field's action event, so a typed value commits without pressing
        // Enter. The isShowing check skips this while the field is not on screen.
        textFieldMinValue.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                if (textFieldMinValue.isShowing())
                {
                    textFieldMinValue.postActionEvent();
                }
            }
        });

        textFieldMaxValue = new JTextField();
        textFieldMaxValue.setAlignmentY(Component.CENTER_ALIGNMENT);
        textFieldMaxValue.setMinimumSize(GUI.getSizeIntTextField());
        textFieldMaxValue.setPreferredSize(GUI.getSizeIntTextField());
        textFieldMaxValue.setMaximumSize(GUI.getSizeIntTextField());
        textFieldMaxValue.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                if (textFieldMaxValue.isShowing())
                {
                    textFieldMaxValue.postActionEvent();
                }
            }
        });

        // add components to element panels
        jPanelMinValue.add(GUI.createHorizontalSpacing());
        jPanelMinValue.add(textAreaMinValue);
        jPanelMinValue.add(GUI.createSmallHorizontalSpacing());
        jPanelMinValue.add(textFieldMinValue);
        jPanelMinValue.setMinimumSize(jPanelMinValue.getPreferredSize());

        jPanelMaxValue.add(GUI.createHorizontalSpacing());
        jPanelMaxValue.add(textAreaMaxValue);
        jPanelMaxValue.add(GUI.createSmallHorizontalSpacing());
        jPanelMaxValue.add(textFieldMaxValue);
        jPanelMaxValue.setMinimumSize(jPanelMaxValue.getPreferredSize());

        // add elements to property panel
        jPanelRange.add(textAreaRange);
        jPanelRange.add(GUI.createVerySmallVerticalSpacing());
        jPanelRange.add(jPanelMinValue);
        jPanelRange.add(GUI.createVerySmallVerticalSpacing());
        jPanelRange.add(jPanelMaxValue);

        jPanelRange.add(GUI.createSmallVerticalSpacing());

        jPanelRange.setMinimumSize(jPanelRange.getPreferredSize());

        return;
    }
    /**
     * Rebinds the range fields to this slider. Each edit is parsed, checked against the other
     * bound and clamped for IO values. It is then applied through setNewMinValue or
     * setNewMaxValue, recorded as an undo edit, and followed by a property reload.
     */
    private JPanel getPropertyRange(final URI_Builder_contribution contribution)
    {
        // remove prior listeners
        for (ActionListener listener_i : textFieldMinValue.getActionListeners())
        {
            textFieldMinValue.removeActionListener(listener_i);
        }
        for (ActionListener listener_i : textFieldMaxValue.getActionListeners())
        {
            textFieldMaxValue.removeActionListener(listener_i);
        }

        // find variances and update
        textFieldMinValue.setText(Integer.toString(minValue));
        // Minimum listener. Example: with max 100, entering '120' is refused and the field
        // restored. With an IO value, '-5' passes the bound check but becomes 0. No undo edit is
        // recorded when the result equals the current minimum.
        textFieldMinValue.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int oldMinValue = minValue;
                int newMinValue = 0;
                try
                {
                    newMinValue = Integer.parseInt(((JTextField) e.getSource()).getText());
                }
                catch (NumberFormatException exception)
                {
                    textFieldMinValue.setText(Integer.toString(minValue));
                    return;
                }
                // Min must stay strictly below max; a value equal to max is refused as well.
                if (newMinValue >= maxValue)
                {
                    textFieldMinValue.setText(Integer.toString(minValue));
                    return;
                }

                // IO values use the fixed 0..100 scale of getIOLabelForKey, so a minimum outside
                // 0..99 is replaced by 0 rather than refused.
                if (valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
                {
                    if (newMinValue < 0 || newMinValue > 99)
                    {
                        newMinValue = 0;
                    }
                }

                if (oldMinValue != newMinValue)
                {
                    setNewMinValue(newMinValue);
                    contribution.registerNewUndoEvent(new UndoableRangeEdit(URISlider.this, UndoableRangeEdit.RangeElement.MIN, oldMinValue, newMinValue, true));
                    // Reloading rebuilds the property panels from the new state, including the
                    // label table.
                    contribution.loadProperties();
                }
            }
        });

        textFieldMaxValue.setText(Integer.toString(maxValue));
        // Maximum listener, mirroring the minimum one: max must stay strictly above min, and for
        // IO values anything outside 1..100 becomes 100. Example: min 0, IO value, '250' entered →
        // max 100.
        textFieldMaxValue.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int oldMaxValue = maxValue;
                int newMaxValue = 0;
                try
                {
                    newMaxValue = Integer.parseInt(((JTextField) e.getSource()).getText());
                }
                catch (NumberFormatException exception)
                {
                    textFieldMaxValue.setText(Integer.toString(maxValue));
                    return;
                }
                if (newMaxValue <= minValue)
                {
                    textFieldMaxValue.setText(Integer.toString(maxValue));
                    return;
                }

                if (valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
                {
                    if (newMaxValue < 1 || newMaxValue > 100)
                    {
                        newMaxValue = 100;
                    }
                }

                if (oldMaxValue != newMaxValue)
                {
                    setNewMaxValue(newMaxValue);
                    contribution.registerNewUndoEvent(new UndoableRangeEdit(URISlider.this, UndoableRangeEdit.RangeElement.MAX, oldMaxValue, newMaxValue, true));
                    contribution.loadProperties();
                }
            }
        });

        return jPanelRange;
    }

    /**
     * Orientation panel: a caption and a two-entry combo box.
     */
    private static void buildPropertyOrientation()
    {
        // build property panel
        jPanelOrientation = new JPanel();
        jPanelOrientation.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelOrientation.setLayout(new BoxLayout(jPanelOrientation, BoxLayout.Y_AXIS));

        jPanelOrientation.setBackground(PANEL_BACKGROUND);

        // panels for elements
        JPanel panelOrientation = new JPanel();
        panelOrientation.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelOrientation.setLayout(new BoxLayout(panelOrientation, BoxLayout.X_AXIS));
        panelOrientation.setBackground(jPanelOrientation.getBackground());

        // create components
        JTextArea textAreaOrientation = new JTextArea();
        textAreaOrientation.setText("Orientation:");
        textAreaOrientation.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaOrientation.setMinimumSize(textAreaOrientation.getPreferredSize());
        textAreaOrientation.setMaximumSize(textAreaOrientation.getPreferredSize());
        textAreaOrientation.setEditable(false);
        textAreaOrientation.setFocusable(false);

        String[] orientationTypes = new String[] { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL };
        comboBoxOrientation = new JComboBox<String>(orientationTypes);
        comboBoxOrientation.setAlignmentY(Component.CENTER_ALIGNMENT);
        comboBoxOrientation.setMinimumSize(comboBoxOrientation.getPreferredSize());
        comboBoxOrientation.setMaximumSize(comboBoxOrientation.getPreferredSize());

        // add components to element panels
        panelOrientation.add(textAreaOrientation);
        panelOrientation.add(GUI.createCustomHorizontalSpacing(5));
        panelOrientation.add(comboBoxOrientation);
        panelOrientation.setMinimumSize(panelOrientation.getPreferredSize());

        // add elements to property panel
        jPanelOrientation.add(panelOrientation);
        jPanelOrientation.add(GUI.createSmallVerticalSpacing());

        jPanelOrientation.setMinimumSize(jPanelOrientation.getPreferredSize());

        return;
    }
    /**
     * The current orientation is selected before the new listener is attached, so this
     * programmatic selection records no undo edit. Only SELECTED events act; the DESELECTED event
     * of the same change is ignored, giving one edit per change.
     */
    private JPanel getPropertyOrientation(final URI_Builder_contribution contribution)
    {
        // remove prior listeners
        for (ItemListener listener_i : comboBoxOrientation.getItemListeners())
        {
            comboBoxOrientation.removeItemListener(listener_i);
        }

        // find variances and update
        comboBoxOrientation.setSelectedItem(getOrientationAsString(orientation));
        comboBoxOrientation.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    int oldOrientation = orientation;
                    setNewOrientation((String) ((JComboBox<?>) e.getSource()).getSelectedItem());
                    int newOrientation = orientation;

                    contribution.registerNewUndoEvent(new UndoableOrientationEdit(URISlider.this, oldOrientation, newOrientation, true));
                    contribution.loadProperties();
                }
            }
        });

        return jPanelOrientation;
    }

    /**
     * Inverted panel: a caption and a toggle switch.
     */
    private static void buildPropertyInverted()
    {
        // build property panel
        jPanelInverted = new JPanel();
        jPanelInverted.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelInverted.setLayout(new BoxLayout(jPanelInverted, BoxLayout.Y_AXIS));

        jPanelInverted.setBackground(PANEL_BACKGROUND);

        // panels for elements
        JPanel panelInverted = new JPanel();
        panelInverted.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelInverted.setLayout(new BoxLayout(panelInverted, BoxLayout.X_AXIS));
        panelInverted.setBackground(jPanelInverted.getBackground());

        // create components
        JTextArea textAreaInverted = new JTextArea();
        textAreaInverted.setText("Inverted:");
        textAreaInverted.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaInverted.setMinimumSize(textAreaInverted.getPreferredSize());
        textAreaInverted.setMaximumSize(textAreaInverted.getPreferredSize());
        textAreaInverted.setEditable(false);
        textAreaInverted.setFocusable(false);

        switchInverted = new IC_ToggleSwitch();
        switchInverted.setAlignmentY(Component.CENTER_ALIGNMENT);
        switchInverted.setOrientation(SwingConstants.HORIZONTAL);
        switchInverted.setPreferredSize(new Dimension(50, 20));
        switchInverted.setFocusable(true);
        switchInverted.setMinimumSize(switchInverted.getPreferredSize());
        switchInverted.setMaximumSize(switchInverted.getPreferredSize());

        // add components to element panels
        panelInverted.add(textAreaInverted);
        panelInverted.add(GUI.createCustomHorizontalSpacing(29));
        panelInverted.add(switchInverted);
        panelInverted.setMinimumSize(panelInverted.getPreferredSize());

        // add elements to property panel
        jPanelInverted.add(panelInverted);
        jPanelInverted.add(GUI.createSmallVerticalSpacing());

        jPanelInverted.setMinimumSize(jPanelInverted.getPreferredSize());

        return;
    }
    /**
     * Old listeners go first, then the switch is set to the item's state, then the new listener is
     * added. Setting the switch therefore cannot trigger an edit on any item. Each toggle records
     * an UndoableInvertedEdit.
     */
    private JPanel getPropertyInverted(final URI_Builder_contribution contribution)
    {
        // remove prior listeners
        for (IC_ToggleSwitch.EventSwitchSelected listener_i : switchInverted.getEventSwitchSelectedListeners())
        {
            switchInverted.removeEventSwitchSelectedListener(listener_i);
        }

        // find variances and update
        switchInverted.setSelected(bInverted, false);
        switchInverted.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
        {
            @Override
            public void onSelected(boolean bSelected)
            {
                boolean bOldInverted = bInverted;
                boolean bNewInverted = bSelected;
                setNewInverted(bNewInverted);

                contribution.registerNewUndoEvent(new UndoableInvertedEdit(URISlider.this, bOldInverted, bNewInverted, true));
                contribution.loadProperties();
            }
        });

        return jPanelInverted;
    }

    /**
     * Paint-track panel: a caption and a toggle switch.
     */
    private static void buildPropertyPaintTrack()
    {
        // build property panel
        jPanelPaintTrack = new JPanel();
        jPanelPaintTrack.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelPaintTrack.setLayout(new BoxLayout(jPanelPaintTrack, BoxLayout.Y_AXIS));

        jPanelPaintTrack.setBackground(PANEL_BACKGROUND);

        // panels for elements
        JPanel panelPaintTrack = new JPanel();
        panelPaintTrack.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelPaintTrack.setLayout(new BoxLayout(panelPaintTrack, BoxLayout.X_AXIS));
        panelPaintTrack.setBackground(jPanelPaintTrack.getBackground());

        // create components
        JTextArea textAreaPaintTrack = new JTextArea();
        textAreaPaintTrack.setText("Paint track:");
        textAreaPaintTrack.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaPaintTrack.setMinimumSize(textAreaPaintTrack.getPreferredSize());
        textAreaPaintTrack.setMaximumSize(textAreaPaintTrack.getPreferredSize());
        textAreaPaintTrack.setEditable(false);
        textAreaPaintTrack.setFocusable(false);

        switchPaintTrack = new IC_ToggleSwitch();
        switchPaintTrack.setAlignmentY(Component.CENTER_ALIGNMENT);
        switchPaintTrack.setOrientation(SwingConstants.HORIZONTAL);
        switchPaintTrack.setPreferredSize(new Dimension(50, 20));
        switchPaintTrack.setFocusable(true);
        switchPaintTrack.setMinimumSize(switchPaintTrack.getPreferredSize());
        switchPaintTrack.setMaximumSize(switchPaintTrack.getPreferredSize());

        // add components to element panels
        panelPaintTrack.add(textAreaPaintTrack);
        panelPaintTrack.add(GUI.createCustomHorizontalSpacing(5));
        panelPaintTrack.add(switchPaintTrack);
        panelPaintTrack.setMinimumSize(panelPaintTrack.getPreferredSize());

        // add elements to property panel
        jPanelPaintTrack.add(panelPaintTrack);
        jPanelPaintTrack.add(GUI.createSmallVerticalSpacing());

        jPanelPaintTrack.setMinimumSize(jPanelPaintTrack.getPreferredSize());

        return;
    }
    /**
     * Same binding order as the inverted switch; each toggle records an UndoablePaintTrackEdit.
     */
    private JPanel getPropertyPaintTrack(final URI_Builder_contribution contribution)
    {
        // remove prior listeners
        for (IC_ToggleSwitch.EventSwitchSelected listener_i : switchPaintTrack.getEventSwitchSelectedListeners())
        {
            switchPaintTrack.removeEventSwitchSelectedListener(listener_i);
        }

        // find variances and update
        switchPaintTrack.setSelected(bPaintTrack, false);
        switchPaintTrack.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
        {
            @Override
            public void onSelected(boolean bSelected)
            {
                boolean bOldPaintTracks = bPaintTrack;
                boolean bNewPaintTracks = bSelected;
                setNewPaintTrack(bNewPaintTracks);

                contribution.registerNewUndoEvent(new UndoablePaintTrackEdit(URISlider.this, bOldPaintTracks, bNewPaintTracks, true));
                contribution.loadProperties();
            }
        });

        return jPanelPaintTrack;
    }

    /**
     * Ticks panel: two spacing fields and two switches, each in its own row. The spacing fields
     * commit on focus loss, like the range fields.
     */
    private static void buildPropertyTicks()
    {
        // build property panel
        jPanelTicks = new JPanel();
        jPanelTicks.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelTicks.setLayout(new BoxLayout(jPanelTicks, BoxLayout.Y_AXIS));

        jPanelTicks.setBackground(PANEL_BACKGROUND);

        // panels for elements
        JPanel jPanelMinValue = new JPanel();
        jPanelMinValue.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelMinValue.setLayout(new BoxLayout(jPanelMinValue, BoxLayout.X_AXIS));
        jPanelMinValue.setBackground(jPanelTicks.getBackground());
        JPanel jPanelMaxValue = new JPanel();
        jPanelMaxValue.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelMaxValue.setLayout(new BoxLayout(jPanelMaxValue, BoxLayout.X_AXIS));
        jPanelMaxValue.setBackground(jPanelTicks.getBackground());
        JPanel jPanelPaintTicks = new JPanel();
        jPanelPaintTicks.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelPaintTicks.setLayout(new BoxLayout(jPanelPaintTicks, BoxLayout.X_AXIS));
        jPanelPaintTicks.setBackground(jPanelTicks.getBackground());
        JPanel jPanelSnapToTicks = new JPanel();
        jPanelSnapToTicks.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelSnapToTicks.setLayout(new BoxLayout(jPanelSnapToTicks, BoxLayout.X_AXIS));
        jPanelSnapToTicks.setBackground(jPanelTicks.getBackground());

        // create components
        JTextArea textAreaTicks = new JTextArea();
        textAreaTicks.setText("Ticks:");
        textAreaTicks.setAlignmentX(Component.LEFT_ALIGNMENT);
        textAreaTicks.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaTicks.setMinimumSize(textAreaTicks.getPreferredSize());
        textAreaTicks.setMaximumSize(textAreaTicks.getPreferredSize());
        textAreaTicks.setEditable(false);
        textAreaTicks.setFocusable(false);

        JTextArea textAreaMinorTickSpacing = new JTextArea();
        textAreaMinorTickSpacing.setText("Minor spacing:");
        textAreaMinorTickSpacing.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaMinorTickSpacing.setMinimumSize(textAreaMinorTickSpacing.getPreferredSize());
        textAreaMinorTickSpacing.setMaximumSize(textAreaMinorTickSpacing.getPreferredSize());
        textAreaMinorTickSpacing.setEditable(false);
        textAreaMinorTickSpacing.setFocusable(false);
        JTextArea textAreaMajorTickSpacing = new JTextArea();
        textAreaMajorTickSpacing.setText("Major spacing:");
        textAreaMajorTickSpacing.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaMajorTickSpacing.setMinimumSize(textAreaMajorTickSpacing.getPreferredSize());
        textAreaMajorTickSpacing.setMaximumSize(textAreaMajorTickSpacing.getPreferredSize());
        textAreaMajorTickSpacing.setEditable(false);
        textAreaMajorTickSpacing.setFocusable(false);

        JTextArea textAreaPaintTicks = new JTextArea();
        textAreaPaintTicks.setText("Paint:");
        textAreaPaintTicks.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaPaintTicks.setMinimumSize(textAreaPaintTicks.getPreferredSize());
        textAreaPaintTicks.setMaximumSize(textAreaPaintTicks.getPreferredSize());
        textAreaPaintTicks.setEditable(false);
        textAreaPaintTicks.setFocusable(false);
        JTextArea textAreaSnapToTicks = new JTextArea();
        textAreaSnapToTicks.setText("Snap to ticks:");
        textAreaSnapToTicks.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaSnapToTicks.setMinimumSize(textAreaSnapToTicks.getPreferredSize());
        textAreaSnapToTicks.setMaximumSize(textAreaSnapToTicks.getPreferredSize());
        textAreaSnapToTicks.setEditable(false);
        textAreaSnapToTicks.setFocusable(false);

        textFieldMinorTickSpacing = new JTextField();
        textFieldMinorTickSpacing.setAlignmentY(Component.CENTER_ALIGNMENT);
        textFieldMinorTickSpacing.setMinimumSize(GUI.getSizeIntTextField());
        textFieldMinorTickSpacing.setPreferredSize(GUI.getSizeIntTextField());
        textFieldMinorTickSpacing.setMaximumSize(GUI.getSizeIntTextField());
        textFieldMinorTickSpacing.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                if (textFieldMinorTickSpacing.isShowing())
                {
                    textFieldMinorTickSpacing.postActionEvent();
                }
            }
        });

        textFieldMajorTickSpacing = new JTextField();
        textFieldMajorTickSpacing.setAlignmentY(Component.CENTER_ALIGNMENT);
        textFieldMajorTickSpacing.setMinimumSize(GUI.getSizeIntTextField());
        textFieldMajorTickSpacing.setPreferredSize(GUI.getSizeIntTextField());
        textFieldMajorTickSpacing.setMaximumSize(GUI.getSizeIntTextField());
        textFieldMajorTickSpacing.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                if (textFieldMajorTickSpacing.isShowing())
                {
                    textFieldMajorTickSpacing.postActionEvent();
                }
            }
        });

        switchPaintTicks = new IC_ToggleSwitch();
        switchPaintTicks.setAlignmentY(Component.CENTER_ALIGNMENT);
        switchPaintTicks.setOrientation(SwingConstants.HORIZONTAL);
        switchPaintTicks.setPreferredSize(new Dimension(50, 20));
        switchPaintTicks.setFocusable(true);
        switchPaintTicks.setMinimumSize(switchPaintTicks.getPreferredSize());
        switchPaintTicks.setMaximumSize(switchPaintTicks.getPreferredSize());

        switchSnapToTicks = new IC_ToggleSwitch();
        switchSnapToTicks.setAlignmentY(Component.CENTER_ALIGNMENT);
        switchSnapToTicks.setOrientation(SwingConstants.HORIZONTAL);
        switchSnapToTicks.setPreferredSize(new Dimension(50, 20));
        switchSnapToTicks.setFocusable(true);
        switchSnapToTicks.setMinimumSize(switchSnapToTicks.getPreferredSize());
        switchSnapToTicks.setMaximumSize(switchSnapToTicks.getPreferredSize());

        // add components to element panels
        jPanelMinValue.add(GUI.createHorizontalSpacing());
        jPanelMinValue.add(textAreaMinorTickSpacing);
        jPanelMinValue.add(GUI.createCustomHorizontalSpacing(5));
        jPanelMinValue.add(textFieldMinorTickSpacing);
        jPanelMinValue.setMinimumSize(jPanelMinValue.getPreferredSize());

        jPanelMaxValue.add(GUI.createHorizontalSpacing());
        jPanelMaxValue.add(textAreaMajorTickSpacing);
        jPanelMaxValue.add(GUI.createCustomHorizontalSpacing(5));
        jPanelMaxValue.add(textFieldMajorTickSpacing);
        jPanelMaxValue.setMinimumSize(jPanelMaxValue.getPreferredSize());

        jPanelPaintTicks.add(GUI.createHorizontalSpacing());
        jPanelPaintTicks.add(textAreaPaintTicks);
        jPanelPaintTicks.add(GUI.createCustomHorizontalSpacing(69));
        jPanelPaintTicks.add(switchPaintTicks);
        jPanelPaintTicks.setMinimumSize(jPanelPaintTicks.getPreferredSize());

        jPanelSnapToTicks.add(GUI.createHorizontalSpacing());
        jPanelSnapToTicks.add(textAreaSnapToTicks);
        jPanelSnapToTicks.add(GUI.createCustomHorizontalSpacing(5));
        jPanelSnapToTicks.add(switchSnapToTicks);
        jPanelSnapToTicks.setMinimumSize(jPanelSnapToTicks.getPreferredSize());

        // add elements to property panel
        jPanelTicks.add(textAreaTicks);
        jPanelTicks.add(GUI.createVerySmallVerticalSpacing());
        jPanelTicks.add(jPanelMinValue);
        jPanelTicks.add(GUI.createVerySmallVerticalSpacing());
        jPanelTicks.add(jPanelMaxValue);
        jPanelTicks.add(GUI.createVerySmallVerticalSpacing());
        jPanelTicks.add(jPanelPaintTicks);
        jPanelTicks.add(GUI.createVerySmallVerticalSpacing());
        jPanelTicks.add(jPanelSnapToTicks);
        jPanelTicks.add(GUI.createSmallVerticalSpacing());

        jPanelTicks.setMinimumSize(jPanelTicks.getPreferredSize());

        return;
    }
    /**
     * Rebinds the four tick widgets. Spacing edits cascade: reaching zero spacing turns tick
     * painting and snapping off, and labels that depend on the tick grid are recomputed. Every
     * resulting change goes into one CompoundEdit, so a single undo reverts all of it.
     */
    private JPanel getPropertyTicks(final URI_Builder_contribution contribution)
    {
        // remove prior listeners
        for (ActionListener listener_i : textFieldMinorTickSpacing.getActionListeners())
        {
            textFieldMinorTickSpacing.removeActionListener(listener_i);
        }
        for (ActionListener listener_i : textFieldMajorTickSpacing.getActionListeners())
        {
            textFieldMajorTickSpacing.removeActionListener(listener_i);
        }
        for (IC_ToggleSwitch.EventSwitchSelected listener_i : switchPaintTicks.getEventSwitchSelectedListeners())
        {
            switchPaintTicks.removeEventSwitchSelectedListener(listener_i);
        }
        for (IC_ToggleSwitch.EventSwitchSelected listener_i : switchSnapToTicks.getEventSwitchSelectedListeners())
        {
            switchSnapToTicks.removeEventSwitchSelectedListener(listener_i);
        }

        // find variances and update
        textFieldMinorTickSpacing.setText(Integer.toString(minorTickSpacing));
        // Worked case: major 0, snap on, interpolation off, minor 5 changed to 0. Both spacings
        // are now zero, so paint and snap switch off, interpolation turns on, and labels are
        // recomputed. The check after that sees snap off and a non-String type, so no second pass
        // runs.
        textFieldMinorTickSpacing.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int oldMinorTickSpacing = minorTickSpacing;
                int newMinorTickSpacing = minorTickSpacing;
                try
                {
                    newMinorTickSpacing = Integer.parseInt(((JTextField) e.getSource()).getText());
                }
                catch (NumberFormatException exception)
                {
                    textFieldMinorTickSpacing.setText(Integer.toString(minorTickSpacing));
                    return;
                }

                Variable.VariableType objectType = getObjectType(valueURIExpr);
                // String labels need a tick grid, so setting both spacings to zero is refused for
                // String values.
                if (objectType == Variable.VariableType.String && newMinorTickSpacing == 0 && majorTickSpacing == 0)
                {
                    textFieldMinorTickSpacing.setText(Integer.toString(minorTickSpacing));
                    return;
                }

                if (oldMinorTickSpacing != newMinorTickSpacing)
                {
                    setNewMinorTickSpacing(newMinorTickSpacing);

                    // registre edits
                    CompoundEdit allEdits = new CompoundEdit();
                    allEdits.addEdit(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.MinorSpacing, oldMinorTickSpacing, newMinorTickSpacing, true));

                    // With no spacing at all there are no ticks to paint or snap to.
                    if (minorTickSpacing == 0 && majorTickSpacing == 0)
                    {
                        if (bPaintTicks)
                        {
                            setNewPaintTicks(false);
                            allEdits.addEdit(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.PaintTicks, true, false, true));
                        }
                        if (bSnapToTick)
                        {
                            setNewSnapToTicks(false);
                            allEdits.addEdit(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.SnapToTicks, true, false, true));

                            // no more interpolation
                            if (!bInterpolateLabels)
                            {
                                // Without snapping, labels fall back to interpolation.
                                // setNewInterpolateLabels only sets the flag, hence the
                                // reevaluation that follows.
                                setNewInterpolateLabels(true);
                                allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.InterpolateLabels, null, null, false, true, true));
                            }
                            // reevaluate labels
                            reevaluateLabelDict(allEdits);
                        }
                    }
                    // reevaluate labels, since these depend on ticks
                    if (objectType == Variable.VariableType.String || bSnapToTick)
                    {
                        // String labels sit on tick positions, and labels under snapping follow
                        // the ticks as well, so a spacing change recomputes them.
                        reevaluateLabelDict(allEdits);
                    }

                    // end() closes the group before it is handed to the undo manager; CompoundEdit
                    // refuses addEdit once it has ended.
                    allEdits.end();
                    contribution.registerNewUndoEvent(allEdits);
                    contribution.loadProperties();
                }
            }
        });

        textFieldMajorTickSpacing.setText(Integer.toString(majorTickSpacing));
        // Same logic as the minor listener with the two spacings swapped. Example: minor 0 and a
        // String value, major 10 changed to 0 → refused, and the field shows 10 again.
        textFieldMajorTickSpacing.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int oldMajorTickSpacing = majorTickSpacing;
                int newMajorTickSpacing = majorTickSpacing;
                try
                {
                    newMajorTickSpacing = Integer.parseInt(((JTextField) e.getSource()).getText());
                }
                catch (NumberFormatException exception)
                {
                    textFieldMajorTickSpacing.setText(Integer.toString(majorTickSpacing));
                    return;
                }

                Variable.VariableType objectType = getObjectType(valueURIExpr);
                if (objectType == Variable.VariableType.String && newMajorTickSpacing == 0 && minorTickSpacing == 0)
                {
                    textFieldMajorTickSpacing.setText(Integer.toString(majorTickSpacing));
                    return;
                }

                if (oldMajorTickSpacing != newMajorTickSpacing)
                {
                    setNewMajorTickSpacing(newMajorTickSpacing);

                    // registre edits
                    CompoundEdit allEdits = new CompoundEdit();
                    allEdits.addEdit(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.MajorSpacing, oldMajorTickSpacing, newMajorTickSpacing, true));

                    if (minorTickSpacing == 0 && majorTickSpacing == 0)
                    {
                        if (bPaintTicks)
                        {
                            setNewPaintTicks(false);
                            allEdits.addEdit(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.PaintTicks, true, false, true));
                        }
                        if (bSnapToTick)
                        {
                            setNewSnapToTicks(false);
                            allEdits.addEdit(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.SnapToTicks, true, false, true));

                            // no more interpolation
                            if (!bInterpolateLabels)
                            {
                                setNewInterpolateLabels(true);
                                allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.InterpolateLabels, null, null, false, true, true));
                            }
                            // reevaluate labels
                            reevaluateLabelDict(allEdits);
                        }
                    }
                    // reevaluate labels, since these depend on ticks
                    if (objectType == Variable.VariableType.String || bSnapToTick)
                    {
                        reevaluateLabelDict(allEdits);
                    }

                    allEdits.end();
                    contribution.registerNewUndoEvent(allEdits);
                    contribution.loadProperties();
                }
            }
        });

        // Painting ticks needs a positive spacing. With both spacings at zero the switch is
        // disabled, matching the listeners that turn painting off in that case.
        switchPaintTicks.setSelected(bPaintTicks, false);
        // enabled if tick spacing larger than 0
        switchPaintTicks.setEnabled(minorTickSpacing > 0 || majorTickSpacing > 0);
        switchPaintTicks.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
        {
            @Override
            public void onSelected(boolean bSelected)
            {
                boolean bOldPaintTicks = bPaintTicks;
                boolean bNewPaintTicks = bSelected;
                setNewPaintTicks(bNewPaintTicks);

                contribution.registerNewUndoEvent(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.PaintTicks, bOldPaintTicks, bNewPaintTicks, true));
                contribution.loadProperties();
            }
        });

        // Snapping is forced on for String values by the expression callback, so the switch is
        // disabled for them as well as when no spacing exists.
        switchSnapToTicks.setSelected(bSnapToTick, false);
        // enabled if tick spacing larger than 0 and not string
        switchSnapToTicks.setEnabled((minorTickSpacing > 0 || majorTickSpacing > 0) && getObjectType(valueURIExpr) != Variable.VariableType.String);
        // Turning snap off turns interpolation back on, because the interpolation switch is only
        // usable while snapping. Labels are recomputed in every case, because non-interpolated
        // labels are pinned to ticks. Example: range 0..100, major 25, snap on, interpolation off
        // → labels at 0, 25, 50, 75 and 100 are ensured.
        switchSnapToTicks.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
        {
            @Override
            public void onSelected(boolean bSelected)
            {
                boolean bOldSnapToTicks = bSnapToTick;
                boolean bNewSnapToTicks = bSelected;
                setNewSnapToTicks(bNewSnapToTicks);

                // registre edits
                CompoundEdit allEdits = new CompoundEdit();
                allEdits.addEdit(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.SnapToTicks, bOldSnapToTicks, bNewSnapToTicks, true));

                if (!bNewSnapToTicks)
                {
                    boolean bOldInterpolateLabels = bInterpolateLabels;
                    boolean bNewInterpolateLabels = true;
                    // An interpolation edit is recorded only when interpolation was actually off.
                    if (bOldInterpolateLabels != bNewInterpolateLabels)
                    {
                        setNewInterpolateLabels(bNewInterpolateLabels);
                        allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.InterpolateLabels, null, null, bOldInterpolateLabels, bNewInterpolateLabels, true));
                    }
                }

                // reevaluate labels, since these depend on ticks
                reevaluateLabelDict(allEdits);

                allEdits.end();
                contribution.registerNewUndoEvent(allEdits);
                contribution.loadProperties();
            }
        });

        return jPanelTicks;
    }

    /**
     * Labels panel: paint and interpolate switches above a two-column table in a scroll pane. The
     * table's key bindings and resize handling are set once here; its model and add-label listener
     * come from getPropertyLabels.
     */
    private static void buildPropertyLabels(final URI_Builder_contribution contribution)
    {
        // build property panel
        jPanelLabels = new JPanel();
        jPanelLabels.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelLabels.setLayout(new BoxLayout(jPanelLabels, BoxLayout.Y_AXIS));

        jPanelLabels.setBackground(PANEL_BACKGROUND);

        // panels for elements
        JPanel jPanelPaintLabels = new JPanel();
        jPanelPaintLabels.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelPaintLabels.setLayout(new BoxLayout(jPanelPaintLabels, BoxLayout.X_AXIS));
        jPanelPaintLabels.setBackground(jPanelLabels.getBackground());
        JPanel jPanelInterpolateLabels = new JPanel();
        jPanelInterpolateLabels.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelInterpolateLabels.setLayout(new BoxLayout(jPanelInterpolateLabels, BoxLayout.X_AXIS));
        jPanelInterpolateLabels.setBackground(jPanelLabels.getBackground());
        JPanel jPanelLabelDict = new JPanel();
        jPanelLabelDict.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanelLabelDict.setLayout(new BoxLayout(jPanelLabelDict, BoxLayout.X_AXIS));
        jPanelLabelDict.setBackground(jPanelLabels.getBackground());

        // create components
        JTextArea textAreaLabels = new JTextArea();
        textAreaLabels.setText("Labels:");
        textAreaLabels.setAlignmentX(Component.LEFT_ALIGNMENT);
        textAreaLabels.setMinimumSize(textAreaLabels.getPreferredSize());
        textAreaLabels.setMaximumSize(textAreaLabels.getPreferredSize());
        textAreaLabels.setEditable(false);
        textAreaLabels.setFocusable(false);

        JTextArea textAreaPaintLabels = new JTextArea();
        textAreaPaintLabels.setText("Paint:");
        textAreaPaintLabels.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaPaintLabels.setMinimumSize(textAreaPaintLabels.getPreferredSize());
        textAreaPaintLabels.setMaximumSize(textAreaPaintLabels.getPreferredSize());
        textAreaPaintLabels.setEditable(false);
        textAreaPaintLabels.setFocusable(false);

        switchPaintLabels = new IC_ToggleSwitch();
        switchPaintLabels.setAlignmentY(Component.CENTER_ALIGNMENT);
        switchPaintLabels.setOrientation(SwingConstants.HORIZONTAL);
        switchPaintLabels.setPreferredSize(new Dimension(50, 20));
        switchPaintLabels.setFocusable(true);
        switchPaintLabels.setMinimumSize(switchPaintLabels.getPreferredSize());
        switchPaintLabels.setMaximumSize(switchPaintLabels.getPreferredSize());

        // add components to element panels
        jPanelPaintLabels.add(GUI.createHorizontalSpacing());
        jPanelPaintLabels.add(textAreaPaintLabels);
        jPanelPaintLabels.add(GUI.createCustomHorizontalSpacing(53));
        jPanelPaintLabels.add(switchPaintLabels);
        jPanelPaintLabels.setMinimumSize(jPanelPaintLabels.getPreferredSize());

        // create components
        JTextArea textAreaInterpolateLabels = new JTextArea();
        textAreaInterpolateLabels.setText("Interpolate:");
        textAreaInterpolateLabels.setAlignmentY(Component.CENTER_ALIGNMENT);
        textAreaInterpolateLabels.setMinimumSize(textAreaInterpolateLabels.getPreferredSize());
        textAreaInterpolateLabels.setMaximumSize(textAreaInterpolateLabels.getPreferredSize());
        textAreaInterpolateLabels.setEditable(false);
        textAreaInterpolateLabels.setFocusable(false);

        switchInterpolateLabels = new IC_ToggleSwitch();
        switchInterpolateLabels.setAlignmentY(Component.CENTER_ALIGNMENT);
        switchInterpolateLabels.setOrientation(SwingConstants.HORIZONTAL);
        switchInterpolateLabels.setPreferredSize(new Dimension(50, 20));
        switchInterpolateLabels.setFocusable(true);
        switchInterpolateLabels.setMinimumSize(switchInterpolateLabels.getPreferredSize());
        switchInterpolateLabels.setMaximumSize(switchInterpolateLabels.getPreferredSize());

        // add components to element panels
        jPanelInterpolateLabels.add(GUI.createHorizontalSpacing());
        jPanelInterpolateLabels.add(textAreaInterpolateLabels);
        jPanelInterpolateLabels.add(GUI.createCustomHorizontalSpacing(5));
        jPanelInterpolateLabels.add(switchInterpolateLabels);
        jPanelInterpolateLabels.setMinimumSize(jPanelInterpolateLabels.getPreferredSize());


        // labels dictionary

        labelTable = new JTable();
        labelTable.setBackground(jPanelLabelDict.getBackground());
        labelTable.setBorder(BorderFactory.createEmptyBorder());
        labelTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Escape clears the selection, after which Delete finds no selected row and does nothing.
        Action deselectTableAction = new AbstractAction()
        {
            private static final long serialVersionUID = 6960519421200415612L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                labelTable.clearSelection();
            }
        };
        labelTable.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "deselectTableAction");
        labelTable.getActionMap().put("deselectTableAction", deselectTableAction);

        // When the table changes size, the scroll pane's preferred size is recomputed. It becomes
        // the table's preferred size plus the header height and both sets of insets, capped at the
        // pane's maximum of 200 by 300. The properties panel is then resized to fit.
        labelTable.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                tableScrollPane.setPreferredSize(new Dimension(Math.min(labelTable.getPreferredSize().width + labelTable.getInsets().left + labelTable.getInsets().right
                        + tableScrollPane.getInsets().left + tableScrollPane.getInsets().right, tableScrollPane.getMaximumSize().width),
                        Math.min(labelTable.getPreferredSize().height + labelTable.getTableHeader().getSize().height + labelTable.getInsets().top + labelTable.getInsets().bottom
                                + tableScrollPane.getInsets().top + tableScrollPane.getInsets().bottom, tableScrollPane.getMaximumSize().height)));
                contribution.resizePropertiesPanel();
            }
        });

        tableScrollPane = new JScrollPane(labelTable);
        tableScrollPane.setBackground(jPanelLabelDict.getBackground());
        tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Upper bound for the preferred size computed by the resize listener and by
        // getPropertyLabels; larger tables scroll inside it.
        tableScrollPane.setMaximumSize(new Dimension(200, 300));

        jPanelLabelDict.add(GUI.createHorizontalSpacing());
        jPanelLabelDict.add(tableScrollPane);

        // add elements to property panel
        jPanelLabels.add(textAreaLabels);
        jPanelLabels.add(GUI.createVerySmallVerticalSpacing());
        jPanelLabels.add(jPanelPaintLabels);
        jPanelLabels.add(GUI.createVerySmallVerticalSpacing());
        jPanelLabels.add(jPanelInterpolateLabels);
        jPanelLabels.add(GUI.createVerySmallVerticalSpacing());
        jPanelLabels.add(jPanelLabelDict);
        jPanelLabels.add(GUI.createSmallVerticalSpacing());

        jPanelLabels.setMinimumSize(jPanelLabels.getPreferredSize());

        return;
    }
    /**
     * Rebinds the label widgets and installs a new table model. Its rows are the dictionary keys
     * in ascending order plus one trailing 'Add label' row. Edits, additions and deletions on the
     * table change labelDict in place, record UndoableLabelsEdit entries and reload the
     * properties.
     */
    private JPanel getPropertyLabels(final URI_Builder_contribution contribution)
    {
        // remove prior listeners
        for (IC_ToggleSwitch.EventSwitchSelected listener_i : switchPaintLabels.getEventSwitchSelectedListeners())
        {
            switchPaintLabels.removeEventSwitchSelectedListener(listener_i);
        }
        for (IC_ToggleSwitch.EventSwitchSelected listener_i : switchInterpolateLabels.getEventSwitchSelectedListeners())
        {
            switchInterpolateLabels.removeEventSwitchSelectedListener(listener_i);
        }
        // Only the marker-typed add-label listener is removed; the listeners JTable installs for
        // its own selection and editing stay.
        for (MouseListener listener_i : labelTable.getMouseListeners())
        {
            if (listener_i instanceof URISlider.AddNewLabelMouseListener)
            {
                labelTable.removeMouseListener(listener_i);
            }
        }

        // find variances and update
        switchPaintLabels.setSelected(bPaintLabels, false);
        switchPaintLabels.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
        {
            @Override
            public void onSelected(boolean bSelected)
            {
                boolean bOldPaintLabels = bPaintLabels;
                boolean bNewPaintLabels = bSelected;
                setNewPaintLabels(bNewPaintLabels);

                contribution.registerNewUndoEvent(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.PaintLabels, null, null, bOldPaintLabels, bNewPaintLabels, true));
                contribution.loadProperties();
            }
        });

        // Interpolation can only be chosen for non-IO, non-String values while snapping. String
        // values force it off and IO values force it on, so the switch is locked in those cases.
        switchInterpolateLabels.setSelected(bInterpolateLabels, false);
        // enabled if not string, snap to ticks is true and value is not an IO
        switchInterpolateLabels.setEnabled(getObjectType(valueURIExpr) != Variable.VariableType.String && bSnapToTick && valueURIExpr.getObjectType() != URIExpression.ObjectTypes.IO);
        // Switching interpolation on recomputes inner labels from the min and max labels.
        // Switching it off keeps the texts, pins labels to tick positions and adds any that are
        // missing.
        switchInterpolateLabels.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
        {
            @Override
            public void onSelected(boolean bSelected)
            {
                boolean bOldInterpolateLabels = bInterpolateLabels;
                boolean bNewInterpolateLabels = bSelected;
                setNewInterpolateLabels(bNewInterpolateLabels);

                // registre edits
                CompoundEdit allEdits = new CompoundEdit();
                allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.InterpolateLabels, null, null, bOldInterpolateLabels, bNewInterpolateLabels, true));
                // reevaluate labels, since these depend on interpolation
                reevaluateLabelDict(allEdits);

                allEdits.end();
                contribution.registerNewUndoEvent(allEdits);
                contribution.loadProperties();
            }
        });

        // for adding new labels
        final String textAddLabel = "Add label";

        labelTable.setModel(new AbstractTableModel()
        {
            private static final long serialVersionUID = -7419726721729499735L;

            // The add row is checked first: getKey returns null for it, and comparing that null
            // against minValue would unbox it. IO label values are computed, so they are
            // read-only. Interpolated inner values are read-only too, while keys stay editable.
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                if (rowIndex == this.getRowCount() - 1)
                {
                    return false;
                }
                if (columnIndex == 1 && valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
                {
                    return false;
                }

                Integer key = getKey(rowIndex);
                if (bInterpolateLabels && key != minValue && key != maxValue && columnIndex == 1)
                {
                    return false;
                }
                return true;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                // The last row is the add row: an empty key cell and the 'Add label' text that the
                // mouse listener looks for.
                if (rowIndex == this.getRowCount() - 1)
                {
                    if (columnIndex == 0)
                    {
                        return null;
                    }
                    else
                    {
                        return textAddLabel;
                    }
                }

                if (columnIndex == 0)
                {
                    return getKey(rowIndex);
                }
                else
                {
                    // Values are shown as plain text: the HTML wrapper is removed and, for IO
                    // values, the line break is turned back into '/'.
                    return convertHTMLToText(labelDict.get(getKey(rowIndex)).getText());
                }
            }

            @Override
            public void setValueAt(Object aValue, int rowIndex, int columnIndex)
            {
                // Column 0 moves a label to a new key; column 1 changes its text. The casts to
                // String rely on the default editor, because the model declares no column classes.
                // A key that is not an integer is passed to throwError and dropped before
                // labelDict changes.
                Integer key = getKey(rowIndex);
                String oldHTML, newHTML;
                String oldText, newText;
                JLabel value = labelDict.get(key);
                CompoundEdit allEdits = new CompoundEdit();
                if (columnIndex == 0)
                {
                    try
                    {
                        Integer newKey = Integer.parseInt((String) aValue);
                        if (!newKey.equals(key))
                        {
                            // Moving onto an occupied key discards that key's label first, in a
                            // separate edit so undo restores it. Example: labels at 10 and 20, key
                            // 10 changed to 20 → the label at 20 goes, and the label from 10 now
                            // sits at 20.
                            if (labelDict.containsKey(newKey))
                            {
                                // remove key if exists
                                JLabel oldValue = labelDict.get(newKey);
                                labelDict.remove(newKey);
                                allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.LabelDictRemoveKey, labelDict, newKey, oldValue, null, true));
                            }

                            // The same JLabel object moves to the new key and keeps its text; the
                            // key-change edit records the old and new keys.
                            labelDict.remove(key);
                            labelDict.put(newKey, value);

                            allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.LabelDictChangeKey, labelDict, null, key, newKey, true));

                            // reevaluate labels, since these depend on keys
                            reevaluateLabelDict(allEdits);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        URI_Builder_contribution.throwError(new Exception("cannot cast " + aValue + " to integer on row " + rowIndex + " and colmun " + columnIndex), false);
                        return;
                    }
                    catch (ClassCastException e)
                    {
                        URI_Builder_contribution.throwError(new Exception("class cast exception occured, aValue: " + aValue), false);
                        return;
                    }
                }
                else
                {
                    oldHTML = value.getText();
                    oldText = convertHTMLToText(oldHTML);

                    newText = (String) aValue;

                    // evaluate label value parameter
                    newText = evaluateLabelValue(newText, key);

                    if (newText == null)
                    {
                        newText = oldText;
                    }

                    if (!oldText.equals(newText))
                    {
                        newHTML = convertTextToHTML(newText);
                        value.setText(newHTML);

                        allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.LabelDictChangeValue, labelDict, key, oldHTML, newHTML, true));

                        // reevaluate labels if new value and min or max
                        if (key == minValue || key == maxValue)
                        {
                            // The min and max labels are the interpolation anchors, so changing
                            // either recomputes all inner labels.
                            reevaluateLabelDict(allEdits);
                        }
                    }
                }
                allEdits.end();

                // An empty presentation name is taken to mean no edit was added, so an unchanged
                // key or value leaves the undo history and the panel alone.
                if (!allEdits.getPresentationName().isEmpty())
                {
                    setNewLabelsDictionary();

                    contribution.registerNewUndoEvent(allEdits);
                    contribution.loadProperties();
                }
            }

            @Override
            public int getRowCount()
            {
                // One extra row for the add row.
                return labelDict.size() + 1;
            }

            @Override
            public int getColumnCount()
            {
                return 2;
            }

            @Override
            public String getColumnName(int columnIndex)
            {
                if (columnIndex == 0)
                {
                    return "Slider pos";
                }
                else if (columnIndex == 1)
                {
                    String columnName = "Value";
                    if (valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
                    {
                        columnName += " [mA/V]";
                    }
                    return columnName;
                }
                return "";
            }

            // Maps a row to a key by copying the keys into a TreeMap and walking to the index.
            // Hashtable order is arbitrary, so this keeps rows ascending. Returns null past the
            // last key, which is the add row. Each call sorts all keys again.
            private Integer getKey(int index)
            {
                TreeMap<Integer, JLabel> map = new TreeMap<Integer, JLabel>(labelDict);

                Set<Integer> keySet = map.keySet();
                Iterator<Integer> iter = keySet.iterator();
                Integer keyAtIndex = null;
                int i = 0;
                while (iter.hasNext())
                {
                    Integer key_i = iter.next();
                    if (i == index)
                    {
                        keyAtIndex = key_i;
                        break;
                    }
                    i++;
                }
                return keyAtIndex;
            }

        });

        // A click on the add row inserts a label at the first free key at or above maxValue.
        // Example: maxValue 100 with labels at 100 and 101 → new key 102. Its initial text comes
        // from getInitialLabelValue for the value type.
        labelTable.addMouseListener(new AddNewLabelMouseListener()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Reads the value column of the selected row and acts only on the add row's marker
                // text.
                String selectedValue = (String) labelTable.getValueAt(labelTable.getSelectedRow(), 1);
                if (selectedValue.equals(textAddLabel))
                {
                    // new key is the first free key from maxValue on
                    Integer newKey = maxValue;
                    while (labelDict.containsKey(newKey))
                    {
                        newKey++;
                    }

                    JLabel value = getInitialLabelValue(newKey);
                    labelDict.put(newKey, value);

                    setNewLabelsDictionary();

                    contribution.registerNewUndoEvent(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.LabelDictAddKey, labelDict, newKey, null, value, true));
                    contribution.loadProperties();
                }
            }
        });

        labelTable.setMinimumSize(labelTable.getPreferredSize());
        labelTable.setMaximumSize(labelTable.getPreferredSize());

        // Delete removes the selected row's label, records the removal, then recomputes labels.
        // Under interpolation the recompute re-adds a deleted min or max label, so those two keep
        // their place while interpolating.
        Action deleteLabelAction = new AbstractAction()
        {
            private static final long serialVersionUID = -9020812330678495227L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (labelTable.getSelectedRow() == -1)
                {
                    return;
                }
                // The key is read from column 0 of the model.
                Integer keyValue = (Integer) labelTable.getModel().getValueAt(labelTable.getSelectedRow(), 0);
                if (keyValue == null)
                {
                    return;
                }
                JLabel value = labelDict.get(keyValue);
                labelDict.remove(keyValue);

                CompoundEdit allEdits = new CompoundEdit();
                allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.LabelDictRemoveKey, labelDict, keyValue, value, null, true));
                // reevaluate labels, since these depend on keys
                reevaluateLabelDict(allEdits);

                setNewLabelsDictionary();

                allEdits.end();
                contribution.registerNewUndoEvent(allEdits);
                contribution.loadProperties();
            }
        };
        labelTable.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deleteLabelAction");
        labelTable.getActionMap().put("deleteLabelAction", deleteLabelAction);

        // Same size formula as the resize listener, applied once for the new model.
        tableScrollPane.setPreferredSize(new Dimension(Math.min(labelTable.getPreferredSize().width + labelTable.getInsets().left + labelTable.getInsets().right
                + tableScrollPane.getInsets().left + tableScrollPane.getInsets().right, tableScrollPane.getMaximumSize().width),
                Math.min(labelTable.getPreferredSize().height + labelTable.getTableHeader().getSize().height + labelTable.getInsets().top + labelTable.getInsets().bottom
                        + tableScrollPane.getInsets().top + tableScrollPane.getInsets().bottom, tableScrollPane.getMaximumSize().height)));

        return jPanelLabels;
    }
    // marker type to find and remove the add-label mouse listener
    @SuppressWarnings("serial")
    private class AddNewLabelMouseListener extends MouseAdapter
    {
    }

    /**
     * Value panel: a read-only field showing the expression, which opens the expression editor
     * when pressed, and a Get/Set combo box.
     */
    private static void buildPropertyValue()
    {
        // build property panel
        valuePanel = new JPanel();
        valuePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.Y_AXIS));

        valuePanel.setBackground(PANEL_BACKGROUND);

        // panels for elements
        JPanel uriExpressPanel = new JPanel();
        uriExpressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
        uriExpressPanel.setBackground(valuePanel.getBackground());

        JPanel uriExpressGetSetPanel = new JPanel();
        uriExpressGetSetPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        uriExpressGetSetPanel.setLayout(new BoxLayout(uriExpressGetSetPanel, BoxLayout.X_AXIS));
        uriExpressGetSetPanel.setBackground(valuePanel.getBackground());

        // create components
        JTextArea valueTextArea = new JTextArea();
        valueTextArea.setText("Value:");
        valueTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        valueTextArea.setMinimumSize(valueTextArea.getPreferredSize());
        valueTextArea.setMaximumSize(valueTextArea.getPreferredSize());
        valueTextArea.setEditable(false);
        valueTextArea.setFocusable(false);

        JTextArea uriExpressTextArea = new JTextArea();
        uriExpressTextArea.setText("Expression:");
        uriExpressTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
        uriExpressTextArea.setMinimumSize(uriExpressTextArea.getPreferredSize());
        uriExpressTextArea.setMaximumSize(uriExpressTextArea.getPreferredSize());
        uriExpressTextArea.setEditable(false);
        uriExpressTextArea.setFocusable(false);
        uriExpressTextField = new JTextField();
        uriExpressTextField.setAlignmentY(Component.CENTER_ALIGNMENT);
        uriExpressTextField.setMinimumSize(GUI.getSizeStringTextField());
        uriExpressTextField.setPreferredSize(GUI.getSizeStringTextField());
        uriExpressTextField.setMaximumSize(GUI.getSizeStringTextField());
        uriExpressTextField.setEditable(false);
        uriExpressTextField.setFocusable(false);

        JTextArea getSetTextArea = new JTextArea();
        getSetTextArea.setText("Action type:");
        getSetTextArea.setAlignmentY(Component.CENTER_ALIGNMENT);
        getSetTextArea.setMinimumSize(getSetTextArea.getPreferredSize());
        getSetTextArea.setMaximumSize(getSetTextArea.getPreferredSize());
        getSetTextArea.setEditable(false);
        getSetTextArea.setFocusable(false);
        URIExpression.ActionTypes[] actionTypes = new URIExpression.ActionTypes[] { URIExpression.ActionTypes.Get, URIExpression.ActionTypes.Set };
        actionTypeComboBox = new JComboBox<URIExpression.ActionTypes>(actionTypes);
        actionTypeComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
        actionTypeComboBox.setMinimumSize(actionTypeComboBox.getPreferredSize());
        actionTypeComboBox.setMaximumSize(actionTypeComboBox.getPreferredSize());

        // add components to element panels
        uriExpressPanel.add(GUI.createHorizontalSpacing());
        uriExpressPanel.add(uriExpressTextArea);
        uriExpressPanel.add(GUI.createCustomHorizontalSpacing(13));
        uriExpressPanel.add(uriExpressTextField);
        uriExpressPanel.setMinimumSize(uriExpressPanel.getPreferredSize());

        uriExpressGetSetPanel.add(GUI.createHorizontalSpacing());
        uriExpressGetSetPanel.add(getSetTextArea);
        uriExpressGetSetPanel.add(GUI.createCustomHorizontalSpacing(5));
        uriExpressGetSetPanel.add(actionTypeComboBox);
        uriExpressGetSetPanel.setMinimumSize(uriExpressGetSetPanel.getPreferredSize());

        // add elements to property panel
        valuePanel.add(valueTextArea);
        valuePanel.add(GUI.createVerySmallVerticalSpacing());
        valuePanel.add(uriExpressPanel);
        valuePanel.add(GUI.createVerySmallVerticalSpacing());
        valuePanel.add(uriExpressGetSetPanel);
        valuePanel.add(GUI.createSmallVerticalSpacing());

        valuePanel.setMinimumSize(valuePanel.getPreferredSize());

        return;
    }
    /**
     * Rebinds the value widgets. The field shows 'Press to edit' while the expression's string
     * form is empty.
     */
    private JPanel getPropertyValue(final URI_Builder_contribution contribution)
    {
        // remove prior listeners
        for (MouseListener listener_i : uriExpressTextField.getMouseListeners())
        {
            uriExpressTextField.removeMouseListener(listener_i);
        }
        for (ItemListener listener_i : actionTypeComboBox.getItemListeners())
        {
            actionTypeComboBox.removeItemListener(listener_i);
        }

        // find variances and update
        String uriExpressStr = valueURIExpr.toString();
        String textFieldText = uriExpressStr.isEmpty() ? "Press to edit" : uriExpressStr;
        uriExpressTextField.setText(textFieldText);
        uriExpressTextField.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // The editor receives this item's expression object and the callback that applies
                // its result.
                contribution.openURIExpressionEditor("Value:", null, id, valueURIExpr, callBackFunction(contribution));
            }
        });

        actionTypeComboBox.setSelectedItem(getActionType());
        actionTypeComboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    // Copies are taken before and after setNewActionType, because that method
                    // changes valueURIExpr in place and the undo edit needs both states.
                    URIExpression oldExpression = new URIExpression(valueURIExpr);
                    setNewActionType((URIExpression.ActionTypes) ((JComboBox<?>) e.getSource()).getSelectedItem());
                    URIExpression newExpression = new URIExpression(valueURIExpr);

                    contribution.registerNewUndoEvent(new UndoableURIExpressionEdit(URISlider.this, valueURIExpr, oldExpression, newExpression, true, null));
                    contribution.loadProperties();
                }
            }
        });

        return valuePanel;
    }
    /**
     * Callback for the expression editor. The submitted object, type and value are first applied
     * to a copy. Only if the copy differs from the current expression is it applied, and the
     * slider's other settings are then forced to what the new value type demands, all in one
     * CompoundEdit.
     */
    private URIExpression.URIExpressionSubmitCallback callBackFunction(final URI_Builder_contribution contribution)
    {
        URIExpression.URIExpressionSubmitCallback uriExprCallback = new URIExpression.URIExpressionSubmitCallback(contribution)
        {
            @Override
            public void onSubmit(Object object, URIExpression.ObjectTypes objectType, Object value)
            {
                // Two copies: one keeps the prior state for undo, the other takes the submitted
                // parts and is compared against it.
                URIExpression oldExpression = new URIExpression(valueURIExpr);
                URIExpression newExpression = new URIExpression(valueURIExpr);
                newExpression.setObject(object);
                newExpression.setObjectType(objectType);
                newExpression.setValue(value);

                if (!oldExpression.equals(newExpression))
                {
                    setNewURIExpression(newExpression, valueURIExpr);

                    // registre edits
                    CompoundEdit allEdits = new CompoundEdit();
                    allEdits.addEdit(new UndoableURIExpressionEdit(URISlider.this, valueURIExpr, oldExpression, newExpression, true, null));

                    // Old flags are captured before any forced change, so each edit records the
                    // true prior value.
                    boolean bOldSnapToTick = bSnapToTick;
                    boolean bNewSnapToTick = bOldSnapToTick;
                    boolean bOldInterpolateLabels = bInterpolateLabels;
                    boolean bNewInterpolateLabels = bOldInterpolateLabels;

                    Variable.VariableType type = getObjectType(newExpression);
                    // String values: snapping on, interpolation off, and at least one positive
                    // spacing. Example: both spacings 0 → major becomes 10, so on range 0..100
                    // ticks and String labels appear at 0, 10, ..., 100.
                    if (type == Variable.VariableType.String)
                    {
                        // snap to ticks must be true, if values are string
                        bNewSnapToTick = true;
                        if (bOldSnapToTick != bNewSnapToTick)
                        {
                            setNewSnapToTicks(bNewSnapToTick);
                            allEdits.addEdit(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.SnapToTicks, bOldSnapToTick, bNewSnapToTick, true));
                        }

                        // interpolate labels must be false, if values are string
                        bNewInterpolateLabels = false;
                        if (bOldInterpolateLabels != bNewInterpolateLabels)
                        {
                            setNewInterpolateLabels(bNewInterpolateLabels);
                            allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.InterpolateLabels, null, null, bOldInterpolateLabels, bNewInterpolateLabels, true));
                        }

                        // tick spacing must not be 0, if values are string
                        if (minorTickSpacing == 0 && majorTickSpacing == 0)
                        {
                            setNewMajorTickSpacing(10);
                            // Recorded as 0 to 10 because this branch only runs when both spacings
                            // were zero.
                            allEdits.addEdit(new UndoableTickEdit(URISlider.this, UndoableTickEdit.TickProperty.MajorSpacing, 0, 10, true));
                        }
                    }
                    else if (newExpression.getObjectType() == URIExpression.ObjectTypes.IO)
                    {
                        // range property must be in range of IO, if value is an IO
                        int oldMinValue = minValue;
                        if (minValue < 0 || minValue > 99)
                        {
                            setNewMinValue(0);
                            allEdits.addEdit(new UndoableRangeEdit(URISlider.this, UndoableRangeEdit.RangeElement.MIN, oldMinValue, minValue, true));
                        }
                        int oldMaxValue = maxValue;
                        if (maxValue < 1 || maxValue > 100)
                        {
                            setNewMaxValue(100);
                            allEdits.addEdit(new UndoableRangeEdit(URISlider.this, UndoableRangeEdit.RangeElement.MAX, oldMaxValue, maxValue, true));
                        }

                        // interpolateLabels must be true, if values are IO
                        bNewInterpolateLabels = true;
                        if (bOldInterpolateLabels != bNewInterpolateLabels)
                        {
                            setNewInterpolateLabels(bNewInterpolateLabels);
                            allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.InterpolateLabels, null, null, bOldInterpolateLabels, bNewInterpolateLabels, true));
                        }
                    }

                    // reevaluate labels, since these depend on the value type
                    reevaluateLabelDict(allEdits);

                    allEdits.end();
                    contribution.registerNewUndoEvent(allEdits);
                    contribution.loadProperties();
                }
            }
        };
        return uriExprCallback;
    }

    /**
     * Brings labelDict in line with the current settings and logs each change into allEdits. Under
     * interpolation, the min and max labels are ensured first, because evaluateLabelValue reads
     * them as anchors. Every existing label is then normalised. Finally, missing tick keys are
     * added when not interpolating.
     */
    private void reevaluateLabelDict(CompoundEdit allEdits)
    {
        // if interpolation enabled, set interpolated value
        if (bInterpolateLabels)
        {
            // if minValue is missing, it must be added
            if (!labelDict.containsKey(minValue))
            {
                JLabel value = getInitialLabelValue(minValue);
                labelDict.put(minValue, value);

                allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.LabelDictAddKey, labelDict, minValue, null, value, true));
            }
            // if maxValue is missing, it must be added
            if (!labelDict.containsKey(maxValue))
            {
                JLabel value = getInitialLabelValue(maxValue);
                labelDict.put(maxValue, value);

                allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.LabelDictAddKey, labelDict, maxValue, null, value, true));
            }
        }

        // check if ticks exists
        // if yes, ticks must exist in label dictionary
        // ... but only apply for non-interpolated ones
        ArrayList<Integer> keys = getKeysForTicks();

        // now, change existing values to valid values
        Enumeration<Integer> existingKeys = labelDict.keys();
        while (existingKeys.hasMoreElements())
        {
            int nextKey = existingKeys.nextElement();

            // Tick keys that already have a label are crossed off, leaving only the missing ones
            // for the add step below. Integer.valueOf makes remove(Object) apply rather than
            // remove by index.
            if (keys != null && keys.contains(nextKey))
            {
                // remove keys already existing
                keys.remove(Integer.valueOf(nextKey));
            }

            JLabel value = labelDict.get(nextKey);
            String oldValueText = value.getText();
            String oldText = convertHTMLToText(oldValueText);

            String validText = evaluateLabelValue(oldText, nextKey);

            // if cannot evaluate new text, then set old text to equivalent of key
            Variable.VariableType type = getObjectType(valueURIExpr);
            // If the text does not parse, Integer and untyped values fall back to the key as a
            // whole number, and Decimal values to the key as a double (key 30 → '30.0'). String
            // values never reach this point, because any text is valid for them.
            if (validText == null)
            {
                if (type == null || type == Variable.VariableType.Integer)
                {
                    validText = Integer.toString(nextKey);
                }
                else if (type == Variable.VariableType.Decimal)
                {
                    validText = Double.toString(nextKey);
                }
            }

            // Only real changes are applied and logged, and the dictionary is handed to the slider
            // again after each one.
            if (validText != null && !validText.equals(oldText))
            {
                String newValueText = convertTextToHTML(validText);
                value.setText(newValueText);

                setNewLabelsDictionary();

                // all edits
                allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.LabelDictChangeValue, labelDict, nextKey, oldValueText, newValueText, true));
            }
        }

        // if not interpolated, add non-existing ticks
        if (!bInterpolateLabels && keys != null)
        {
            // Example: range 0..100, major 20, no interpolation, labels only at 0 and 100 → labels
            // at 20, 40, 60 and 80 are added.
            for (int key_i : keys)
            {
                JLabel value = getInitialLabelValue(key_i);
                labelDict.put(key_i, value);

                setNewLabelsDictionary();

                allEdits.addEdit(new UndoableLabelsEdit(URISlider.this, UndoableLabelsEdit.LabelsProperty.LabelDictAddKey, labelDict, key_i, null, value, true));
            }
        }
    }
    /**
     * Lists the positions of the finest tick grid, starting at minValue and stepping by the
     * smaller positive spacing. Example: min 0, max 100, minor 5, major 10 → step 5 and
     * (100-0)/5+1 = 21 keys, 0 to 100. Example: range 0..95, major 10 → 10 keys, 0 to 90, because
     * the step does not divide the range. Returns null when both spacings are 0.
     */
    private ArrayList<Integer> getKeysForTicks()
    {
        // check if ticks exists
        // if yes, ticks must exist in label dictionary
        int minSpacing = 0;
        if (minorTickSpacing > 0 && majorTickSpacing > 0)
        {
            minSpacing = Math.min(minorTickSpacing, majorTickSpacing);
        }
        else if (majorTickSpacing > 0)
        {
            minSpacing = majorTickSpacing;
        }
        else if (minorTickSpacing > 0)
        {
            minSpacing = minorTickSpacing;
        }
        else
        {
            return null;
        }

        int[] keys = new int[0];
        if (minSpacing > 0)
        {
            int tickStep = minSpacing;
            keys = IntStream.iterate(minValue, n -> n + tickStep).limit((maxValue - minValue) / tickStep + 1).toArray();
        }
        ArrayList<Integer> tickKeys = new ArrayList<Integer>();
        for (int key : keys)
        {
            tickKeys.add(key);
        }
        return tickKeys;
    }
    /**
     * Returns the canonical text of a label for the current value type, or null when it cannot be
     * parsed. IO labels are always derived from the key. Integer and untyped values become whole
     * numbers, Decimal values are written by Double.toString, and String text passes unchanged.
     * Under interpolation, inner keys ignore their text and take the linear value between the min
     * and max labels.
     */
    private String evaluateLabelValue(String labelText, Integer key)
    {
        // check value type and if values are valid
        Variable.VariableType type = getObjectType(valueURIExpr);
        String validText = null;
        if (valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
        {
            validText = getIOLabelForKey(key);
        }
        else if (type == null || type == Variable.VariableType.Integer)
        {
            // interpolation
            int expectedValue = key.intValue();
            try
            {
                // Integer interpolation example: range 0..100, min label '0', max label '200', key
                // 25 → round(25/100*200 + 0) = 50. The anchor labels are parsed as doubles and
                // truncated first, so '10.9' counts as 10.
                if (bInterpolateLabels && key != minValue && key != maxValue)
                {
                    int minDoubleValue = (int) Double.parseDouble(URIHTML.getTextInTextFormat(labelDict.get(minValue).getText()));
                    int maxDoubleValue = (int) Double.parseDouble(URIHTML.getTextInTextFormat(labelDict.get(maxValue).getText()));
                    expectedValue = (int) Math.round((double) (key - minValue) / (maxValue - minValue) * (maxDoubleValue - minDoubleValue) + minDoubleValue);
                }
                else
                {
                    expectedValue = (int) Math.round(Double.parseDouble(labelText));
                }
                int intValue = (int) Double.parseDouble(labelText);
                // Text is kept only if it already reads exactly as the expected integer. '50'
                // stays, '50.0' becomes '50', and '3.6' without interpolation becomes '4'.
                if (intValue == expectedValue && labelText.equals(Integer.toString(expectedValue)))
                {
                    validText = Integer.toString(intValue);
                }
                else
                {
                    validText = Integer.toString(expectedValue);
                }
            }
            catch (NumberFormatException formatException)
            {
                validText = null;
            }
        }
        else if (type == Variable.VariableType.Decimal)
        {
            // interpolation
            double expectedValue = key.intValue();
            try
            {
                if (bInterpolateLabels && key != minValue && key != maxValue)
                {
                    double minDoubleValue = Double.parseDouble(URIHTML.getTextInTextFormat(labelDict.get(minValue).getText()));
                    double maxDoubleValue = Double.parseDouble(URIHTML.getTextInTextFormat(labelDict.get(maxValue).getText()));
                    // Decimal interpolation example: range 0..10, anchors '0.0' and '1.0', key 5 →
                    // 0.5.
                    expectedValue = (double) (key - minValue) / (maxValue - minValue) * (maxDoubleValue - minDoubleValue) + minDoubleValue;
                }
                else
                {
                    // if no interpolation, return whatever value we get
                    expectedValue = Double.parseDouble(labelText);
                }

                double doubleValue = Double.parseDouble(labelText);
                // Text is rewritten unless it lies within 0.00001 of the expected value and equals
                // its Double.toString form. So '1' becomes '1.0' and '0.50' becomes '0.5'.
                if (Math.abs(expectedValue - doubleValue) > 0.00001 || !labelText.equals(Double.toString(expectedValue)))
                {
                    validText = Double.toString(expectedValue);
                }
                else
                {
                    validText = Double.toString(doubleValue);
                }
            }
            catch (NumberFormatException formatException)
            {
                validText = null;
            }
        }
        else if (type == Variable.VariableType.String)
        {
            // any text is valid for strings
            validText = labelText;
        }

        return validText;
    }
    /**
     * Default label for a new key, chosen by type. IO gives the current/voltage pair, Integer or
     * untyped gives the key, Decimal gives the key as a double, and String gives 'Text_' plus the
     * key. Example: key 40 with a String value → 'Text_40'.
     */
    private JLabel getInitialLabelValue(int key)
    {
        // check value type
        Variable.VariableType type = getObjectType(valueURIExpr);
        String valueText = Integer.toString(key);
        if (valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
        {
            valueText = getIOLabelForKey(key);
        }
        else if (type == null || type == Variable.VariableType.Integer)
        {
            valueText = Integer.toString(key);
        }
        else if (type == Variable.VariableType.Decimal)
        {
            valueText = Double.toString(key);
        }
        else if (type == Variable.VariableType.String)
        {
            valueText = "Text_" + Integer.toString(key);
        }
        return new JLabel(convertTextToHTML(valueText));
    }
    /**
     * Maps a 0..100 position onto 4..20 mA and 0..10 V, each printed with one decimal. Example:
     * key 50 → 4 + 0.5*16 = 12.0 mA and 5.0 V, giving '12.0/5.0'. The scale is fixed at 0..100
     * whatever minValue and maxValue are. String.format uses the default locale, so the decimal
     * separator follows it.
     */
    private String getIOLabelForKey(int key)
    {
        // current (4-20 mA) and voltage (0-10 V)
        double currValue = ((double) (key - 0) / (100) * (20.0 - 4.0) + 4.0);
        double voltValue = ((double) (key - 0) / (100) * (10.0 - 0.0) + 0.0);
        return String.format("%.1f", currValue) + "/" + String.format("%.1f", voltValue);
    }

    @Override
    public void refresh()
    {
        slider.repaint();
    }

    /**
     * Reads the general attributes through the base class, then dispatches each direct child
     * element by name. Unknown names are skipped, and missing elements leave the field's current
     * value. Fields are assigned directly, so apart from the label refresh in setValueInfo the
     * slider itself is not updated here.
     */
    @Override
    public void applyXMLToComponent(Node componentXMLNode)
    {
        super.applyXML(componentXMLNode);

        NodeList listOfAttributes = componentXMLNode.getChildNodes();
        for (int i = 0; i < listOfAttributes.getLength(); i++)
        {
            Node attribute = listOfAttributes.item(i);
            if (ATTRIBUTE_RANGE.equals(attribute.getNodeName()))
            {
                setRangeInfo(attribute);
            }
            else if (ATTRIBUTE_ORIENTATION.equals(attribute.getNodeName()))
            {
                setOrientationInfo(attribute);
            }
            else if (ATTRIBUTE_INVERTED.equals(attribute.getNodeName()))
            {
                setInvertedInfo(attribute);
            }
            else if (ATTRIBUTE_PAINTTRACK.equals(attribute.getNodeName()))
            {
                setPaintTrackInfo(attribute);
            }
            else if (ATTRIBUTE_TICKS.equals(attribute.getNodeName()))
            {
                setTicksInfo(attribute);
            }
            else if (ATTRIBUTE_LABELS.equals(attribute.getNodeName()))
            {
                setLabelsInfo(attribute);
            }
            else if (ATTRIBUTE_VALUE.equals(attribute.getNodeName()))
            {
                setValueInfo(attribute);
            }
        }

        return;
    }
    /**
     * Range values must be integers; other text throws NumberFormatException out of the load.
     */
    private void setRangeInfo(Node rangeNode)
    {
        NodeList rangeNodes = rangeNode.getChildNodes();
        for (int i = 0; i < rangeNodes.getLength(); i++)
        {
            Node rangeNode_i = rangeNodes.item(i);
            if (ATTRIBUTE_RANGE_MIN.equals(rangeNode_i.getNodeName()))
            {
                minValue = Integer.parseInt(rangeNode_i.getTextContent().trim());
            }
            else if (ATTRIBUTE_RANGE_MAX.equals(rangeNode_i.getNodeName()))
            {
                maxValue = Integer.parseInt(rangeNode_i.getTextContent().trim());
            }
        }

        return;
    }
    /**
     * An empty element means horizontal; any other text must be an integer and is stored as is.
     */
    private void setOrientationInfo(Node orientationNode)
    {
        String sOrientation = orientationNode.getTextContent().trim();
        if (sOrientation.isEmpty())
        {
            sOrientation = Integer.toString(JSlider.HORIZONTAL);
        }
        orientation = Integer.parseInt(sOrientation);
        return;
    }
    /**
     * An empty element reads as false, and Boolean.parseBoolean also gives false for any text
     * other than 'true' in any letter case.
     */
    private void setInvertedInfo(Node invertedNode)
    {
        String sInverted = invertedNode.getTextContent().trim();
        if (sInverted.isEmpty())
        {
            sInverted = Boolean.toString(false);
        }
        bInverted = Boolean.parseBoolean(sInverted);
        return;
    }
    /**
     * Same parsing as for Inverted: empty or anything other than 'true' gives false.
     */
    private void setPaintTrackInfo(Node paintTrackNode)
    {
        String sPaintTrack = paintTrackNode.getTextContent().trim();
        if (sPaintTrack.isEmpty())
        {
            sPaintTrack = Boolean.toString(false);
        }
        bPaintTrack = Boolean.parseBoolean(sPaintTrack);
        return;
    }
    /**
     * Missing children keep their current values; spacings must parse as integers.
     */
    private void setTicksInfo(Node ticksNode)
    {
        NodeList tickNodes = ticksNode.getChildNodes();
        for (int i = 0; i < tickNodes.getLength(); i++)
        {
            Node tickNode = tickNodes.item(i);

            if (ATTRIBUTE_TICKS_MINOR.equals(tickNode.getNodeName()))
            {
                minorTickSpacing = Integer.parseInt(tickNode.getTextContent().trim());
            }
            else if (ATTRIBUTE_TICKS_MAJOR.equals(tickNode.getNodeName()))
            {
                majorTickSpacing = Integer.parseInt(tickNode.getTextContent().trim());
            }
            else if (ATTRIBUTE_TICKS_PAINT.equals(tickNode.getNodeName()))
            {
                bPaintTicks = Boolean.parseBoolean(tickNode.getTextContent().trim());
            }
            else if(ATTRIBUTE_TICKS_SNAP.equals(tickNode.getNodeName())) {
				bSnapToTick = Boolean.parseBoolean(tickNode.getTextContent().trim());
			}
        }

        return;
    }
    /**
     * A non-empty Dictionary replaces the whole dictionary, while an absent one keeps the
     * constructor's standard labels. Each Label needs both a Key and a Value. Partial entries, and
     * a Dictionary without any usable entry, are passed to throwError. Values are stored as plain
     * text and wrapped into HTML here.
     */
    private void setLabelsInfo(Node labelsNode)
    {
        NodeList labelNodes = labelsNode.getChildNodes();
        for (int i = 0; i < labelNodes.getLength(); i++)
        {
            Node labelNode = labelNodes.item(i);
            if (ATTRIBUTE_LABELS_PAINT.equals(labelNode.getNodeName()))
            {
                bPaintLabels = Boolean.parseBoolean(labelNode.getTextContent().trim());
            }
            else if (ATTRIBUTE_LABELS_INTERPOLATE.equals(labelNode.getNodeName()))
            {
                bInterpolateLabels = Boolean.parseBoolean(labelNode.getTextContent().trim());
            }
            else if (ATTRIBUTE_LABELS_LIB.equals(labelNode.getNodeName()))
            {
                NodeList labels = labelNode.getChildNodes();
                // Any child node counts here, text nodes included, so a non-empty child list
                // clears the current labels before reading.
                if (labels.getLength() > 0)
                {
                    // labels exists
                    labelDict.clear();

                    // add labels to dictionary
                    for (int j = 0; j < labels.getLength(); j++)
                    {
                        Node node_j = labels.item(j);
                        if (ATTRIBUTE_LABELS_LIB_LABEL.equals(node_j.getNodeName()))
                        {
                            NodeList label_j_values = node_j.getChildNodes();
                            Integer key = null;
                            String value = null;
                            for (int k = 0; k < label_j_values.getLength(); k++)
                            {
                                Node label_j_value_k = label_j_values.item(k);
                                if (ATTRIBUTE_LABELS_LIB_LABEL_KEY.equals(label_j_value_k.getNodeName()))
                                {
                                    key = Integer.parseInt(label_j_value_k.getTextContent().trim());
                                }
                                else if (ATTRIBUTE_LABELS_LIB_LABEL_VALUE.equals(label_j_value_k.getNodeName()))
                                {
                                    value = label_j_value_k.getTextContent().trim();
                                }
                            }

                            if (key != null && value != null)
                            {
                                // labels exist and are both not null, add to dictionary
                                JLabel label = new JLabel(convertTextToHTML(value));
                                labelDict.put(key, label);
                            }
                            else
                            {
                                URI_Builder_contribution.throwError(new Exception("Bug in reading labels, there is a label but both key and value are not null. key: " + key + ", value: " + value), false);
                            }
                        }
                    }

                    if (labelDict.isEmpty())
                    {
                        URI_Builder_contribution.throwError(new Exception("Bug in reading labels, there is a label artifact but no key and value pairs."), false);
                    }
                }
            }
        }
    }
    /**
     * Keeps the raw string for bcGetValueURIExpression and parses it into valueURIExpr. The writer
     * emits Labels before Value, so labels read earlier were formatted before the value became IO.
     * The round trip below re-applies the IO line break, e.g. '12.0/5.0' becomes two lines.
     */
    private void setValueInfo(Node valueNode)
    {
        sValueURIExpr = valueNode.getTextContent().trim();
        valueURIExpr.xmlToURIExpression(sValueURIExpr);

        // if IO, labels must be changed!
        if (valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
        {
            Set<Map.Entry<Integer, JLabel>> entrySet = labelDict.entrySet();
            for (Map.Entry<Integer, JLabel> entry : entrySet)
            {
                entry.getValue().setText(convertTextToHTML(convertHTMLToText(entry.getValue().getText())));
            }
            setNewLabelsDictionary();
        }
    }

    /**
     * Writes the general attributes, then one child per setting in the order Range, Orientation,
     * Inverted, PaintTrack, Ticks, Labels, Value. Failures are caught per element and added to
     * listOfFailedWritings with the item id, so one bad property does not stop the rest.
     */
    @Override
    public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings)
    {
        getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
        xmlURIComponent.appendChild(getURIRangeInfo(xmlURIComponent, document, listOfFailedWritings));
        try
        {
            xmlURIComponent.appendChild(getURIOrientationInfo(xmlURIComponent, document));
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property 'Orientation' for item " + id);
        }
        try
        {
            xmlURIComponent.appendChild(getURIInvertedInfo(xmlURIComponent, document));
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property 'Inverted' for item " + id);
        }
        try
        {
            xmlURIComponent.appendChild(getURIPaintTrackInfo(xmlURIComponent, document));
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property 'Paint track' for item " + id);
        }
        xmlURIComponent.appendChild(getURITicksInfo(xmlURIComponent, document, listOfFailedWritings));
        xmlURIComponent.appendChild(getURILabelsInfo(xmlURIComponent, document, listOfFailedWritings));
        try
        {
            xmlURIComponent.appendChild(getURIValueInfo(xmlURIComponent, document));
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property 'Value' for item " + id);
        }
    }
    /**
     * Returns null only when the Range element itself cannot be created; a failing Min or Max is
     * reported and left out.
     */
    private Element getURIRangeInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings)
    {
        Element rangeElement = null;
        try
        {
            rangeElement = document.createElement(ATTRIBUTE_RANGE);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_RANGE + "' for item " + id);
            return null;
        }
        try
        {
            Element minElement = document.createElement(ATTRIBUTE_RANGE_MIN);
            minElement.appendChild(document.createTextNode(Integer.toString(minValue)));
            rangeElement.appendChild(minElement);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_RANGE + ": min' for item " + id);
        }
        try
        {
            Element maxElement = document.createElement(ATTRIBUTE_RANGE_MAX);
            maxElement.appendChild(document.createTextNode(Integer.toString(maxValue)));
            rangeElement.appendChild(maxElement);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_RANGE + ": max' for item " + id);
        }
        return rangeElement;
    }
    /**
     * The Orientation, Inverted and PaintTrack builders throw instead of reporting; getURIXMLInfo
     * catches their exceptions.
     */
    private Element getURIOrientationInfo(Element xmlURIComponent, Document document)
    {
        Element orientationElement = document.createElement(ATTRIBUTE_ORIENTATION);
        orientationElement.appendChild(document.createTextNode(Integer.toString(orientation)));
        return orientationElement;
    }
    private Element getURIInvertedInfo(Element xmlURIComponent, Document document)
    {
        Element invertedElement = document.createElement(ATTRIBUTE_INVERTED);
        invertedElement.appendChild(document.createTextNode(Boolean.toString(bInverted)));
        return invertedElement;
    }
    private Element getURIPaintTrackInfo(Element xmlURIComponent, Document document)
    {
        Element paintTrackElement = document.createElement(ATTRIBUTE_PAINTTRACK);
        paintTrackElement.appendChild(document.createTextNode(Boolean.toString(bPaintTrack)));
        return paintTrackElement;
    }
    /**
     * Same pattern as Range: each sub-element is written and reported on its own.
     */
    private Element getURITicksInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings)
    {
        Element ticksElement = null;
        try
        {
            ticksElement = document.createElement(ATTRIBUTE_TICKS);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_TICKS + "' for item " + id);
            return null;
        }
        try
        {
            Element minorTicksElement = document.createElement(ATTRIBUTE_TICKS_MINOR);
            minorTicksElement.appendChild(document.createTextNode(Integer.toString(minorTickSpacing)));
            ticksElement.appendChild(minorTicksElement);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_TICKS + ": minor' for item " + id);
        }
        try
        {
            Element majorTicksElement = document.createElement(ATTRIBUTE_TICKS_MAJOR);
            majorTicksElement.appendChild(document.createTextNode(Integer.toString(majorTickSpacing)));
            ticksElement.appendChild(majorTicksElement);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_TICKS + ": major' for item " + id);
        }
        try
        {
            Element paintTicksElement = document.createElement(ATTRIBUTE_TICKS_PAINT);
            paintTicksElement.appendChild(document.createTextNode(Boolean.toString(bPaintTicks)));
            ticksElement.appendChild(paintTicksElement);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_TICKS + ": paint' for item " + id);
        }
        try
        {
            Element snapTicksElement = document.createElement(ATTRIBUTE_TICKS_SNAP);
            snapTicksElement.appendChild(document.createTextNode(Boolean.toString(bSnapToTick)));
            ticksElement.appendChild(snapTicksElement);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_TICKS + ": snap to ticks' for item " + id);
        }
        return ticksElement;
    }
    /**
     * The Dictionary element is written even when empty. Labels appear in Hashtable iteration
     * order, not sorted, and each is stored as plain text via convertHTMLToText, so IO labels are
     * saved with '/'. A failing label is reported with its slider position and skipped.
     */
    private Element getURILabelsInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings)
    {
        Element labelsElement = null;
        try
        {
            labelsElement = document.createElement(ATTRIBUTE_LABELS);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_LABELS + "' for item " + id);
            return null;
        }
        try
        {
            Element labelsPaintElement = document.createElement(ATTRIBUTE_LABELS_PAINT);
            labelsPaintElement.appendChild(document.createTextNode(Boolean.toString(bPaintLabels)));
            labelsElement.appendChild(labelsPaintElement);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_LABELS + ": paint' for item " + id);
        }
        try
        {
            Element labelsInterpolateElement = document.createElement(ATTRIBUTE_LABELS_INTERPOLATE);
            labelsInterpolateElement.appendChild(document.createTextNode(Boolean.toString(bInterpolateLabels)));
            labelsElement.appendChild(labelsInterpolateElement);
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_LABELS + ": interpolate' for item " + id);
        }
        try
        {
            Element labelsLibElement = document.createElement(ATTRIBUTE_LABELS_LIB);
            labelsElement.appendChild(labelsLibElement);
            if (labelDict != null && !labelDict.isEmpty())
            {
                Set<Map.Entry<Integer, JLabel>> entrySet = labelDict.entrySet();
                for (Map.Entry<Integer, JLabel> entry : entrySet)
                {
                    Element labelElement = null;
                    try
                    {
                        labelElement = document.createElement(ATTRIBUTE_LABELS_LIB_LABEL);
                        Element labelKeyElement = document.createElement(ATTRIBUTE_LABELS_LIB_LABEL_KEY);
                        labelKeyElement.appendChild(document.createTextNode(Integer.toString(entry.getKey())));
                        labelElement.appendChild(labelKeyElement);
                        Element labelValueElement = document.createElement(ATTRIBUTE_LABELS_LIB_LABEL_VALUE);
                        String valueText = convertHTMLToText(entry.getValue().getText());
                        labelValueElement.appendChild(document.createTextNode(valueText));
                        labelElement.appendChild(labelValueElement);
                        labelsLibElement.appendChild(labelElement);
                    }
                    catch (Exception e)
                    {
                        listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_LABELS + ": label, for slider pos " + entry.getKey() + "' for item " + id);
                        continue;
                    }
                }
            }
        }
        catch (Exception e)
        {
            listOfFailedWritings.add("Failed to write property '" + ATTRIBUTE_LABELS + ": entire table' for item " + id);
        }
        return labelsElement;
    }
    /**
     * Stores the expression's own XML form as the element text.
     */
    private Element getURIValueInfo(Element xmlURIComponent, Document document)
    {
        Element valueElement = document.createElement(ATTRIBUTE_VALUE);
        valueElement.appendChild(document.createTextNode(valueURIExpr.toXML()));
        return valueElement;
    }

    /**
     * Decides the label type: null for no expression or no object, a Variable's own type, and
     * Decimal for any other object, such as an IO name.
     */
    private Variable.VariableType getObjectType(URIExpression expression)
    {
        Variable.VariableType type = null;
        if (expression == null)
        {
            return null;
        }
        Object exprObj = expression.getObject();
        if (exprObj == null)
        {
            return null;
        }

        if (exprObj instanceof Variable)
        {
            type = ((Variable) exprObj).getType();
        }
        else
        {
            type = Variable.VariableType.Decimal;
        }
        return type;
    }

    /**
     * Uses the item's current text format, held in the inherited text field.
     */
    private String convertTextToHTML(String text)
    {
        return convertTextToHTML(text, this.text);
    }
    /**
     * For IO values '/' becomes a line break before wrapping, so the mA and V parts show on two
     * lines; convertHTMLToText undoes both steps. replaceAll takes a regex, but neither '/' nor
     * '\n' is special in one.
     */
    private String convertTextToHTML(String text, String textFormat)
    {
        String html = text;
        if (valueURIExpr != null && valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
        {
            html = html.replaceAll("/", "\n");
        }

        html = URIHTML.setTextInTextFormat(html, textFormat);
        return html;
    }
    private String convertHTMLToText(String html)
    {
        String text = html;
        text = URIHTML.getTextInTextFormat(text);
        if (valueURIExpr != null && valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
        {
            text = text.replaceAll("\n", "/");
        }
        return text;
    }

    /**
     * Copies the settings into a new item on the same parent with the id 'copy'. Labels are new
     * JLabel objects with the same HTML, so later text edits on one item do not reach the other.
     * The expression is copied through its copy constructor. Only the label table is pushed to the
     * copy's slider here; the other fields reach it through initializeComponent.
     */
    @Override
    public URI_Item getCopy()
    {
        URISlider copyOfItem = new URISlider("copy", parentComp);
        copyGeneralProperties(copyOfItem);

        copyOfItem.minValue = minValue;
        copyOfItem.maxValue = maxValue;
        copyOfItem.orientation = orientation;
        copyOfItem.bInverted = bInverted;
        copyOfItem.bPaintTrack = bPaintTrack;
        copyOfItem.minorTickSpacing = minorTickSpacing;
        copyOfItem.majorTickSpacing = majorTickSpacing;
        copyOfItem.bPaintTicks = bPaintTicks;
        copyOfItem.bSnapToTick = bSnapToTick;
        copyOfItem.bPaintLabels = bPaintLabels;
        copyOfItem.bInterpolateLabels = bInterpolateLabels;

        if (labelDict != null)
        {
            copyOfItem.labelDict = getCopyOfDict(copyOfItem, labelDict);
        }
        else
        {
            copyOfItem.labelDict = null;
        }
        copyOfItem.slider.setLabelTable(copyOfItem.labelDict);

        copyOfItem.valueURIExpr = new URIExpression(valueURIExpr);

        return copyOfItem;
    }
    /**
     * Rebuilds each label from its HTML text; the Integer keys are immutable and shared.
     */
    private Hashtable<Integer, JLabel> getCopyOfDict(URISlider copyItem, Hashtable<Integer, JLabel> dict)
    {
        Hashtable<Integer, JLabel> copyOfDict = new Hashtable<Integer, JLabel>();
        Set<Map.Entry<Integer, JLabel>> entrySet = dict.entrySet();
        for (Map.Entry<Integer, JLabel> entry : entrySet)
        {
            copyOfDict.put(entry.getKey(), new JLabel(entry.getValue().getText()));
        }
        return copyOfDict;
    }

    /**
     * Acts only when the changed variable is the object of the value expression. If the variable
     * was deleted, or its new type is not among the allowed types, the expression is emptied in
     * place and a notification explains which case applied. The notification and its undo edit are
     * registered only when allEdits is given; otherwise the expression is still cleared but
     * nothing is recorded.
     */
    @Override
    public void fireVariableChanged(Variable variable, CompoundEdit allEdits, URI_Builder_contribution contribution)
    {
        // make sure valueURIExpr variable is valid type, else set expression null
        if (valueURIExpr.getObject() == variable)
        {
            // variable exist?
            boolean bVariableExist = Variable.isVariableInList(variable);
            boolean bTypeValid = false;
            if (bVariableExist)
            {
                // type valid?
                Variable.VariableType variableType = variable.getType();
                // A variable still in the list keeps the binding only if its current type is among
                // the expression's allowed types.
                bTypeValid = Arrays.asList(valueURIExpr.getVariableTypesAllowed()).contains(variableType);
            }

            // if not valid type or does not exist, set to null
            if (!bVariableExist || !bTypeValid)
            {
                URIExpression oldExpression = new URIExpression(valueURIExpr);
                URIExpression newExpression = new URIExpression(valueURIExpr);
                // Both object type and object are cleared, leaving an unbound expression.
                newExpression.setObjectType(null);
                newExpression.setObject(null);

                // set new URIExpression
                setNewURIExpression(newExpression, valueURIExpr);

                String notificationMessage = "Slider " + id + " has lost the iSee Ui expression for value";
                String notificationDescription = "The iSee Ui expression for value has been cleared because the variable " + variable.getName();

                if (!bVariableExist)
                {
                    notificationDescription += " has been deleted";
                }
                else if (!bTypeValid)
                {
                    notificationDescription += " has a new type which is invalid for this expression.\nThe new selected type " + variable.getType() + " is not allowed. Allowed types are: "
                            + Arrays.toString(valueURIExpr.getVariableTypesAllowed());
                }

                // Go-to-source selects this item, reloads its properties and then, on the event
                // thread, flashes the expression row.
                URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage, notificationDescription, new URI_Notification.CallbackGoToSource()
                {
                    // Shared by the cancel handler, the mouse-release listener and the flash loop;
                    // any of them setting it false ends the flashing.
                    private volatile boolean bRunThread;

                    @Override
                    public void onCancel()
                    {
                        bRunThread = false;
                    }

                    @Override
                    public boolean isSourceExist()
                    {
                        return contribution.uriItemsExists(URISlider.this);
                    }

                    @Override
                    public void onGoToSource()
                    {
                        contribution.setSelectedURIItem(URISlider.this);
                        contribution.loadProperties();

                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Every component in the expression row except the text field
                                // itself changes background.
                                ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
                                JPanel expressionPanel = (JPanel) uriExpressTextField.getParent();
                                componentsToChangeBackground.add(expressionPanel);
                                componentsToChangeBackground.addAll(Arrays.asList(expressionPanel.getComponents()));
                                componentsToChangeBackground.remove(uriExpressTextField);
                                Color originalColor = PANEL_BACKGROUND;
                                Color yellowColor = new Color(255, 231, 153);
                                bRunThread = true;

                                // stop listener helps to stopp highliting if user presses mouse again
                                MouseListener stopThreadListener = new MouseAdapter()
                                {
                                    @Override
                                    public void mouseReleased(MouseEvent e)
                                    {
                                        bRunThread = false;
                                    }
                                };

                                // A separate thread keeps the sleeps off the event thread. It runs
                                // up to 25 cycles of 200 ms highlighted and 200 ms normal, about
                                // 10 seconds. It ends early when the item is deselected or the
                                // flag is cleared, then restores the background and removes the
                                // stop listener.
                                Thread threadHighlight = new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        for (int i = 0; i < 25 && contribution.isURIItemSelected(URISlider.this) && bRunThread; i++)
                                        {
                                            setBackgroundLater(componentsToChangeBackground, yellowColor);
                                            try
                                            {
                                                Thread.sleep(200);
                                            }
                                            catch (InterruptedException e)
                                            {
                                            }
                                            setBackgroundLater(componentsToChangeBackground, originalColor);
                                            try
                                            {
                                                Thread.sleep(200);
                                            }
                                            catch (InterruptedException e)
                                            {
                                            }
                                        }

                                        // restore original background
                                        setBackgroundLater(componentsToChangeBackground, originalColor);
                                        SwingUtilities.invokeLater(() -> uriExpressTextField.removeMouseListener(stopThreadListener));
                                    }
                                });
                                threadHighlight.start();

                                // A mouse release on the expression field stops the flashing.
                                uriExpressTextField.addMouseListener(stopThreadListener);
                            }
                        });
                    }
                });

                if (allEdits != null)
                {
                    URI_Notifier_2.addNotification(nullExpressionNotification);
                    allEdits.addEdit(new UndoableURIExpressionEdit(URISlider.this, valueURIExpr, oldExpression, newExpression, true, nullExpressionNotification));
                }
            }
        }
    }

    @Override
    protected void setNewIDToComponent(String newID)
    {
        // Base-class hooks: each of these forwards one general property straight to the slider.
        slider.setName(newID);
    }
    @Override
    protected void setNewVisibleToComponent(boolean bVisible)
    {
        slider.setVisible(bVisible);
    }
    @Override
    protected void setNewEnabledToComponent(boolean bEnabled)
    {
        slider.setEnabled(bEnabled);
    }
    @Override
    protected void setNewLocationToComponent(Point newLocation)
    {
        slider.setLocation(newLocation);
    }
    @Override
    protected void setNewSizeToComponent(Dimension newSize)
    {
        slider.setSize(newSize);
    }
    @Override
    protected void setNewBackgroundColorToComponent(Color newColor)
    {
        slider.setBackground(newColor);
    }
    @Override
    protected void setNewOpaqueToComponent(boolean bOpaque)
    {
        slider.setOpaque(bOpaque);
    }
    @Override
    protected void setNewBorderToComponent(Border border)
    {
        slider.setBorder(border);
    }
    @Override
    protected void setNewTextToComponent(String newText)
    {
        setNewTextToComponent(newText, slider);
    }
    @Override
    protected void setNewTextToComponent(String newText, JComponent comp)
    {
        // newText carries the text format. Its colour becomes the slider's foreground, and every
        // label is re-rendered in that format. The same table is then set again so the slider
        // refreshes its labels after their texts changed.
        Color color = URIHTML.getTextFormatColor(newText);
        ((URSlider) comp).setForeground(color);

        if (((URSlider) comp).getLabelTable() != null)
        {
            Enumeration<?> enumeration = ((URSlider) comp).getLabelTable().elements();
            while (enumeration.hasMoreElements()) {
                JLabel value = (JLabel) enumeration.nextElement();
                value.setText(convertTextToHTML(convertHTMLToText(value.getText()), newText));
            }
        }
        ((URSlider) comp).setLabelTable(((URSlider) comp).getLabelTable());

        ((URSlider) comp).repaint();
    }
    private String here = "why is it no possible to change text position of tabs??";
    
    /**
     * Text position does not apply to a slider: the setters ignore the value and the getters
     * return -1.
     */
    @Override
    public void setTextVerticalPosition(int verticalPosition)
    {
        return;
    }
    @Override
    protected int getTextVerticalPosition()
    {
        return -1;
    }
    @Override
    public void setTextHorizontalPosition(int horizontalPosition)
    {
        return;
    }
    @Override
    protected int getTextHorizontalPosition()
    {
        return -1;
    }

    @Override
    public void setNewURIExpression(URIExpression newExpression, URIExpression source)
    {
        // Applies only when source is this item's own expression object. It changes that object in
        // place, so anything holding the reference, such as undo edits, sees the new state.
        if (source == valueURIExpr)
        {
            valueURIExpr.setURIExpression(newExpression);
        }
    }

    /**
     * The min and max setters update the field and the model, re-install the label table and
     * re-center the thumb. They leave label texts alone; callers that need consistent labels run
     * reevaluateLabelDict.
     */
    public void setNewMinValue(int newMinValue)
    {
        minValue = newMinValue;
        slider.getModel().setMinimum(newMinValue);
        setNewLabelsDictionary();

        // setting min value does not change values -> update thumb pos
        evaluateThumbPos();
    }
    public void setNewMaxValue(int newMaxValue)
    {
        maxValue = newMaxValue;
        slider.getModel().setMaximum(newMaxValue);
        setNewLabelsDictionary();

        // setting max value does not change values -> update thumb pos
        evaluateThumbPos();
    }

    /**
     * The thumb goes to the midpoint using integer division: range 0..100 → 50, range 10..15 → 12.
     */
    private void evaluateThumbPos()
    {
        // set slider value in the middle of range
        slider.setValue(minValue + (maxValue - minValue) / 2);
    }

    /**
     * Turns combo box text into the JSlider constant.
     */
    private void setNewOrientation(String sOrientation)
    {
        int newOrientation = -1;
        if (sOrientation.equals(ORIENTATION_HORIZONTAL))
        {
            newOrientation = JSlider.HORIZONTAL;
        }
        else if (sOrientation.equals(ORIENTATION_VERTICAL))
        {
            newOrientation = JSlider.VERTICAL;
        }
        setNewOrientation(newOrientation);
    }
    public void setNewOrientation(int newOrientation)
    {
        orientation = newOrientation;
        slider.setOrientation(orientation);
    }
    /**
     * Unknown values give an empty string, which matches no combo entry.
     */
    private String getOrientationAsString(int orientation)
    {
        if (orientation == JSlider.HORIZONTAL)
        {
            return ORIENTATION_HORIZONTAL;
        }
        else if (orientation == JSlider.VERTICAL)
        {
            return ORIENTATION_VERTICAL;
        }
        return "";
    }

    public void setNewInverted(boolean bInverted)
    {
        this.bInverted = bInverted;
        slider.setInverted(bInverted);
    }
    public void setNewPaintTrack(boolean bPaintTrack)
    {
        this.bPaintTrack = bPaintTrack;
        slider.setPaintTrack(bPaintTrack);
    }
    public void setNewMinorTickSpacing(int newMinorTickSpacing)
    {
        this.minorTickSpacing = newMinorTickSpacing;
        slider.setMinorTickSpacing(newMinorTickSpacing);
    }
    public void setNewMajorTickSpacing(int newMajorTickSpacing)
    {
        this.majorTickSpacing = newMajorTickSpacing;
        slider.setMajorTickSpacing(newMajorTickSpacing);
    }
    public void setNewPaintTicks(boolean bPaintTicks)
    {
        this.bPaintTicks = bPaintTicks;
        slider.setPaintTicks(bPaintTicks);
    }
    public void setNewSnapToTicks(boolean bSnapToTick)
    {
    	this.bSnapToTick = bSnapToTick;
    	slider.setSnapToTicks(bSnapToTick);
	}
    public void setNewPaintLabels(boolean bPaintLabels)
    {
        this.bPaintLabels = bPaintLabels;
        slider.setPaintLabels(bPaintLabels);
    }
    /**
     * Only the flag changes: the slider has no interpolation setting, and labels change only
     * through reevaluateLabelDict.
     */
    public void setNewInterpolateLabels(boolean bInterpolateLabels)
    {
        this.bInterpolateLabels = bInterpolateLabels;
    }
    /**
     * Re-installs the same Hashtable so the slider picks up added, removed or re-texted labels,
     * then repaints.
     */
    public void setNewLabelsDictionary()
    {
        slider.setLabelTable(labelDict);
        slider.repaint();
    }

    private URIExpression.ActionTypes getActionType()
    {
        return valueURIExpr.getActionType();
    }
    /**
     * Get allows IO inputs, IO outputs and variables; Set drops inputs. Switching to Set while
     * bound to an IO input clears object and type, since Set no longer allows inputs. The action
     * type itself is set last in every branch.
     */
    private void setNewActionType(URIExpression.ActionTypes newActionType)
    {
        if (URIExpression.ActionTypes.Get.name().equals(newActionType.name()))
        {
            valueURIExpr.setObjectTypesAllowed(new URIExpression.ObjectTypesAllowed[] { URIExpression.ObjectTypesAllowed.IOInput, URIExpression.ObjectTypesAllowed.IOOutput,
                    URIExpression.ObjectTypesAllowed.Variables });
        }
        else if (URIExpression.ActionTypes.Set.name().equals(newActionType.name()))
        {
            valueURIExpr.setObjectTypesAllowed(new URIExpression.ObjectTypesAllowed[] { URIExpression.ObjectTypesAllowed.IOOutput, URIExpression.ObjectTypesAllowed.Variables });

            if (valueURIExpr.getObjectType() == URIExpression.ObjectTypes.IO)
            {
                String objectIOName;
                try
                {
                    objectIOName = (String) valueURIExpr.getObject();
                }
                catch (ClassCastException e)
                {
                    URI_Builder_contribution.throwError(new Exception("Bug, cannot cast to string in setNewActionType of " + this.getClass().getCanonicalName() + ". Object class: " + valueURIExpr.getObject().getClass().getCanonicalName()), false);
                    return;
                }
                // An IO object is held as its name, which is looked up in IO's digital and analog
                // input lists.
                if (Arrays.asList(IO.digitalInputs).contains(objectIOName) || Arrays.asList(IO.analogInputs).contains(objectIOName))
                {
                    valueURIExpr.setObject(null);
                    valueURIExpr.setObjectType(null);
                }
            }
        }
        else
        {
            URI_Builder_contribution.throwError(new Exception("Problem in URISlider.setNewActionType, newActionType: " + newActionType + ", not recognized!"), false);
        }

        valueURIExpr.setActionType(newActionType);

        return;
    }

    // bundle calls
    public int bcGetMinValue()
    {
        // convertOldVersion reads settings from another item object by calling methods of these
        // bc* names reflectively, so any class given to it must offer them with matching return
        // types.
        return minValue;
    }

    public int bcGetMaxValue()
    {
        return maxValue;
    }

    public int bcGetOrientation()
    {
        return orientation;
    }

    public boolean bcGetInverted()
    {
        return bInverted;
    }

    public boolean bcGetPaintTrack()
    {
        return bPaintTrack;
    }

    public int bcGetMinorTickSpacing()
    {
        return minorTickSpacing;
    }

    public int bcGetMajorTickSpacing()
    {
        return majorTickSpacing;
    }

    public boolean bcGetPaintTicks()
    {
        return bPaintTicks;
    }

    public boolean bcGetSnapToTick()
    {
        return bSnapToTick;
    }

    public boolean bcGetPaintLabels()
    {
        return bPaintLabels;
    }

    public boolean bcGetInterpolateLabels()
    {
        return bInterpolateLabels;
    }

    public Hashtable<Integer, JLabel> bcGetLabelDict()
    {
        return labelDict;
    }

    public String bcGetValueURIExpression()
    {
        // Returns the raw expression string as loaded or converted, or null when none was; it is
        // not regenerated from valueURIExpr.
        return sValueURIExpr;
    }

    /**
     * Copies every slider setting from another item object by invoking its bc* getters
     * reflectively and unboxing the results. A missing method or wrong return type surfaces as the
     * declared reflection exceptions or a ClassCastException. The text format is reset first, so
     * converted labels are wrapped in it. The value expression is only stored as a string, via
     * convertXMLOfOldExpression.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);

if (!"1.6".equals("1.6"))
    System.out.println("delete and uncomment code in URISlider.convertOldVersion.");

        /***** special convertion cases *****/
// convert text format of text item
this.text = URIHTML.setTextInTextFormat("", this.text);
        
        Method bcGetMinValue_method = oldURI_Items_class.getMethod("bcGetMinValue");
        int oldURI_minValue = ((Integer) bcGetMinValue_method.invoke(old_uri_item)).intValue();
        minValue=oldURI_minValue;

        Method bcGetMaxValue_method = oldURI_Items_class.getMethod("bcGetMaxValue");
        int oldURI_maxValue = ((Integer) bcGetMaxValue_method.invoke(old_uri_item)).intValue();
        maxValue=oldURI_maxValue;

        Method bcGetOrientation_method = oldURI_Items_class.getMethod("bcGetOrientation");
        int oldURI_orientation = ((Integer) bcGetOrientation_method.invoke(old_uri_item)).intValue();
        orientation=oldURI_orientation;

        Method bcGetInverted_method = oldURI_Items_class.getMethod("bcGetInverted");
        boolean oldURI_inverted = ((Boolean) bcGetInverted_method.invoke(old_uri_item)).booleanValue();
        bInverted=oldURI_inverted;

        Method bcGetPaintTrack_method = oldURI_Items_class.getMethod("bcGetPaintTrack");
        boolean oldURI_paintTrack = ((Boolean) bcGetPaintTrack_method.invoke(old_uri_item)).booleanValue();
        bPaintTrack=oldURI_paintTrack;

        Method bcGetMinorTickSpacing_method = oldURI_Items_class.getMethod("bcGetMinorTickSpacing");
        int oldURI_minorTickSpacing = ((Integer) bcGetMinorTickSpacing_method.invoke(old_uri_item)).intValue();
        minorTickSpacing=oldURI_minorTickSpacing;

        Method bcGetMajorTickSpacing_method = oldURI_Items_class.getMethod("bcGetMajorTickSpacing");
        int oldURI_majorTickSpacing = ((Integer) bcGetMajorTickSpacing_method.invoke(old_uri_item)).intValue();
        majorTickSpacing=oldURI_majorTickSpacing;

        Method bcGetPaintTicks_method = oldURI_Items_class.getMethod("bcGetPaintTicks");
        boolean oldURI_paintTicks = ((Boolean) bcGetPaintTicks_method.invoke(old_uri_item)).booleanValue();
        bPaintTicks=oldURI_paintTicks;

        Method bcGetSnapToTick_method = oldURI_Items_class.getMethod("bcGetSnapToTick");
        boolean oldURI_snapToTick = ((Boolean) bcGetSnapToTick_method.invoke(old_uri_item)).booleanValue();
        bSnapToTick=oldURI_snapToTick;

        Method bcGetPaintLabels_method = oldURI_Items_class.getMethod("bcGetPaintLabels");
        boolean oldURI_paintLabels = ((Boolean) bcGetPaintLabels_method.invoke(old_uri_item)).booleanValue();
        bPaintLabels=oldURI_paintLabels;

        Method bcGetInterpolateLabels_method = oldURI_Items_class.getMethod("bcGetInterpolateLabels");
        boolean oldURI_interpolateLabels = ((Boolean) bcGetInterpolateLabels_method.invoke(old_uri_item)).booleanValue();
        bInterpolateLabels=oldURI_interpolateLabels;

        Method bcGetLabelDict_method = oldURI_Items_class.getMethod("bcGetLabelDict");
        Hashtable<Integer, String> oldURI_dictLabels = (Hashtable<Integer, String>) bcGetLabelDict_method.invoke(old_uri_item);
        Set<Map.Entry<Integer, String>> entrySet = oldURI_dictLabels.entrySet();

        // Existing labels, including the constructor's standard ones, are dropped first.
        labelDict.clear();

        for (Map.Entry<Integer, String> entry : entrySet)
        {
            labelDict.put(entry.getKey(), new JLabel(convertTextToHTML(entry.getValue())));
        }

        Method bcGetValueURIExpr_method = oldURI_Items_class.getMethod("bcGetValueURIExpression");
        String oldURI_valueURIXMLExpr = (String) bcGetValueURIExpr_method.invoke(old_uri_item);
        sValueURIExpr = convertXMLOfOldExpression(oldURI_valueURIXMLExpr);
    }

    /**
     * Writes the same element layout as getURIXMLInfo but without per-element error capture, so
     * any DOM failure propagates. Label values use URIHTML.getTextInTextFormat alone, without the
     * IO '\n' to '/' step. Value holds sValueURIExpr and is left empty when that is null.
     */
    @Override
    public void bcGetURIXMLInfo(Element xmlURIComponent, Document document)
    {
        bcGetGeneralURIXMLInfo(xmlURIComponent, document);

        // Range
        Element rangeElement = document.createElement("Range");

        Element minElement = document.createElement("Min");
        Element maxElement = document.createElement("Max");

        minElement.appendChild(document.createTextNode(Integer.toString(minValue)));
        maxElement.appendChild(document.createTextNode(Integer.toString(maxValue)));

        rangeElement.appendChild(minElement);
        rangeElement.appendChild(maxElement);

        xmlURIComponent.appendChild(rangeElement);

        // Orientation
        Element orientationElement = document.createElement("Orientation");
        orientationElement.appendChild(document.createTextNode(Integer.toString(orientation)));
        xmlURIComponent.appendChild(orientationElement);

        // Inverted
        Element invertedElement = document.createElement("Inverted");
        invertedElement.appendChild(document.createTextNode(Boolean.toString(bInverted)));
        xmlURIComponent.appendChild(invertedElement);

        // PaintTrack
        Element paintTrackElement = document.createElement("PaintTrack");
        paintTrackElement.appendChild(document.createTextNode(Boolean.toString(bPaintTrack)));
        xmlURIComponent.appendChild(paintTrackElement);

        // Ticks
        Element ticksElement = document.createElement("Ticks");

        Element minorTicksElement = document.createElement("MinorSpaces");
        Element majorTicksElement = document.createElement("MajorSpaces");
        Element paintTicksElement = document.createElement("Paint");
        Element snapTicksElement = document.createElement("SnapToTicks");

        minorTicksElement.appendChild(document.createTextNode(Integer.toString(minorTickSpacing)));
        majorTicksElement.appendChild(document.createTextNode(Integer.toString(majorTickSpacing)));
        paintTicksElement.appendChild(document.createTextNode(Boolean.toString(bPaintTicks)));
        snapTicksElement.appendChild(document.createTextNode(Boolean.toString(bSnapToTick)));

        ticksElement.appendChild(minorTicksElement);
        ticksElement.appendChild(majorTicksElement);
        ticksElement.appendChild(paintTicksElement);
        ticksElement.appendChild(snapTicksElement);
        xmlURIComponent.appendChild(ticksElement);

        // Labels
        Element labelsElement = document.createElement("Labels");
        Element labelsPaintElement = document.createElement("Paint");
        Element labelsInterpolateElement = document.createElement("Interpolate");
        Element labelsLibElement = document.createElement("Dictionary");

        labelsPaintElement.appendChild(document.createTextNode(Boolean.toString(bPaintLabels)));
        labelsInterpolateElement.appendChild(document.createTextNode(Boolean.toString(bInterpolateLabels)));
        // Labels Dictionary
        if (labelDict != null && !labelDict.isEmpty())
        {
            Set<Map.Entry<Integer, JLabel>> entrySet = labelDict.entrySet();
            for (Map.Entry<Integer, JLabel> entry : entrySet)
            {
                Element labelElement = document.createElement("Label");
                Element labelKeyElement = document.createElement("Key");
                Element labelValueElement = document.createElement("Value");
                labelKeyElement.appendChild(document.createTextNode(Integer.toString(entry.getKey())));
                labelValueElement.appendChild(document.createTextNode(URIHTML.getTextInTextFormat(entry.getValue().getText())));
                labelElement.appendChild(labelKeyElement);
                labelElement.appendChild(labelValueElement);
                labelsLibElement.appendChild(labelElement);
            }
        }
        labelsElement.appendChild(labelsPaintElement);
        labelsElement.appendChild(labelsInterpolateElement);
        labelsElement.appendChild(labelsLibElement);
        xmlURIComponent.appendChild(labelsElement);

        // Value
        Element valueElement = document.createElement("Value");
        if (sValueURIExpr != null)
        {
            valueElement.appendChild(document.createTextNode(sValueURIExpr));
        }
        xmlURIComponent.appendChild(valueElement);
    }
}
