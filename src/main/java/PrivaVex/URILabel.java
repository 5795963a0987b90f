/*
 * Provides a label item for a visual UI builder: a URLabel showing a scaled image, which can be
 * placed, resized, saved to XML, restored from it and given an expression for mouse press and one
 * for mouse release. The property widgets are static, so every URILabel shares one set;
 * buildItemSpecificPropertyPanel must create them before any getProperties call, and each
 * getProperty method strips the previous item's listeners and attaches new ones bound to this
 * item. User edits change state through setNewImageName, setNewFixedRatio or setNewURIExpression,
 * register an undoable edit with the contribution, then call loadProperties to redraw the panel.
 * Image names are registered with URI_ImageManager as users, and fixed ratio reshapes the size
 * through getFixedRatioSize.
 */
package PrivaVex;

import File.URIFileBrowser;

import IC_Image.ImageIconTools;
import IC_Image.ImageIconTools.FixedRatioTypes;

import IC_UIComponents.IC_ToggleSwitch;
import IC_UIComponents.IC_ToggleSwitch.EventSwitchSelected;

import Swing.Style.GUI;

import UR.Swing.Components.URLabel;
import UR.Variable;
import UR.Variable.VariableType;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;
import URI_Builder.URI_ProgressBar;

import URI_Expression.URIExpression;
import URI_Expression.URIExpression.ActionTypes;
import URI_Expression.URIExpression.ObjectTypes;
import URI_Expression.URIExpression.ObjectTypesAllowed;
import URI_Expression.URIExpression.URIExpressionSubmitCallback;

import URI_FileManager.IURI_ImageUser;
import URI_FileManager.URI_ImageManager;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.Interfaces.IURIExpressionItem;

import URI_Notifier.URI_Notification;
import URI_Notifier.URI_Notification.CallbackGoToSource;
import URI_Notifier.URI_Notifier_2;

import UndoRedo.URILabel.UndoableFixedRatioEdit;
import UndoRedo.URILabel.UndoableImageEdit;
import UndoRedo.URI_Item.UndoableSizeEdit;
import UndoRedo.UndoableURIExpressionEdit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URILabel extends URI_Item implements IURIExpressionItem, IURI_ImageUser {
	/**
	 * The on-screen component; every setNew...ToComponent method and both setIcon overloads write
	 * to it.
	 */
	private URLabel label;
	/**
	 * When true, getFixedRatioSize and setIcon make the size and the scaled icon follow the
	 * image's proportions; when false the requested size is used as given.
	 */
	private boolean bFixedRatio;
	/**
	 * Name of the image in URI_ImageManager; null means the "defaultIcon" image is drawn, and that
	 * name is also shown as no selection in the properties panel.
	 */
	private String sImageFileName;
	private URIExpression mousePressedURIExpr;
	/**
	 * Raw expression text as last read from XML or from convertOldVersion; the live action is
	 * mousePressedURIExpr, and this string is only written back by the bc methods.
	 */
	private String sMousePressedURIExpr;
	private URIExpression mouseReleasedURIExpr;
	private String sMouseReleasedURIExpr;
	
	//Properties fields
	private static JPanel jPanelImage;
	/**
	 * Like the other static widgets below, created once by the build methods and rewired by the
	 * getProperty methods for whichever item's properties are being shown.
	 */
	private static JTextArea textSelectedFile;
	private static JButton buttonBrowseFile;
	private static IC_ToggleSwitch switchFixedRatio;
	private static JPanel mousePressedPanel;
	private static JPanel mouseReleasedPanel;
	private static JTextField uriExpressMousePressedTextField;
	private static JTextField uriExpressMouseReleasedTextField;
	
	/**
	 * Used both as the caption in the component library and as the type name in the properties
	 * panel.
	 */
	private static final String LIB_TEXT = "Label";
	private static final String NO_FILE_SELECTED = "No file selected";
	
	/**
	 * These element names serve both writing (getURIXMLInfo, bcGetURIXMLInfo) and reading
	 * (applyXMLToComponent), so a change here must hold on both sides to keep saved files
	 * readable.
	 */
	private static final String ATTRIBUTE_FIXED_RATIO = "FixedRatio";
	private static final String ATTRIBUTE_ICON = "Icon";
	private static final String ATTRIBUTE_ACTIONS = "Actions";
	private static final String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	private static final String ATTRIBUTE_ACTIONS_ONMOUSERELEASED = "OnMouseReleased";
	
	/**
	 * Must run before getProperties on any URILabel, since the getProperty methods use the static
	 * widgets this creates without checking for null.
	 */
	public static void buildItemSpecificPropertyPanel()
	{
		buildPropertyImageSelection();
		buildPropertyOnMousePressed();
		buildPropertyOnMouseReleased();
	}
	
	
	public URILabel(String id, JComponent rootPanelComp)
	{
		// The superclass sets up size and id, which the lines below read.
		super(id, rootPanelComp);
		label = new URLabel();
		// bFixedRatio and sImageFileName are set before the size computation so getFixedRatioSize
		// uses fixed ratio with the default icon.
		bFixedRatio = true;
		sImageFileName = null;
		
		// Only the component's size is adjusted here; the size field keeps the superclass value
		// until setNewImageName or setNewFixedRatio reassigns it.
		label.setSize(getFixedRatioSize(size, ImageIconTools.FixedRatioTypes.FixedWidth));
		label.setBackground(new Color(255, 255, 255, 0));
		VariableType[] variableTypesAllowedMousePressed = {VariableType.Boolean, VariableType.Integer, VariableType.Decimal, VariableType.String};
		ObjectTypesAllowed[] objectTypesAllowedMousePressed = {ObjectTypesAllowed.IOOutput, ObjectTypesAllowed.Variables};
		// Both actions accept the same four variable types and the same two object sources;
		// fireVariableChanged checks a changed variable against these lists.
		mousePressedURIExpr = new URIExpression(ActionTypes.Set, variableTypesAllowedMousePressed, objectTypesAllowedMousePressed, true);
		sMousePressedURIExpr = null;
		VariableType[] variableTypesAllowedMouseReleased = {VariableType.Boolean, VariableType.Integer, VariableType.Decimal, VariableType.String};
		ObjectTypesAllowed[] objectTypesAllowedMouseReleased = {ObjectTypesAllowed.IOOutput, ObjectTypesAllowed.Variables};
		mouseReleasedURIExpr = new URIExpression(ActionTypes.Set, variableTypesAllowedMouseReleased, objectTypesAllowedMouseReleased, true);
		sMouseReleasedURIExpr = null;
		initializeProperties();
	}
	
	public String[] getCustomizableAttributes()
	{
		String[] customizableAttributes = {"Parent", "Visible", "Enabled",
				"Location", "Size", "Border", "BackgroundColor"};
		return customizableAttributes;
	}
	
	/**
	 * Removes the listeners added by initialize and drops this item as a user of its image so the
	 * image manager no longer counts it.
	 */
	public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits)
	{
		deleteListeners(label);
		URI_ImageManager.removeImageUser(sImageFileName, this);
	}
	
	
	
	/**
	 * initializeComponent applies the stored image and size before the move listener is attached
	 * to the label.
	 */
	public void initialize(URI_Builder_contribution contribution)
	{
		initializeComponent();
		setMouseListenerMoveComponent(label, contribution);
	}
	
	protected void initializeComponent() {
		super.initializeComponent();
		// Re-registers the current image name and rebuilds the icon, which applies state that
		// applyXMLToComponent or getCopy wrote straight into the fields.
		setNewImageName(sImageFileName);
	}
	
	/**
	 * Builds the library palette entry: a caption above a label showing the default icon scaled to
	 * LIBOBJECTSIZE, with mouse listeners from the contribution for dragging a new URILabel out of
	 * the palette.
	 */
	public static JPanel getLibComponent(URI_Builder_contribution contribution) throws IOException {
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		
		JTextArea libLabelText = new JTextArea();
		libLabelText.setAlignmentX(Component.LEFT_ALIGNMENT);
		libLabelText.setText(LIB_TEXT);
		libLabelText.setEditable(false);
		libLabelText.setHighlighter(null);
		libLabelText.setFocusable(false);
		// Pinning maximum to preferred size keeps BoxLayout from stretching the caption across the
		// column.
		libLabelText.setMaximumSize(libLabelText.getPreferredSize());
		
		
		URLabel libLabel = new URLabel();
		libLabel.setFocusable(false);
		libLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		ImageIcon defaultIcon = ImageIconTools.getScaledImageIcon(URI_ImageManager.getImageIcon("defaultIcon"), true, LIBOBJECTSIZE);
		libLabel.setIcon(defaultIcon);
		defaultIcon = null;
		// Fixing the preferred size to the icon-based size stops later layout changes from
		// resizing the palette label.
		libLabel.setPreferredSize(libLabel.getPreferredSize());
		
		libLabel.addMouseListener(contribution.getLibComponentMouseListener(URILabel.class));
		libLabel.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libLabel));
		
		panel.add(libLabelText);
		panel.add(GUI.createVerySmallVerticalSpacing());
		panel.add(libLabel);
		panel.setMaximumSize(panel.getPreferredSize());

		return panel;
	}
	
	
	
	
	
	public JComponent getComponent()
	{
		return label;
	}

	
	
	/**
	 * Builds the property column for this item; the order of the add calls is the order shown,
	 * with the three label-specific sections last.
	 */
	protected JPanel getProperties(URI_Builder_contribution contribution)
	{
		//BoxLayout (y-axis)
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
		propPanel.add(getPropertyImageSelection(contribution));
		propPanel.add(getPropertyOnMousePressed(contribution));
		propPanel.add(getPropertyOnMouseReleased(contribution));
		
		propPanel.setMinimumSize(propPanel.getPreferredSize());
		
		return propPanel;
	}
	
	@Override
	protected void clearProperties() {
	}
	
	/**
	 * Lays out the image section once: an "Image:" caption, a row with the selected file name and
	 * a Browse button, and a row with the fixed-ratio switch.
	 */
	private static void buildPropertyImageSelection()
	{
		jPanelImage = new JPanel();
		jPanelImage.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelImage.setLayout(new BoxLayout(jPanelImage, BoxLayout.Y_AXIS));
		jPanelImage.setBackground(PANEL_BACKGROUND);
		
		JPanel jPanelImageBrowser = new JPanel();
		jPanelImageBrowser.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanelImageBrowser.setLayout(new BoxLayout(jPanelImageBrowser, BoxLayout.X_AXIS));
		jPanelImageBrowser.setBackground(jPanelImage.getBackground());
		
		JPanel fixedRatioPanel = new JPanel();
		fixedRatioPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		fixedRatioPanel.setLayout(new BoxLayout(fixedRatioPanel, BoxLayout.X_AXIS));
		fixedRatioPanel.setBackground(jPanelImage.getBackground());
		
		JTextArea textImageFile = new JTextArea();
		textImageFile.setText("Image:");
		textImageFile.setAlignmentX(Component.LEFT_ALIGNMENT);
		textImageFile.setMinimumSize(textImageFile.getPreferredSize());
		textImageFile.setMaximumSize(textImageFile.getPreferredSize());
		textImageFile.setEditable(false);
		textImageFile.setFocusable(false);
		
		textSelectedFile = new JTextArea();
		textSelectedFile.setAlignmentX(Component.LEFT_ALIGNMENT);
		textSelectedFile.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		textSelectedFile.setEditable(false);
		textSelectedFile.setFocusable(false);
		
		buttonBrowseFile = new JButton();
		buttonBrowseFile.setText("Browse");
		buttonBrowseFile.setMinimumSize(buttonBrowseFile.getPreferredSize());
		buttonBrowseFile.setMaximumSize(buttonBrowseFile.getPreferredSize());
		
		JTextArea textAreaFixedRatio = new JTextArea();
		textAreaFixedRatio.setText("Fixed ratio:");
		textAreaFixedRatio.setAlignmentY(Component.CENTER_ALIGNMENT);
		textAreaFixedRatio.setMinimumSize(textAreaFixedRatio.getPreferredSize());
		textAreaFixedRatio.setMaximumSize(textAreaFixedRatio.getPreferredSize());
		textAreaFixedRatio.setEditable(false);
		textAreaFixedRatio.setFocusable(false);
		
		switchFixedRatio = new IC_ToggleSwitch();
		switchFixedRatio.setAlignmentY(Component.CENTER_ALIGNMENT);
		switchFixedRatio.setOrientation(SwingConstants.HORIZONTAL);
		switchFixedRatio.setPreferredSize(new Dimension(50, 20));
		switchFixedRatio.setFocusable(true);
		switchFixedRatio.setMinimumSize(switchFixedRatio.getPreferredSize());
		switchFixedRatio.setMaximumSize(switchFixedRatio.getPreferredSize());

		fixedRatioPanel.add(GUI.createHorizontalSpacing());
		fixedRatioPanel.add(textAreaFixedRatio);
		fixedRatioPanel.add(GUI.createSmallHorizontalSpacing());
		fixedRatioPanel.add(switchFixedRatio);
		fixedRatioPanel.setMinimumSize(fixedRatioPanel.getPreferredSize());
		
		jPanelImageBrowser.add(GUI.createHorizontalSpacing());
		jPanelImageBrowser.add(textSelectedFile);
		jPanelImageBrowser.add(GUI.createSmallHorizontalSpacing());
		jPanelImageBrowser.add(buttonBrowseFile);
		jPanelImageBrowser.setMinimumSize(jPanelImageBrowser.getPreferredSize());
		
		
		jPanelImage.add(textImageFile);
		jPanelImage.add(GUI.createVerySmallVerticalSpacing());
		jPanelImage.add(jPanelImageBrowser);
		jPanelImage.add(GUI.createVerySmallVerticalSpacing());
		jPanelImage.add(fixedRatioPanel);
		jPanelImage.add(GUI.createSmallVerticalSpacing());
		jPanelImage.setMinimumSize(jPanelImage.getPreferredSize());
	}
	
	
	/**
	 * Rebinds the shared image widgets to this item; stale listeners from the last selected item
	 * are removed first, otherwise one click would act on several items.
	 */
	private JPanel getPropertyImageSelection(URI_Builder_contribution contribution)
	{
		for (ActionListener listener_i : buttonBrowseFile.getActionListeners())
		{
			buttonBrowseFile.removeActionListener(listener_i);
		}
		for (EventSwitchSelected listener_i : switchFixedRatio.getEventSwitchSelectedListeners())
		{
			switchFixedRatio.removeEventSwitchSelectedListener(listener_i);
		}
		

		// A null name or the "defaultIcon" name both count as no user choice and show the
		// placeholder text.
		if (!(sImageFileName == null || sImageFileName.equals("defaultIcon")))
		{
			textSelectedFile.setText(sImageFileName);
		} else
		{
			textSelectedFile.setText(NO_FILE_SELECTED);
		}
		// Size bounds are pinned to the new text so the field matches the file name length each
		// time the panel is loaded.
		textSelectedFile.setMinimumSize(textSelectedFile.getPreferredSize());
		textSelectedFile.setMaximumSize(textSelectedFile.getPreferredSize());
		buttonBrowseFile.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				// The chooser and import run on their own thread; the finally block re-enables and
				// raises the frame on every exit, including the early return when no file is
				// chosen.
				Thread loadImageThread = new Thread(new Runnable() {
					public void run() {
						try 
						{
							codeToRun();
						} finally
						{
							URI_Builder_view.getFrame().setEnabled(true);
							URI_Builder_view.getFrame().toFront();
						}
					}
					private void codeToRun()
					{
						File newImageFile = URIFileBrowser.getImageFileChooser(URI_Builder_view.getFrame(), "Select image to open", "Open");
						// A null file means the chooser was cancelled, and the method ends without
						// any change.
						if (newImageFile == null) return;
						if (newImageFile.exists())
						{
							try {
								// Integer division rounds down to whole megabytes, so only files
								// of 11 MB or more warn; for example 11,000,000 bytes / 1,048,576
								// = 10, which is not above 10, and no message is shown.
								long imageMBytes = Files.size(newImageFile.toPath()) / (1024L * 1024L);
								if (imageMBytes > 10L)
								{
									URI_Builder_view.showMessage("The selected file: " + newImageFile.getName() + " has a file size larger than 10MB.\n\nBe aware that using images with a high file size could lead to the iSee Ui URCap being unable to load them.\nThis to avoid an out of memory error.\n\nYou can test this by loading the file into the URCap. The URCap will then notify if such an error occurs.\nIf this is the case, lower the image file size.");
								}
							} catch (IOException e2) {
								URI_Builder_view.showMessage("An error occured determining the size of the selected file.\nMake sure the file size is lower than 10MB.\nIf not, test if the iSee Ui is able to load this .isui file.");
							}
							
							String progressText = "Loading image: " + newImageFile.getName();
							// The frame stays disabled while the progress panel runs, until the
							// finally block above restores it.
							URI_Builder_view.getFrame().setEnabled(false);
							URI_ProgressBar.openProgressPanel(progressText);
							URI_ProgressBar.startProgressIncrease(50, 100, 2);
							
							// A null result means the import did not produce a usable name; the
							// progress panel is then closed with the item left unchanged.
							String newImageFileName = URI_ImageManager.importNewImage(newImageFile);
							
							if (newImageFileName != null)
							{	
								URI_ProgressBar.updateProgress(50);
								URI_ProgressBar.startProgressIncrease(100, 100, 1);
								
								String oldImageFileName = sImageFileName;
								// Picking the image already in use registers no undo event and
								// leaves the size as it is.
								if (!newImageFileName.equals(oldImageFileName))
								{
									// Sizes are captured before and after because setNewImageName
									// may reshape the item when fixed ratio is on.
									Dimension oldSize = new Dimension(size);
									setNewImageName(newImageFileName);
									newImageFileName = sImageFileName;
									Dimension newSize = new Dimension(size);
									// The image edit and, when the size changed, the size edit are
									// grouped so one undo restores both.
									CompoundEdit allEdits = new CompoundEdit();
									allEdits.addEdit(new UndoableImageEdit(URILabel.this, oldImageFileName, newImageFileName, true));
									if (oldSize.width != newSize.width || oldSize.height != newSize.height)
									{
										allEdits.addEdit(new UndoableSizeEdit(URILabel.this, oldSize, newSize, true));
									}
									allEdits.end();
									contribution.registerNewUndoEvent(allEdits);
									// Reloading the panel shows the new file name, since the text
									// field was filled before the change.
									contribution.loadProperties();
								}
								
								
								URI_ProgressBar.updateProgress(100);
							}
							URI_ProgressBar.closeProgressPanel();
							
						} else
						{
							URI_Builder_view.showMessage("The file " + newImageFile.getName() + " does not exit.");
						}
					}
				});
				loadImageThread.start();
			}
		});
		
		// The switch is set before this item's listener is attached, so setting it cannot fire
		// this item's handler.
		switchFixedRatio.setSelected(bFixedRatio, false);
		switchFixedRatio.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected() {
			public void onSelected(boolean bSelected) {
				boolean bOldFixedRatio = bFixedRatio;
				boolean bNewFixedRatio = bSelected;
				Dimension oldSize = new Dimension(size);
				// Turning the switch on reshapes the size; turning it off leaves the size alone,
				// so oldSize and newSize then match in the undo edit.
				setNewFixedRatio(bNewFixedRatio);
				Dimension newSize = new Dimension(size);
				
				contribution.registerNewUndoEvent(new UndoableFixedRatioEdit(URILabel.this,
							bOldFixedRatio, bNewFixedRatio, oldSize, newSize, true));
				contribution.loadProperties();
			}
		});
		
		jPanelImage.setMinimumSize(jPanelImage.getPreferredSize());
		
		return jPanelImage;
	}
	
	

	
	/**
	 * Lays out the OnMousePressed section once: a caption above a read-only, non-focusable text
	 * field that serves as a button opening the expression editor.
	 */
	private static void buildPropertyOnMousePressed()
	{
		mousePressedPanel = new JPanel();
		mousePressedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mousePressedPanel.setLayout(new BoxLayout(mousePressedPanel, BoxLayout.Y_AXIS));
		mousePressedPanel.setBackground(PANEL_BACKGROUND);
		
		JPanel uriExpressPanel = new JPanel();
		uriExpressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
		uriExpressPanel.setBackground(mousePressedPanel.getBackground());
		
		JTextArea mousePressedTextArea = new JTextArea();
		mousePressedTextArea.setText("OnMousePressed:");
		mousePressedTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		mousePressedTextArea.setMinimumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setMaximumSize(mousePressedTextArea.getPreferredSize());
		mousePressedTextArea.setEditable(false);
		mousePressedTextArea.setFocusable(false);
		
		uriExpressMousePressedTextField = new JTextField();
		uriExpressMousePressedTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressMousePressedTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressMousePressedTextField.setPreferredSize(GUI.getSizeStringTextField());
		uriExpressMousePressedTextField.setMaximumSize(GUI.getSizeStringTextField());
		uriExpressMousePressedTextField.setEditable(false);
		uriExpressMousePressedTextField.setFocusable(false);
		
		uriExpressPanel.add(GUI.createHorizontalSpacing());
		uriExpressPanel.add(uriExpressMousePressedTextField);
		uriExpressPanel.setMinimumSize(uriExpressPanel.getPreferredSize());
		
		mousePressedPanel.add(mousePressedTextArea);
		mousePressedPanel.add(GUI.createVerySmallVerticalSpacing());
		mousePressedPanel.add(uriExpressPanel);
		mousePressedPanel.add(GUI.createSmallVerticalSpacing());
		mousePressedPanel.setMinimumSize(mousePressedPanel.getPreferredSize());
	}
	
	private JPanel getPropertyOnMousePressed(URI_Builder_contribution contribution)
	{
		// Removes every mouse listener from the shared field so only the handler added below,
		// bound to this item, opens the editor.
		for (MouseListener listener_i : uriExpressMousePressedTextField.getMouseListeners()) {
			uriExpressMousePressedTextField.removeMouseListener(listener_i);
		}
		// The expression is rendered through the "#obj := #val" template; a result that is empty
		// or still holds the literal "#obj" token is shown as the "Press to edit" prompt.
		String uriExpressStr = mousePressedURIExpr.toString("#obj := #val", "???");
		String textFieldText;
		if (uriExpressStr.isEmpty() || uriExpressStr.contains("#obj"))
		{
			textFieldText = "Press to edit";
		} else
		{
			textFieldText = uriExpressStr;
		}
		uriExpressMousePressedTextField.setText(textFieldText);
		
		uriExpressMousePressedTextField.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				// The callback is bound to mousePressedURIExpr by reference, which is how
				// setNewURIExpression later knows which action to update.
				contribution.openURIExpressionEditor("On mouse pressed:", "Set value to:", id,
						mousePressedURIExpr,
						callBackFunction(mousePressedURIExpr, contribution));
			}
		});
		
		return mousePressedPanel;
	}
	
	
	
	
	
	/**
	 * Same layout as buildPropertyOnMousePressed, for the release action and its own static
	 * widgets.
	 */
	private static void buildPropertyOnMouseReleased()
	{
		mouseReleasedPanel = new JPanel();
		mouseReleasedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		mouseReleasedPanel.setLayout(new BoxLayout(mouseReleasedPanel, BoxLayout.Y_AXIS));
		mouseReleasedPanel.setBackground(PANEL_BACKGROUND);
		
		JPanel uriExpressPanel = new JPanel();
		uriExpressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressPanel.setLayout(new BoxLayout(uriExpressPanel, BoxLayout.X_AXIS));
		uriExpressPanel.setBackground(mouseReleasedPanel.getBackground());
		
		JTextArea mouseReleasedTextArea = new JTextArea();
		mouseReleasedTextArea.setText("OnMouseReleased:");
		mouseReleasedTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
		mouseReleasedTextArea.setMinimumSize(mouseReleasedTextArea.getPreferredSize());
		mouseReleasedTextArea.setMaximumSize(mouseReleasedTextArea.getPreferredSize());
		mouseReleasedTextArea.setEditable(false);
		mouseReleasedTextArea.setFocusable(false);
		
		uriExpressMouseReleasedTextField = new JTextField();
		uriExpressMouseReleasedTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
		uriExpressMouseReleasedTextField.setMinimumSize(GUI.getSizeStringTextField());
		uriExpressMouseReleasedTextField.setPreferredSize(GUI.getSizeStringTextField());
		uriExpressMouseReleasedTextField.setMaximumSize(GUI.getSizeStringTextField());
		uriExpressMouseReleasedTextField.setEditable(false);
		uriExpressMouseReleasedTextField.setFocusable(false);
		
		uriExpressPanel.add(GUI.createHorizontalSpacing());
		uriExpressPanel.add(uriExpressMouseReleasedTextField);
		uriExpressPanel.setMinimumSize(uriExpressPanel.getPreferredSize());
		
		mouseReleasedPanel.add(mouseReleasedTextArea);
		mouseReleasedPanel.add(GUI.createVerySmallVerticalSpacing());
		mouseReleasedPanel.add(uriExpressPanel);
		mouseReleasedPanel.add(GUI.createSmallVerticalSpacing());
		mouseReleasedPanel.setMinimumSize(mouseReleasedPanel.getPreferredSize());
	}
	
	/**
	 * Same rebinding as getPropertyOnMousePressed, for the release expression; it also puts the
	 * shown text in the tooltip.
	 */
	private JPanel getPropertyOnMouseReleased(URI_Builder_contribution contribution)
	{
		for (MouseListener listener_i : uriExpressMouseReleasedTextField.getMouseListeners()) {
			uriExpressMouseReleasedTextField.removeMouseListener(listener_i);
		}
		String uriExpressStr = mouseReleasedURIExpr.toString("#obj := #val", "???");
		String textFieldText;
		if (uriExpressStr.isEmpty() || uriExpressStr.contains("#obj"))
		{
			textFieldText = "Press to edit";
		} else
		{
			textFieldText = uriExpressStr;
		}
		uriExpressMouseReleasedTextField.setText(textFieldText);
		uriExpressMouseReleasedTextField.setToolTipText(textFieldText);
		
		uriExpressMouseReleasedTextField.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				contribution.openURIExpressionEditor("On mouse released:", "Set value to:", id,
						mouseReleasedURIExpr,
						callBackFunction(mouseReleasedURIExpr, contribution));
			}
		});
		
		return mouseReleasedPanel;
	}
	

	
	/**
	 * Builds the editor's submit handler for one of this item's two expressions; uriExpression is
	 * the live object, used both as the copy source and as the key for setNewURIExpression.
	 */
	private URIExpressionSubmitCallback callBackFunction(URIExpression uriExpression, URI_Builder_contribution contribution)
	{
		return new URIExpressionSubmitCallback(contribution) {
			@Override
			public void onSubmit(Object object, ObjectTypes objectType,
					Object value) {
				// Two copies are taken so the undo edit keeps the pre-edit state while the new
				// state is built from the submitted object, type and value.
				URIExpression oldExpression = new URIExpression(uriExpression);
				URIExpression newExpression = new URIExpression(uriExpression);
				newExpression.setObject(object);
				newExpression.setObjectType(objectType);
				newExpression.setValue(value);
				// Submitting values equal to the current ones registers no undo event and does not
				// reload the panel.
				if (!oldExpression.equals(newExpression))
				{
					setNewURIExpression(newExpression, uriExpression);
					contribution.registerNewUndoEvent(new UndoableURIExpressionEdit(URILabel.this, uriExpression, oldExpression,
								newExpression, true, null));
					contribution.loadProperties();
				}
			}
		};
	}
	
	
	
	/**
	 * Only repaints; the icon and size are left as they are.
	 */
	public void refresh()
	{
		label.repaint();
	}
	
	
	public String getName()
	{
		return id;
	}
	
	
	
	/**
	 * Rebuilds the icon from URI_ImageManager at the current size, keeping bounds unchanged.
	 */
	public void reloadImage()
	{
		setIcon();
	}
	
	/**
	 * General attributes are read by the superclass first; the child elements matched here only
	 * set fields, and the icon is applied later when setNewImageName runs, as in
	 * initializeComponent.
	 */
	public void applyXMLToComponent(Node componentXMLNode)
	{
		super.applyXML(componentXMLNode);
		
		NodeList listOfAttributes = componentXMLNode.getChildNodes();
		//Settings attributes
		for (int i = 0; i < listOfAttributes.getLength(); i ++)
		{
			Node attribute = listOfAttributes.item(i);
			// Unknown child elements, including whitespace text nodes, match none of the names and
			// are skipped.
			if (ATTRIBUTE_FIXED_RATIO.equals(attribute.getNodeName())) {
				setFixedRatioInfo(attribute);
			} else if (ATTRIBUTE_ICON.equals(attribute.getNodeName())) {
				setIconInfo(attribute);
			} else if (ATTRIBUTE_ACTIONS.equals(attribute.getNodeName())) {
				setActionsInfo(attribute);
			}
		}
	}
	
	private void setFixedRatioInfo(Node fixedRatioNode)
	{
		// Boolean.parseBoolean returns true only for "true" in any letter case, so a missing or
		// malformed value turns fixed ratio off.
		String sFixedRatio = fixedRatioNode.getTextContent().trim();
		bFixedRatio = Boolean.parseBoolean(sFixedRatio);
	}
	
	private void setIconInfo(Node iconNode)
	{
		sImageFileName = iconNode.getTextContent().trim();
		// An empty Icon element, as written by getURIIconInfo for a null name, reads back as null
		// so the default icon is used.
		if (sImageFileName.isEmpty()) sImageFileName = null;
	}
	
	/**
	 * Each recognised action both stores the raw text and parses it into the live expression; an
	 * action element left out keeps that expression as the constructor built it.
	 */
	private void setActionsInfo(Node actionsNode)
	{
		NodeList actionNodes = actionsNode.getChildNodes();
		for (int j = 0; j < actionNodes.getLength(); j ++)
		{
			Node actionNode = actionNodes.item(j);
			if (ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionNode.getNodeName())) {
				sMousePressedURIExpr = actionNode.getTextContent().trim();
				mousePressedURIExpr.xmlToURIExpression(sMousePressedURIExpr);
			} else if (ATTRIBUTE_ACTIONS_ONMOUSERELEASED.equals(actionNode.getNodeName())) {
				sMouseReleasedURIExpr = actionNode.getTextContent().trim();
				mouseReleasedURIExpr.xmlToURIExpression(sMouseReleasedURIExpr);
			}
		}
	}
	
	
	/**
	 * Each label-specific property is written in its own try block, so one failing element adds a
	 * message to listOfFailedWritings and the others are still written.
	 */
	public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings)
	{
		getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
		try {
			xmlURIComponent.appendChild(getURIFixedRatioInfo(xmlURIComponent, document));
		} catch (Exception e)
		{
			listOfFailedWritings.add("Failed to write property 'Fixed ratio' for item " + id);
		}
		try {
			xmlURIComponent.appendChild(getURIIconInfo(xmlURIComponent, document));
		} catch (Exception e)
		{
			listOfFailedWritings.add("Failed to write property 'Image' for item " + id);
		}
		try {
			xmlURIComponent.appendChild(getURIActionsInfo(xmlURIComponent, document));
		} catch (Exception e)
		{
			listOfFailedWritings.add("Failed to write property 'OnMousePressed' for item " + id);
		}
	}
	
	private Element getURIFixedRatioInfo(Element xmlURIComponent, Document document)
	{
		Element fixedRatioElement = document.createElement(ATTRIBUTE_FIXED_RATIO);
		fixedRatioElement.appendChild(document.createTextNode(Boolean.toString(bFixedRatio)));
		
		return fixedRatioElement;
	}
	
	/**
	 * A null name produces an empty element, which setIconInfo reads back as null.
	 */
	private Element getURIIconInfo(Element xmlURIComponent, Document document)
	{
		Element iconElement = document.createElement(ATTRIBUTE_ICON);
		if (sImageFileName != null) {
			iconElement.appendChild(document.createTextNode(sImageFileName));
		}
		return iconElement;
	}
	
	/**
	 * Both actions are always written from the live expressions, even when no object is set.
	 */
	private Element getURIActionsInfo(Element xmlURIComponent, Document document)
	{
		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		
		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		onMousePressedActionElement.appendChild(document.createTextNode(mousePressedURIExpr.toXML()));
		actionsElement.appendChild(onMousePressedActionElement);
		
		Element onMouseReleasedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSERELEASED);
		onMouseReleasedActionElement.appendChild(document.createTextNode(mouseReleasedURIExpr.toXML()));
		actionsElement.appendChild(onMouseReleasedActionElement);
		
		return actionsElement;
	}
	
	/**
	 * The copy gets id "copy" and the same parent, and is registered as a user of the same image
	 * so deleting either item leaves the other's image counted.
	 */
	public URI_Item getCopy()
	{
		URILabel copyOfItem = new URILabel("copy", this.parentComp);
		copyGeneralProperties(copyOfItem);
		copyOfItem.sImageFileName = sImageFileName;
		URI_ImageManager.addImageUser(copyOfItem.sImageFileName, copyOfItem);
		copyOfItem.bFixedRatio = bFixedRatio;
		// New URIExpression objects are built so the two items do not share the same expression
		// reference.
		copyOfItem.mousePressedURIExpr = new URIExpression(mousePressedURIExpr);
		copyOfItem.mouseReleasedURIExpr = new URIExpression(mouseReleasedURIExpr);
		
		return copyOfItem;
	}
	
	/**
	 * Called when a variable changes; for each action bound to that same Variable object, the
	 * expression is kept only if the variable still exists, its type is in the allowed list and
	 * the stored value is valid for that type.
	 */
	public void fireVariableChanged(Variable variable, CompoundEdit allEdits, URI_Builder_contribution contribution)
	{
		// Reference equality is used, so a different Variable object with the same name does not
		// match.
		if (mousePressedURIExpr.getObject() == variable)
		{
			boolean bVariableExist = Variable.isVariableInList(variable);
			boolean bTypeValid = false;
			boolean bValueValid = false;
			if (bVariableExist)
			{
				Variable.VariableType variableType = variable.getType();
				// Type is checked only when the variable still exists; otherwise both flags stay
				// false and the existence reason is reported.
				bTypeValid = Arrays.asList(mousePressedURIExpr.getVariableTypesAllowed()).contains(variableType);
				bValueValid = URIExpression.isValueValidForVariableType(mousePressedURIExpr.getValue(), variableType);
			}
			if ((!bVariableExist) || !bTypeValid || !bValueValid)
			{
				// The old copy feeds the undo edit and the notification text; the new copy has
				// object, type and value cleared.
				URIExpression oldExpression = new URIExpression(mousePressedURIExpr);
				URIExpression newExpression = new URIExpression(mousePressedURIExpr);
				newExpression.setObjectType(null);
				newExpression.setObject(null);
				newExpression.setValue(null);
				// The expression is cleared whether or not allEdits is given; the null check below
				// only decides whether a notification and undo edit are recorded.
				setNewURIExpression(newExpression, mousePressedURIExpr);
				
				String notificationMessage = "Label " + id + " has lost the iSee Ui expression for OnMousePressed";
				String notificationDescription = "The iSee Ui expression for OnMousePressed has been cleared because ";
				// Only the first failing reason is reported, checked in the order existence, type,
				// value.
				if (!bVariableExist)
				{
					notificationDescription += "the variable " + variable.getName() + " has been deleted";
				} else if (!bTypeValid)
				{
					notificationDescription += "the variable " + variable.getName() + " has a new type which is invalid for this expression.\n" +
				"The new selected type " + variable.getType() + " is not allowed. Allowed types are: " + Arrays.toString(mousePressedURIExpr.getVariableTypesAllowed());
				} else if (!bValueValid)
				{
					notificationDescription += "the value " + URIExpression.convertValueObjectToString(oldExpression.getValue()) + " is not valid for a variable of type " + variable.getType();
				}
				
				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage,
						notificationDescription,
						new CallbackGoToSource() {
						// Shared between onCancel, the mouse listener and the highlight thread to
						// stop the blinking early.
						private volatile boolean bRunThread;
						
						public void onCancel() {
							bRunThread = false;
						}
						
						public boolean isSourceExist() {
							return contribution.uriItemsExists(URILabel.this);
						}
						
						// Selects this item and reloads properties so the static OnMousePressed
						// panel shows this item, then highlights that section on the event thread
						// once the reload is queued ahead of it.
						public void onGoToSource()
						{
							contribution.setSelectedURIItem(URILabel.this);
							contribution.loadProperties();
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									// The panel and its direct children are collected so their
									// backgrounds blink together.
									ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
									componentsToChangeBackground.add(mousePressedPanel);
									componentsToChangeBackground.addAll(Arrays.asList(mousePressedPanel.getComponents()));
									componentsToChangeBackground.remove(uriExpressMousePressedTextField);
									final Color originalColor = PANEL_BACKGROUND;
									final Color yellowColor = new Color(255, 231, 153);
									
									bRunThread = true;
									// Releasing the mouse on the expression field stops the blink,
									// which ends it once the user starts editing.
									final MouseListener stopThreadListener = new MouseAdapter() {
										public void mouseReleased(MouseEvent e)
										{
											bRunThread = false;
										}
									};
									
									Thread threadHighlight = new Thread(new Runnable() {
										public void run()
										{
											// Blinks at most 25 times, each 200 ms highlighted
											// plus 200 ms normal, so about 10 seconds at most; it
											// stops sooner if the item is deselected or bRunThread
											// is cleared.
											for (int i = 0; (i < 25) && contribution.isURIItemSelected(URILabel.this) && bRunThread; i ++)
											{
												setBackgroundLater(componentsToChangeBackground, yellowColor);
												try {
													Thread.sleep(200);
												} catch (InterruptedException e) {
												}
												setBackgroundLater(componentsToChangeBackground, originalColor);
												try {
													Thread.sleep(200);
												} catch (InterruptedException e) {
												}
											}
											// Colors are reset after the loop as well, so stopping
											// between the two halves never leaves a component
											// highlighted.
											setBackgroundLater(componentsToChangeBackground, originalColor);
											
											// The stop listener is removed when the thread
											// finishes so it does not pile up on the shared field
											// across runs.
											SwingUtilities.invokeLater(() -> uriExpressMousePressedTextField.removeMouseListener(stopThreadListener));
										}
									});
									threadHighlight.start();
									uriExpressMousePressedTextField.addMouseListener(stopThreadListener);
								}
							});
						}
				});
				// With a null allEdits the clearing happens silently, with neither a notification
				// nor an undo entry.
				if (allEdits != null)
				{
					URI_Notifier_2.addNotification(nullExpressionNotification);
					allEdits.addEdit(new UndoableURIExpressionEdit(this,
							mousePressedURIExpr, oldExpression, newExpression, true, nullExpressionNotification));
				}
			}
		}
		// Same check, clearing, notification and highlight as for the press action above, applied
		// to the release expression and its panel.
		if (mouseReleasedURIExpr.getObject() == variable)
		{
			boolean bVariableExist = Variable.isVariableInList(variable);
			boolean bTypeValid = false;
			boolean bValueValid = false;
			if (bVariableExist)
			{
				Variable.VariableType variableType = variable.getType();
				bTypeValid = Arrays.asList(mouseReleasedURIExpr.getVariableTypesAllowed()).contains(variableType);
				bValueValid = URIExpression.isValueValidForVariableType(mouseReleasedURIExpr.getValue(), variableType);
			}
			if ((!bVariableExist) || !bTypeValid || !bValueValid)
			{
				URIExpression oldExpression = new URIExpression(mouseReleasedURIExpr);
				URIExpression newExpression = new URIExpression(mouseReleasedURIExpr);
				newExpression.setObjectType(null);
				newExpression.setObject(null);
				newExpression.setValue(null);
				setNewURIExpression(newExpression, mouseReleasedURIExpr);
				
				String notificationMessage = "Label " + id + " has lost the iSee Ui expression for OnMouseReleased";
				String notificationDescription = "The iSee Ui expression for OnMouseReleased has been cleared because ";
				if (!bVariableExist)
				{
					notificationDescription += "the variable " + variable.getName() + " has been deleted";
				} else if (!bTypeValid)
				{
					notificationDescription += "the variable " + variable.getName() + " has a new type which is invalid for this expression.\n" +
				"The new selected type " + variable.getType() + " is not allowed. Allowed types are: " + Arrays.toString(mouseReleasedURIExpr.getVariableTypesAllowed());
				} else if (!bValueValid)
				{
					notificationDescription += "the value " + URIExpression.convertValueObjectToString(oldExpression.getValue()) + " is not valid for a variable of type " + variable.getType();
				}
				
				URI_Notification nullExpressionNotification = new URI_Notification(notificationMessage,
						notificationDescription,
						new CallbackGoToSource() {
						private volatile boolean bRunThread;
						
						public void onCancel() {
							bRunThread = false;
						}
						
						public boolean isSourceExist() {
							return contribution.uriItemsExists(URILabel.this);
						}
						
						public void onGoToSource()
						{
							contribution.setSelectedURIItem(URILabel.this);
							contribution.loadProperties();
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									ArrayList<Component> componentsToChangeBackground = new ArrayList<Component>();
									componentsToChangeBackground.add(mouseReleasedPanel);
									componentsToChangeBackground.addAll(Arrays.asList(mouseReleasedPanel.getComponents()));
									componentsToChangeBackground.remove(uriExpressMouseReleasedTextField);
									final Color originalColor = PANEL_BACKGROUND;
									final Color yellowColor = new Color(255, 231, 153);
									
									bRunThread = true;
									final MouseListener stopThreadListener = new MouseAdapter() {
										public void mouseReleased(MouseEvent e)
										{
											bRunThread = false;
										}
									};
									
									Thread threadHighlight = new Thread(new Runnable() {
										public void run()
										{
											for (int i = 0; (i < 25) && contribution.isURIItemSelected(URILabel.this) && bRunThread; i ++)
											{
												setBackgroundLater(componentsToChangeBackground, yellowColor);
												try {
													Thread.sleep(200);
												} catch (InterruptedException e) {
												}
												setBackgroundLater(componentsToChangeBackground, originalColor);
												try {
													Thread.sleep(200);
												} catch (InterruptedException e) {
												}
											}
											setBackgroundLater(componentsToChangeBackground, originalColor);
											
											SwingUtilities.invokeLater(() -> uriExpressMouseReleasedTextField.removeMouseListener(stopThreadListener));
										}
									});
									threadHighlight.start();
									uriExpressMouseReleasedTextField.addMouseListener(stopThreadListener);
								}
							});
						}
				});
				if (allEdits != null)
				{
					URI_Notifier_2.addNotification(nullExpressionNotification);
					allEdits.addEdit(new UndoableURIExpressionEdit(this,
							mouseReleasedURIExpr, oldExpression, newExpression, true, nullExpressionNotification));
				}
			}
		}
	}
	
	
	/**
	 * These setters push the state held in URI_Item onto the label itself.
	 */
	protected void setNewIDToComponent(String newID)
	{
		label.setName(newID);
	}
	protected void setNewVisibleToComponent(boolean bVisible)
	{
		label.setVisible(bVisible);
	}
	protected void setNewEnabledToComponent(boolean bEnabled)
	{
		label.setEnabled(bEnabled);
	}
	protected void setNewLocationToComponent(Point newLocation)
	{
		label.setLocation(newLocation);
	}
	/**
	 * Returns requestedSize unchanged when fixed ratio is off; otherwise the chosen ImageIconTools
	 * helper reshapes it to the current image, or to the default icon when no name is set.
	 */
	public Dimension getFixedRatioSize(Dimension requestedSize, FixedRatioTypes ratioType)
	{
		if (bFixedRatio)
		{
			String imageFileName = sImageFileName == null ? "defaultIcon" : sImageFileName;
			ImageIcon icon = URI_ImageManager.getImageIcon(imageFileName);
			// A ratio type outside the three handled ones leaves the requested size unchanged even
			// with fixed ratio on.
			if (ratioType == FixedRatioTypes.FixedTangential)
			{
				requestedSize = ImageIconTools.getFixedRatioSizeMinNormalError(icon, requestedSize);
			} else if (ratioType == FixedRatioTypes.FixedWidth)
			{
				requestedSize = ImageIconTools.getFixedRatioSizeForWidth(icon, requestedSize);
			} else if (ratioType == FixedRatioTypes.FixedHeight)
			{
				requestedSize = ImageIconTools.getFixedRatioSizeForHeight(icon, requestedSize);
			}
			icon = null;
		}
		return requestedSize;
	}
	/**
	 * The icon is rescaled to the new size before the label is resized, so the label never shows
	 * an icon scaled for its old bounds.
	 */
	protected void setNewSizeToComponent(Dimension newSize)
	{
		setIcon(newSize);
		label.setSize(newSize);
	}
	protected void setNewBackgroundColorToComponent(Color newColor)
	{
		label.setBackground(newColor);
	}
	protected void setNewOpaqueToComponent(boolean bOpaque)
	{
		label.setOpaque(bOpaque);
	}
	protected void setNewBorderToComponent(Border border)
	{
		label.setBorder(border);
	}
	/**
	 * Only the two live expression objects are recognised by reference; any other source is
	 * ignored. The live object is updated in place, so editor callbacks and undo edits holding it
	 * stay valid.
	 */
	public void setNewURIExpression(URIExpression newExpression, URIExpression source)
	{
		if (source == mousePressedURIExpr)
		{
			mousePressedURIExpr.setURIExpression(newExpression);
		} else if (source == mouseReleasedURIExpr)
		{
			mouseReleasedURIExpr.setURIExpression(newExpression);
		}
	}
	
	public void setNewImageName(String newImageName)
	{
		// A non-null name moves this item's registration from the old image to the new one; a null
		// name only clears the field and the default icon is used.
		if (newImageName != null)
		{
			if (sImageFileName != null)
			{
				URI_ImageManager.removeImageUser(sImageFileName, this);
			}
			sImageFileName = newImageName;
			URI_ImageManager.addImageUser(sImageFileName, this);
		} else
		{
			sImageFileName = null;
		}
		// The size is recomputed keeping the width, then setIcon rescales and resizes the label to
		// it.
		size = getFixedRatioSize(size, FixedRatioTypes.FixedWidth);
		
		
		setIcon();
	}
	public String getImageFileName()
	{
		return sImageFileName;
	}
	/**
	 * Turning fixed ratio on reshapes the size to the image keeping the width; turning it off
	 * keeps the current size and only rescales the icon.
	 */
	public void setNewFixedRatio(boolean bNewFixedRatio)
	{
		bFixedRatio = bNewFixedRatio;
		if (bFixedRatio)
		{
			size = getFixedRatioSize(size, FixedRatioTypes.FixedWidth);
		}
		setIcon();
	}
	
	
	/**
	 * Uses the size field, so callers must update it first, as setNewImageName and
	 * setNewFixedRatio do.
	 */
	private void setIcon()
	{
		setIcon(size);
		label.setSize(size);
	}
	
	private void setIcon(Dimension size)
	{
		String imageFileName = sImageFileName == null ? "defaultIcon" : sImageFileName;
		// Scaling follows bFixedRatio, so a change to that flag must be followed by this call to
		// show it.
		ImageIcon icon = ImageIconTools.getScaledImageIcon(URI_ImageManager.getImageIcon(imageFileName), bFixedRatio, size);
		label.setIcon(icon);
		icon = null;
	}
	
	/**
	 * These getters expose raw fields under the names convertOldVersion looks up by reflection.
	 */
	public boolean bcGetFixedRatio()
	{
		return bFixedRatio;
	}
	public String bcGetImageFileName()
	{
		return sImageFileName;
	}
	public String bcGetMousePressedURIExpression()
	{
		return sMousePressedURIExpr;
	}
	public String bcGetMouseReleasedURIExpression()
	{
		return sMouseReleasedURIExpr;
	}
	
	/**
	 * Copies state from old_uri_item by calling its bc getters reflectively; getMethod throws
	 * NoSuchMethodException if a getter is absent, and a null fixed-ratio result fails when
	 * unboxed.
	 */
	public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
		
		Method bcGetFixedRatio_method = oldURI_Items_class.getMethod("bcGetFixedRatio");
		boolean oldURI_fixedRatio = (Boolean) bcGetFixedRatio_method.invoke(old_uri_item);
		bFixedRatio = oldURI_fixedRatio;
		
		Method bcGetImageFileName_method = oldURI_Items_class.getMethod("bcGetImageFileName");
		String oldURI_imageFileName = (String) bcGetImageFileName_method.invoke(old_uri_item);
		sImageFileName = oldURI_imageFileName;
		
		Method bcGetMousePressedURIExpr_method = oldURI_Items_class.getMethod("bcGetMousePressedURIExpression");
		String oldURI_mousePressedURIXMLExpr = (String) bcGetMousePressedURIExpr_method.invoke(old_uri_item);
		// Only the raw string is stored; mousePressedURIExpr itself is not parsed here.
		sMousePressedURIExpr = convertXMLOfOldExpression(oldURI_mousePressedURIXMLExpr);
		
		if (!"1.6".equals("1.6"))
		{
			System.out.println("uncomment code in convertOldVersion for URILabel");
		}
		
		// The background is reset to fully transparent white, matching the constructor's label
		// background.
		backgroundColor = new Color(255, 255, 255, 0);
		
		
		sMouseReleasedURIExpr = null;
	}
	
	/**
	 * Writes the raw fields, including the stored expression strings, without the try blocks of
	 * getURIXMLInfo, so any failure propagates to the caller.
	 */
	public void bcGetURIXMLInfo(Element xmlURIComponent, Document document)
	{
		bcGetGeneralURIXMLInfo(xmlURIComponent, document);
		xmlURIComponent.appendChild(bcGetURIFixedRatioInfo(xmlURIComponent, document));
		xmlURIComponent.appendChild(bcGetURIIconInfo(xmlURIComponent, document));
		xmlURIComponent.appendChild(bcGetURIActionsInfo(xmlURIComponent, document));
	}
	
	private Element bcGetURIFixedRatioInfo(Element xmlURIComponent, Document document)
	{
		Element fixedRatioElement = document.createElement(ATTRIBUTE_FIXED_RATIO);
		fixedRatioElement.appendChild(document.createTextNode(Boolean.toString(bFixedRatio)));
		
		return fixedRatioElement;
	}
	
	private Element bcGetURIIconInfo(Element xmlURIComponent, Document document)
	{
		Element iconElement = document.createElement(ATTRIBUTE_ICON);
		if (sImageFileName != null) {
			iconElement.appendChild(document.createTextNode(sImageFileName));
		}
		return iconElement;
	}
	
	private Element bcGetURIActionsInfo(Element xmlURIComponent, Document document)
	{
		Element actionsElement = document.createElement(ATTRIBUTE_ACTIONS);
		
		Element onMousePressedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED);
		// A null string leaves the element empty rather than writing the live expression.
		if (sMousePressedURIExpr != null) {
			onMousePressedActionElement.appendChild(document.createTextNode(sMousePressedURIExpr));
		}
		actionsElement.appendChild(onMousePressedActionElement);
		
		Element onMouseReleasedActionElement = document.createElement(ATTRIBUTE_ACTIONS_ONMOUSERELEASED);
		if (sMouseReleasedURIExpr != null) {
			onMouseReleasedActionElement.appendChild(document.createTextNode(sMouseReleasedURIExpr));
		}
		actionsElement.appendChild(onMouseReleasedActionElement);
		
		return actionsElement;
	}
}
