/*
 * Builds the Swing property panel for editing an item's border: a border type chooser, line
 * settings (thickness, colour) and title settings (text, font family, style, size, colour,
 * alignment). All of it is made by one static method, which stores the widgets that need to be
 * read or changed later in static fields shared by every item and nests the rest as local panels.
 * Nested BoxLayout panels are filled inner-first and added to their parents in order, and most
 * size locks are taken from preferred sizes after the content is set. Edits to the title text go
 * through TaskManager, which resizes the properties panel through the contribution.
 */
package PrivaVex.Abstract_Classes;

import DVER_TaskManager.Task;
import DVER_TaskManager.TaskManager;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import Swing.Style.GUI;
import Swing.Style.URIFont;

import URI_Builder.URI_Builder_contribution;

import URI_ColorChooser.URIColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Abstract base for the items. The border panel below is class-wide, so one set of border widgets
 * is shared by all instances and each call to buildPropertyBorder replaces them.
 */
public abstract class URI_Item {
	/**
	 * Width 50 and height 22, used as the preferred and maximum size of both colour swatch panels
	 * so they keep one fixed box.
	 */
	protected static final Dimension COLORCHOOSER_SIZE = new Dimension(50, 22);
	/**
	 * Background given to the top border panel; every nested panel copies it from its parent, so
	 * changing this one value recolours the whole tree.
	 */
	protected static final Color PANEL_BACKGROUND = Color.WHITE;

	/**
	 * Outermost panel of the border section. It holds the "Border:" label over an indented
	 * settings column and is reassigned on each build.
	 */
	private static JPanel jPanelBorder;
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
	 * Bold, italic and underline are separate toggles, so any mix of the three can be selected at
	 * once.
	 */
	private static JToggleButton buttonBoldStyle;
	private static JToggleButton buttonItalicStyle;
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
	private static JToggleButton buttonBorderTextHorizAlignCenter;
	private static JToggleButton buttonBorderTextHorizAlignRight;

	/**
	 * The combo box shows these constants in declaration order, so adding or reordering a constant
	 * changes its entries directly.
	 */
	public enum BorderTypes {
		Empty, Line, Title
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
}
