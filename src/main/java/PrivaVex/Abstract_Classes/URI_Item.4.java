/*
 * Provides shared Swing property panels that show and edit an item's location, size and background
 * color, turning each accepted edit into a state change plus an undo record. The panels and their
 * fields are static, so one set of components serves every item. The build methods create the
 * components, and each getProperty method must run afterwards to load the current item's values
 * and rebind listeners to that item and the given contribution. A text edit flows from the field's
 * action event through parsing, optional clamping against the parent component's size and a change
 * check, then to the item's setter, an undo registration and a property reload on the
 * contribution. The color editor instead opens a chooser with two copies of the component,
 * previews choices on one copy, and commits only the returned color.
 */
package PrivaVex.Abstract_Classes;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import Swing.Style.GUI;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;

import URI_ColorChooser.URIColorChooser;

import URI_Properties.URI_Properties_2;

import UndoRedo.URI_Item.UndoableBackgroundColorEdit;
import UndoRedo.URI_Item.UndoableLocationEdit;
import UndoRedo.URI_Item.UndoableSizeEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Builds and updates the property panels for location, size and background color, and wires
 * their text fields and mouse handlers to undoable edits.
 */
public abstract class URI_Item
{
	// properties
	protected Point					location;
	/**
	 * Together with location above, size and backgroundColor are the values the panels show and
	 * compare against; every handler copies them before editing, so the undo record holds the
	 * state from before the change.
	 */
	protected Dimension				size;
	protected Color					backgroundColor;

	/**
	 * Container of the item; its size bounds typed locations and sizes when out-of-bounds
	 * placement is off, and a JTabbedPane parent hides the location and size panels.
	 */
	protected JComponent			parentComp;

	protected final static Dimension		COLORCHOOSER_SIZE		= new Dimension(50, 22);		// size of the color preview panel
	protected final static Color			PANEL_BACKGROUND		= Color.WHITE;							// background color of property panel

	/**
	 * Lower bound for width and height when typed sizes are clamped; being public, static and
	 * non-final, a change to it affects every item at once.
	 */
	public static int				minCompSizeDim					= 20;				// minimal width/height of a component

	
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
					contribution.registerNewUndoEvent(new UndoableSizeEdit(URI_Item.this, oldSize, newSize, true));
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
					contribution.registerNewUndoEvent( new UndoableSizeEdit(URI_Item.this, oldSize, newSize, true) );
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
}
