/*
 * Builds and runs the main editor window: a menu bar, two toolbars, a design canvas with a
 * rubber-band selection overlay, a library of item templates, a structure tree, a properties
 * panel, an expression editor and a variables panel, all nested in split panes inside one layered
 * pane. Nearly every user action on these widgets is handed to the URI_Builder_contribution passed
 * to build, which holds the editing logic; this class owns the widgets, their listeners and the
 * sizing arithmetic. The static fields frame, mouseAction and bFrameEnabled are shared with every
 * listener and exposed through static accessors, so keyboard, cursor and selection handling all
 * consult the same mouse state. build must run first, because the other instance methods
 * dereference fields it creates. Whenever the frame, a toolbar or the structure or properties
 * content changes size, the structure and properties scroll panes get new preferred sizes so both
 * fit the left column.
 */
package URI_Builder;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import IC_Layouts.MultiBorderLayout;

import Swing.Style.GUI;
import Swing.TreeTransferHandler;
import Swing.WrapLayout;

import UR.Variable;

import URILicense.URIBuilderLicenseData;

import URI_Expression.URIExpression;
import URI_Expression.URIExpressionEditor;

import PrivaVex.Abstract_Classes.URI_Item;
import PrivaVex.URICheckBox;
import PrivaVex.URICombobox;
import PrivaVex.URILabel;
import PrivaVex.URILayeredPane;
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

import PrivaRa.PrivaRa_contribution;
import PrivaRa.PrivaRa_view;

import URI_Notifier.URI_Notifier_2;

import URI_Toolbar.URI_Toolbar_contribution;
import URI_Toolbar.URI_Toolbar_view;

import UndoRedo.Variable.UndoableVariableAddRemoveEdit;
import UndoRedo.Variable.UndoableVariableNameEdit;
import UndoRedo.Variable.UndoableVariableTypeEdit;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.LayerUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.undo.CompoundEdit;

/**
 * Holds one editor window; because frame is static, a second build replaces the window that static
 * helpers such as showMessage and getFrame refer to.
 */
public class URI_Builder_view {
	/************************************************** DECLARATION **************************************************/
	// graphical components
	private PrivaRa_contribution menuContribution;
	/**
	 * Created in build together with toolbarView; most enable/disable setters near the end forward
	 * to it and to menuContribution as a pair.
	 */
	private URI_Toolbar_contribution toolbarContribution;
	private URI_Toolbar_view toolbarView;
	/**
	 * Set by build and read by static methods (showMessage, getFrame) as well as by the instance
	 * listeners, so it must not be replaced while dialogs are open.
	 */
	private static JFrame frame;
	// Panels
	private JLayeredPane URIMainPanel;
	/**
	 * The design canvas: null layout, fixed at SIZE_URI and placed at LOCATION_URI inside the
	 * layered pane, so items are positioned absolutely by the contribution.
	 */
	private JLayeredPane resultPanel;
	/**
	 * Sits in POPUP_LAYER of URIMainPanel above the split panes; resizeFramePanels keeps it
	 * centered.
	 */
	private JPanel progressPanel;
	/**
	 * Uses the shared WrapLayout, so the structure and properties scroll panes sit side by side
	 * when wide enough and wrap into a column otherwise; resizeStructPropScrollPanes tells the two
	 * cases apart.
	 */
	private JPanel structPropPanel;
	private JPanel propertiesPanel;
	private JPanel libPanel;
	/**
	 * Left child of the bottom row under the canvas; its maximum height drives the vertical
	 * divider position.
	 */
	private URIExpressionEditor uriExpressEditorPanel;
	private JPanel variablesPanel;
	private JPanel variableEditPanel;
	/**
	 * Lower half of the vertical split under the canvas; it is hidden whenever none of its JPanel
	 * children is visible.
	 */
	private JPanel additionalURIExprVariablesPanels;
	// other components
	private JLabel background;
	/**
	 * Built once by buildMousePopupMenu and handed out through getMousePopupMenu.
	 */
	private JPopupMenu mousePopupMenu;
	private JTree structureTree;
	/**
	 * Kept as a field so setTreeSelectionListenerEnabled can remove and re-add this exact
	 * instance.
	 */
	private TreeSelectionListener treeSelectionListener;
	/**
	 * Splits the library (left) from the canvas and bottom panels (right); its divider location
	 * drives the library's wrapping width.
	 */
	private JSplitPane libResultSplitPane;
	/**
	 * Outermost split: structure/properties column on the left, everything else on the right;
	 * sized by hand in resizeFramePanels.
	 */
	private JSplitPane structPropResultSplitPane;
	/**
	 * Vertical split between the canvas scroll pane (top) and the expression/variables row
	 * (bottom).
	 */
	private JSplitPane uriExpressResultSplitPane;
	// scrollbars
	private JScrollPane resultScrollPane;
	private JScrollPane structureScrollPane;
	private JScrollPane propertiesScrollPane;
	private JScrollPane libScrollPane;
	// objects
	private JTextArea freeVersionLibText;
	/**
	 * Placeholder shown in the properties panel when nothing is loaded; its text also reports a
	 * missing license.
	 */
	private JTextArea emptyPropertiesPanel;
	private JTextField variableNameTextField;
	private JList<Variable> variableList;
	private JComboBox<Variable.VariableType> variableTypeComboBox;
	/**
	 * Last license state applied by updateLicenseStatus; null after build so the first update
	 * always applies whatever state it finds.
	 */
	private ValidLicenseView eValidLicenseView;
	// constants
	private static final int LAYOUT_HGAP = 10;
	private static final int LAYOUT_VGAP = 10;
	public static final int PANEL_PADDING = 5;
	private static final String FRAME_DEFAULT_NAME = "iSee Ui Builder";
	/**
	 * Size the background image is scaled to and the preferred size of the layered pane, so the
	 * canvas scroll pane can scroll over this whole area.
	 */
	private static final Dimension SCREENSIZE_UR = new Dimension(1280, 800);
	/**
	 * Canvas size; also bounds where a rubber-band selection may start and clamps where it may be
	 * dragged to.
	 */
	public static final Dimension SIZE_URI = new Dimension(1280, 672);
	/**
	 * Offset of the canvas inside the layered pane; SelectionLayerUI adds it because selectionArea
	 * is stored in canvas coordinates while painting uses layered-pane coordinates.
	 */
	public static final Point LOCATION_URI = new Point(0, 64);
	/**
	 * The reference is final but the width is overwritten in build with the library's one-column
	 * width; the height of 200 stays.
	 */
	private final Dimension MIN_SIZE_LIB_VIEWPORT = new Dimension(50, 200);
	private final Dimension MIN_SIZE_STRUCTURE_VIEWPORT = new Dimension(100, 60);
	private final Dimension MIN_SIZE_PROPERTIES_VIEWPORT = new Dimension(100, 100);
	// global variables
	private static boolean bFrameEnabled = true;
	/**
	 * Shared interaction state: the layered-pane listeners and setMouseAction write it, while
	 * Escape, arrow keys and cursor resets read it to decide whether to act.
	 */
	private static MouseAction mouseAction = MouseAction.None;
	private static Class<?> dragDropCompClass = null;
	// control variables
	public boolean bBuildDone = false;
	/**
	 * Start point of a rubber-band selection in canvas coordinates; null when no selection drag is
	 * active or when the press fell outside the canvas.
	 */
	private Point initPoint = null;
	/**
	 * Rectangle currently painted by SelectionLayerUI, in canvas coordinates; null means nothing
	 * is drawn.
	 */
	private Rectangle selectionArea = null;

	/**
	 * None means idle; the other values name the drag or selection gesture in progress.
	 */
	public enum MouseAction {
		None, ComponentMove, ComponentResize, LibDragDrop, StructureActions, SelectionAction
	}

	/**
	 * Display states for the license; updateLicenseStatus only rebuilds the library and
	 * placeholder when the computed state differs from the stored one.
	 */
	private enum ValidLicenseView {
		Invalid, FreeMaxNotReached, FreeMaxReached, Valid
	}

	/**
	 * Paints the rubber-band rectangle on top of the layered pane's contents; the JLayer calls it
	 * after the wrapped component is painted.
	 */
	class SelectionLayerUI extends LayerUI<JComponent> {
		private static final long serialVersionUID = -5796078306993145624L;

		@Override
		public void paint(Graphics g, JComponent c) {
			// Painting the children first makes the rectangle appear over all items.
			super.paint(g, c);
			if (selectionArea != null) {
				Color color = GUI.ICGreen;
				// Works on a copy of the graphics context so the colour and composite changes do
				// not leak into later painting; the copy is disposed at the end.
				Graphics2D g2 = (Graphics2D) g.create();
				// draw
				g2.setColor(color);
				// Outline at full opacity.
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				// Width and height minus one because drawRect covers width+1 pixels; an area 10
				// wide gives drawRect(x, y, 9, ...) which spans exactly pixels x to x+9.
				g2.drawRect(selectionArea.x + LOCATION_URI.x, selectionArea.y + LOCATION_URI.y, selectionArea.width - 1,
						selectionArea.height - 1);
				// fill
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
				g2.fillRect(selectionArea.x + LOCATION_URI.x, selectionArea.y + LOCATION_URI.y, selectionArea.width - 1,
						selectionArea.height - 1);
				g2.dispose();
			}
		}
	}

	/**
	 * Normalises the two corners into a rectangle with non-negative size. Example: initPoint
	 * (100,50) and currPoint (40,80) give x=40, y=50, width=60, height=30. With no start point the
	 * area is cleared instead.
	 */
	private void determineSelectionArea(Point currPoint) {
		if (initPoint == null) {
			selectionArea = null;
			return;
		}
		int x = Math.min(initPoint.x, currPoint.x);
		int y = Math.min(initPoint.y, currPoint.y);
		int width = Math.max(initPoint.x, currPoint.x) - x;
		int height = Math.max(initPoint.y, currPoint.y) - y;
		selectionArea = new Rectangle(x, y, width, height);
	}

	/************************************************** BUILD **************************************************/

	public void build(URI_Builder_contribution contribution, JFrame parentFrame) {
		// Reset so that the first updateLicenseStatus after a rebuild reapplies the license view.
		eValidLicenseView = null;
		bBuildDone = false;
		// Stored in the static field before anything else, since later steps and the static
		// helpers read it.
		frame = parentFrame;
		frame.setName("Builder window");

		ImageIcon initialFrameIcon = null;
		try {
			initialFrameIcon = ImageIconTools.getIcon(IC_File_2.getResourceInputStream(
					URI_Builder_AppWindow.class.getClassLoader(), "iSee Ui logo.png"));
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, true);
		}
		// Uses the icon loaded above as the window icon.
		frame.setIconImage(initialFrameIcon.getImage());
		initialFrameIcon = null;
		frame.setBackground(Color.WHITE);
		// The content pane takes the frame's white background so gaps between panels show white.
		frame.getContentPane().setBackground(frame.getBackground());

		// The frame is first sized to the full screen and then maximized, so it already has a
		// sensible size before the maximized state takes effect.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setSize(new Dimension(screenSize.width, screenSize.height));
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setLocation(new Point(0, 0));
		// Closing is handled by the window listener below, which can refuse to close when the
		// frame is disabled or the file-save check fails.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Both toolbars are later added at NORTH, which relies on this layout accepting more than
		// one component per region.
		frame.getContentPane().setLayout(new MultiBorderLayout());
		frame.getContentPane().setName("Builder contentPane");
		frame.getContentPane().setFocusTraversalPolicyProvider(true);

		// The notifier is built against this frame before the toolbars and panels.
		URI_Notifier_2.build(frame);

		// create menubar and toolbars
		try {
			// The toolbar view and its contribution must exist before the toolbar builders run,
			// because both builders pass toolbarContribution on.
			toolbarView = new URI_Toolbar_view();
			toolbarContribution = new URI_Toolbar_contribution(toolbarView, contribution);
			frame.setJMenuBar(createMenuBar(contribution));
			frame.getContentPane().add(createFileToolBar(contribution), BorderLayout.NORTH);
			frame.getContentPane().add(createURIItemToolBar(contribution), BorderLayout.NORTH);
			// Button sizes are updated only after both toolbars are filled.
			toolbarView.updateButtonSizes();
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, true);
		} catch (Exception e) {
			URI_Builder_contribution.throwError(e, true);
		}

		// JLayeredPane has no layout manager, so any frame resize must resize the split pane
		// inside URIMainPanel by hand.
		frame.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resizeFramePanels();
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Close requests are ignored while setFrameEnabled(false) is in force.
				if (!bFrameEnabled) {
					return;
				}
				URI_Notifier_2.closeNotifier();
				// When the save check returns false the window stays open.
				if (!contribution.checkFileSaved()) {
					return;
				}
				// The frame is disposed before the application is told to close.
				frame.dispose();
				URI_Builder_contribution.closeApplication();
			}
		});

		// keyboard shortcut setup
		Action deselectAction = new AbstractAction() {
			private static final long serialVersionUID = 4683267718684618598L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// When idle, Escape clears selection and focus; during an item move or resize it
				// cancels the drag; during a selection or library drag it does nothing.
				if (mouseAction == MouseAction.None) {
					contribution.clearSelection();
					contribution.clearFocus();
				} else if (mouseAction == MouseAction.ComponentMove || mouseAction == MouseAction.ComponentResize) {
					contribution.cancelItemMouseDragAction();
				}
			}
		};
		// Bound WHEN_IN_FOCUSED_WINDOW so Escape works whichever component in the window has
		// focus.
		frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "clearSelection");
		frame.getRootPane().getActionMap().put("clearSelection", deselectAction);

		Action selectCursorAction = new AbstractAction() {
			private static final long serialVersionUID = 4088039325550220320L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Pressing Shift while idle restores the default cursor if another cursor is
				// showing.
				if (mouseAction == MouseAction.None && frame.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
					frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		};
		// A Shift key press already carries the Shift modifier, so the stroke needs
		// SHIFT_DOWN_MASK to match; false binds it to the press, not the release.
		frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, InputEvent.SHIFT_DOWN_MASK, false),
				"selectCursorSelection");
		frame.getRootPane().getActionMap().put("selectCursorSelection", selectCursorAction);

		Action selectAll = new AbstractAction() {
			private static final long serialVersionUID = 777730081902446410L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Selects every item and then reloads the properties panel so it reflects the new
				// selection.
				contribution.selectAllURIItems();
				contribution.loadProperties();
			}
		};

		/********** Build result panel **********/

		resultPanel = new JLayeredPane();
		// The collapse handler of the structure tree compares the root node's text with the same
		// literal.
		resultPanel.setName("iSee Ui");
		resultPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		resultPanel.setBackground(frame.getBackground());
		// Position and size are set explicitly because the layered pane around it has no layout
		// manager.
		resultPanel.setLocation(LOCATION_URI);
		resultPanel.setMinimumSize(SIZE_URI);
		resultPanel.setPreferredSize(SIZE_URI);
		resultPanel.setSize(SIZE_URI);
		// Null layout: items added to the canvas keep the bounds the contribution gives them.
		resultPanel.setLayout(null);
		// Must be focusable so the Ctrl+A binding below and the arrow-key listener, which need
		// focus, receive keys.
		resultPanel.setFocusable(true);
		resultPanel.setRequestFocusEnabled(true);
		// WHEN_FOCUSED, so Ctrl+A selects all items only while the canvas itself has focus.
		resultPanel.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK), "selectAllURIItems");
		resultPanel.getActionMap().put("selectAllURIItems", selectAll);
		resultPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// trigger popup menu
				if (e.isPopupTrigger()) {
					// The popup trigger is tested on both press and release because platforms
					// differ in which of the two events reports it.
					contribution.triggerURIItemPopup(e);
					return;
				}
				// A release of any button other than the left one clears the selection unless a
				// rubber-band selection is running; otherwise the event goes up to the layered
				// pane, whose listener ends the selection.
				if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0 && mouseAction != MouseAction.SelectionAction) {
					contribution.clearSelection();
				} else {
					// The event keeps canvas-relative coordinates, which does not matter because
					// the layered-pane listeners work from screen locations.
					resultPanel.getParent().dispatchEvent(e);
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// trigger popup menu
				if (e.isPopupTrigger()) {
					contribution.triggerURIItemPopup(e);
					return;
				}

				// Focus is cleared on every non-popup press, before deciding whether to forward
				// it.
				contribution.clearFocus();
				// Non-left presses stop here; left presses are forwarded so the layered pane can
				// start a rubber-band selection.
				if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0 && mouseAction != MouseAction.SelectionAction) {
					return;
				} else {
					resultPanel.getParent().dispatchEvent(e);
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// nothing
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// reset to default cursor
				if (mouseAction == MouseAction.None) {
					// The cursor resets only when idle, so a move or resize cursor survives while
					// the pointer leaves the canvas mid-drag.
					frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		resultPanel.addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseDragged(MouseEvent e) {
				// Drags are forwarded to the layered pane only with the left button down or while
				// a selection is running, matching the press handling.
				if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0 && mouseAction != MouseAction.SelectionAction) {
					// only propagate event when button 1 is down
					return;
				}
				resultPanel.getParent().dispatchEvent(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				// reset to default cursor
				if (mouseAction == MouseAction.None) {
					// Same idle check as on exit, so moving over empty canvas resets the cursor
					// left by hovering an item.
					frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		resultPanel.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Keys are ignored during any mouse gesture, so keyboard moves never overlap with
				// a mouse drag.
				if (mouseAction != MouseAction.None) {
					return;
				}
				// arrow keys (left = 37, up = 38, right = 39, down = 40)
				if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_KP_UP || e.getKeyCode() == KeyEvent.VK_DOWN
						|| e.getKeyCode() == KeyEvent.VK_KP_DOWN || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_KP_LEFT
						|| e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_KP_RIGHT) {
					// Each press, including auto-repeat, moves the selection once; the release
					// handler below ends the move.
					contribution.applyKeyMoveSelectedItems(e);
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				if (mouseAction != MouseAction.None) {
					return;
				}
				// arrow keys (left = 37, up = 38, right = 39, down = 40)
				if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_KP_UP || e.getKeyCode() == KeyEvent.VK_DOWN
						|| e.getKeyCode() == KeyEvent.VK_KP_DOWN || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_KP_LEFT
						|| e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_KP_RIGHT) {
					// Called on release of any of the eight arrow codes to finish the keyboard
					// move.
					contribution.stopKeyMoveSelectedItem();
				}
			}
		});
		// Built here so the popup exists before the contribution can trigger it from a canvas
		// click.
		buildMousePopupMenu(contribution);

		background = new JLabel();
		background.setFocusable(false);
		background.setLocation(new Point(0, 0));
		// size is assigned before the image is loaded, so the sizes below are still set if loading
		// fails.
		Dimension size = null;
		try {
			size = SCREENSIZE_UR;
			ImageIcon emptyURIIcon = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(
					URI_Builder_AppWindow.class.getClassLoader(), "EmptyURI.PNG")), true, SCREENSIZE_UR);
			background.setIcon(emptyURIIcon);
			emptyURIIcon = null;
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, true);
		}
		// The label gets the full SCREENSIZE_UR size because the image was scaled to it.
		background.setMinimumSize(size);
		background.setSize(size);
		// Hidden until emptyResultPanel shows it.
		background.setVisible(false);
		background.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// A click on the background clears the selection.
				contribution.clearSelection();
			}
		});
		// The selector and hover panels are built against the canvas before their panels are
		// fetched and placed in the layered pane.
		contribution.buildSelector(resultPanel);
		JPanel selectorPanel = contribution.getSelectorPanel();
		contribution.buildHover(resultPanel);
		JPanel hoverPanel = contribution.getHoverPanel();
		// Holds background, canvas, hover and selector panels; no layout manager, so every child
		// keeps its own location and size.
		JLayeredPane layeredPane = new JLayeredPane();
		layeredPane.setLocation(new Point(0, 0));
		layeredPane.setPreferredSize(size);
		layeredPane.setMinimumSize(size);
		layeredPane.setBackground(frame.getBackground());
		// Opaque so its white background fills the area around the canvas.
		layeredPane.setOpaque(true);

		// Focusable so it can take focus when clicked beside the canvas.
		layeredPane.setFocusable(true);
		layeredPane.setRequestFocusEnabled(true);

		// setup selection rectangle
		LayerUI<JComponent> selectionLayerUI = new SelectionLayerUI();
		// The JLayer wraps the layered pane and paints the selection overlay; final because the
		// listeners below repaint it.
		final JLayer<JComponent> resultPanelLayer = new JLayer<JComponent>(layeredPane, selectionLayerUI);
		resultPanelLayer.setBackground(frame.getBackground());
		resultPanelLayer.setLocation(new Point(0, 0));
		resultPanelLayer.setMinimumSize(size);
		resultPanelLayer.setPreferredSize(size);
		resultPanelLayer.setOpaque(true);
		// Handles presses and drags on the layered pane itself as well as those forwarded from the
		// canvas.
		layeredPane.addMouseListener(new MouseAdapter() {
			/*
			 * Ends the selection: the selection rectangle is cleared and repainted, the
			 * properties are loaded and the mouse action is reset.
			 */
			@Override
			public void mouseReleased(MouseEvent e) {
				// Every release ends the gesture, even if no selection was started.
				selectionArea = null;
				initPoint = null;
				resultPanelLayer.repaint();
				contribution.loadProperties();
				mouseAction = MouseAction.None;
			}

			/*
			 * Starts a selection with the left mouse button. The start point is only kept
			 * if it lies inside the uri area.
			 */
			@Override
			public void mousePressed(MouseEvent e) {
				if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0) {
					return;
				}
				// The state is set before the bounds check, so a press outside the canvas still
				// counts as a selection gesture until release.
				mouseAction = MouseAction.SelectionAction;
				// Screen locations are subtracted to get canvas coordinates whichever component
				// raised the event. Example: press at screen (300,200) with the canvas at screen
				// (250,150) gives (50,50).
				initPoint = new Point(e.getLocationOnScreen().x - resultPanel.getLocationOnScreen().x,
						e.getLocationOnScreen().y - resultPanel.getLocationOnScreen().y);

				// Only points with 0 <= x < SIZE_URI.width and 0 <= y < SIZE_URI.height may start
				// a selection.
				if (initPoint.x < 0 || initPoint.x >= SIZE_URI.width || initPoint.y < 0 || initPoint.y >= SIZE_URI.height) {
					initPoint = null;
				} else {
					// Starts with a zero-size area at the press point.
					determineSelectionArea(initPoint);
				}
			}
		});
		layeredPane.addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// not handled
			}

			/*
			 * Updates the selection rectangle while the left mouse button is held down and
			 * passes the previous and the new selection area to the contribution.
			 */
			@Override
			public void mouseDragged(MouseEvent e) {
				// Any exception during the update is passed to URI_Builder_contribution.throwError
				// with false.
				try {
					// get current point
					if (initPoint == null || (e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0) {
						// if initPoint is null or button 1 is released, then clear selection rectangle
						selectionArea = null;
						initPoint = null;
						resultPanelLayer.repaint();
						return;
					}

					// selectionArea is non-null here because a non-null initPoint always went
					// through determineSelectionArea; it is still empty on the first drag step,
					// which clears the previous selection before the new area is applied.
					if (selectionArea.isEmpty()) {
						contribution.clearSelection();
					}
					// Converted to canvas coordinates in the same way as the start point.
					Point currPoint = new Point(e.getLocationOnScreen().x - resultPanel.getLocationOnScreen().x,
							e.getLocationOnScreen().y - resultPanel.getLocationOnScreen().y);
					// Clamped to the closed range 0..width and 0..height, so the area may reach
					// the far edge. Example: (1400,-20) becomes (1280,0).
					currPoint.x = Math.max(0, Math.min(currPoint.x, SIZE_URI.width));
					currPoint.y = Math.max(0, Math.min(currPoint.y, SIZE_URI.height));
					// The old area is passed along with the new one so the contribution can select
					// or deselect only what changed.
					Rectangle prevSelectionArea = selectionArea;
					determineSelectionArea(currPoint);
					resultPanelLayer.repaint();
					// Called after the repaint request, with the area already updated.
					contribution.selectComponentsAreaChanged(prevSelectionArea, selectionArea);
				} catch (Exception ex) {
					URI_Builder_contribution.throwError(ex, false);
				}
			}
		});

		// Background, canvas and hover panel share the default layer; the selector sits on the
		// palette layer above them all.
		layeredPane.setLayer(background, JLayeredPane.DEFAULT_LAYER);
		layeredPane.setLayer(resultPanel, JLayeredPane.DEFAULT_LAYER);
		layeredPane.setLayer(hoverPanel, JLayeredPane.DEFAULT_LAYER);
		layeredPane.setLayer(selectorPanel, JLayeredPane.PALETTE_LAYER);
		layeredPane.add(background);
		layeredPane.add(resultPanel);
		layeredPane.add(hoverPanel);
		// Position 0 is frontmost within a layer: after these two calls the hover panel is at 0,
		// the canvas at 1 and the background at 2.
		layeredPane.setPosition(resultPanel, 0);
		layeredPane.setPosition(hoverPanel, 0);
		layeredPane.add(selectorPanel);

		// Scrolls the JLayer, so the overlay scrolls together with the canvas.
		resultScrollPane = new JScrollPane(resultPanelLayer, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		resultScrollPane.setBorder(BorderFactory.createEmptyBorder());
		resultScrollPane.setBackground(frame.getBackground());
		resultScrollPane.getViewport().setBackground(resultScrollPane.getBackground());
		// Minimum size is one fifth of the canvas plus insets and scrollbars: 1280/5 = 256 wide
		// and 672/5 = 134 high with integer division.
		resultScrollPane.setMinimumSize(
				new Dimension(SIZE_URI.width / 5 + resultScrollPane.getInsets().left + resultScrollPane.getInsets().right
						+ resultScrollPane.getVerticalScrollBar().getMinimumSize().width,
						SIZE_URI.height / 5 + resultScrollPane.getInsets().top + resultScrollPane.getInsets().bottom
								+ resultScrollPane.getHorizontalScrollBar().getMinimumSize().height));
		// A click on the scroll pane outside the layer clears the selection.
		resultScrollPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				contribution.clearSelection();
			}
		});

		/********** Build URI expression editor panel **********/

		uriExpressEditorPanel = new URIExpressionEditor();
		// Built after the result panel so it can be placed in the bottom row.
		uriExpressEditorPanel.setBackground(frame.getBackground());
		uriExpressEditorPanel.build();

		/********** Build variable panel **********/

		createURIVariablesPanel(contribution);

		/********** Build additional panel **********/

		additionalURIExprVariablesPanels = new JPanel() {
			private static final long serialVersionUID = -5083529607119816462L;

			@Override
			public Component add(Component comp) {
				// Only the single-argument add is overridden, so children must be added through it
				// to get this visibility listener.
				comp.addComponentListener(new ComponentAdapter() {
					@Override
					public void componentShown(ComponentEvent e) {
						update();
					}

					@Override
					public void componentHidden(ComponentEvent e) {
						update();
					}

					// Shows the bottom row if any JPanel child is visible; other children such as
					// spacing are not counted.
					private void update() {
						// Check if any panel is visible
						boolean bVisible = false;
						for (int i = 0; i < additionalURIExprVariablesPanels.getComponentCount(); i++) {
							Component comp_i = additionalURIExprVariablesPanels.getComponent(i);
							if (comp_i instanceof JPanel) {
								bVisible = bVisible || comp_i.isVisible();
								if (bVisible) {
									// One visible panel is enough, so the scan stops there.
									break;
								}
							}
						}

						// Set visible
						additionalURIExprVariablesPanels.setVisible(bVisible);
						// set divider location
						if (bVisible) {
							// Leaves room for the taller of the two panels' maximum heights.
							// Example: split height 800, divider 5, editor max 200 and variables
							// max 250 give a divider at 545.
							uriExpressResultSplitPane.setDividerLocation(uriExpressResultSplitPane.getSize().height
									- uriExpressResultSplitPane.getDividerSize()
									- Math.max(uriExpressEditorPanel.getMaximumSize().height, variablesPanel.getMaximumSize().height));
						} else {
							// With no panel visible the divider is placed from the editor's
							// maximum height alone.
							uriExpressResultSplitPane.setDividerLocation(uriExpressResultSplitPane.getSize().height
									- uriExpressResultSplitPane.getDividerSize() - uriExpressEditorPanel.getMaximumSize().height);
						}
					}
				});
				return super.add(comp);
			}
		};

		additionalURIExprVariablesPanels.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		additionalURIExprVariablesPanels.setLayout(new BoxLayout(additionalURIExprVariablesPanels, BoxLayout.X_AXIS));
		additionalURIExprVariablesPanels.setBackground(frame.getBackground());
		// Adding through the overridden add attaches the visibility listener to the editor and the
		// variables panel.
		additionalURIExprVariablesPanels.add(uriExpressEditorPanel);
		additionalURIExprVariablesPanels.add(GUI.createHorizontalSpacing());
		additionalURIExprVariablesPanels.add(variablesPanel);
		// Width adds both panels and the spacing; height takes the taller panel; insets are added
		// on both axes.
		additionalURIExprVariablesPanels
				.setMinimumSize(
						new Dimension(uriExpressEditorPanel.getMinimumSize().width + variablesPanel.getMinimumSize().width
								+ GUI.createHorizontalSpacing().getWidth() + additionalURIExprVariablesPanels.getInsets().left
								+ additionalURIExprVariablesPanels.getInsets().right,
								Math.max(uriExpressEditorPanel.getMinimumSize().height, variablesPanel.getMinimumSize().height)
										+ additionalURIExprVariablesPanels.getInsets().top + additionalURIExprVariablesPanels.getInsets().bottom));
		// Stays hidden until a child panel is shown.
		additionalURIExprVariablesPanels.setVisible(false);

		/********** Build structure tree **********/

		structureTree = new JTree(contribution.getTreeModel());

		// Tree nodes can be dragged and dropped onto or between nodes; the TreeTransferHandler set
		// below carries the transfer.
		structureTree.setDragEnabled(true);
		structureTree.setDropMode(DropMode.ON_OR_INSERT);
		// Minimum and maximum equal the preferred size, so the scroll pane sizing in
		// resizeStructPropScrollPanes works from the tree's exact size; resizeStructurePanel
		// reapplies this after changes.
		structureTree.setMinimumSize(structureTree.getPreferredSize());
		structureTree.setMaximumSize(structureTree.getPreferredSize());
		structureTree.setFocusCycleRoot(true);
		// Mapping Ctrl+C, Ctrl+V and typed Delete to an action key with no action makes these keys
		// do nothing inside the tree, instead of triggering the tree's built-in bindings.
		structureTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "none");
		structureTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), "none");
		structureTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke((char) KeyEvent.VK_DELETE), "none");

		// Any set of nodes may be selected, not only a contiguous range.
		structureTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		try {
			// The handler's constructor can throw ClassNotFoundException.
			structureTree.setTransferHandler(new TreeTransferHandler(contribution));
		} catch (ClassNotFoundException e) {
			URI_Builder_contribution.throwError(e, true);
		}

		treeSelectionListener = new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Selection changes go straight to the contribution; the listener is detached
				// while setTreeSelectionListenerEnabled(false) is in force.
				contribution.structureTreeSelectionChanged(e);
			}
		};
		structureTree.addTreeSelectionListener(treeSelectionListener);

		structureTree.addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				// Expanding changes the tree's preferred size, so the scroll panes are resized.
				resizeStructurePanel();
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				// Collapsing the root node re-expands row 0, so the root stays open; any other
				// collapse resizes the panels.
				TreePath collapsedPath = event.getPath();
				String rootName = ((DefaultMutableTreeNode) collapsedPath.getLastPathComponent()).toString();
				if ("iSee Ui".equals(rootName)) {
					structureTree.expandRow(0);
				} else {
					resizeStructurePanel();
				}
			}
		});

		/********** Build structure panel **********/

		structureScrollPane = new JScrollPane(structureTree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Top-aligned so the two scroll panes line up at the top when they sit side by side.
		structureScrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
		structureScrollPane.setBackground(frame.getBackground());
		structureScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Structure"));
		// Minimum size is the 100x60 viewport plus border insets and both scrollbars.
		structureScrollPane.setMinimumSize(new Dimension(
				MIN_SIZE_STRUCTURE_VIEWPORT.width + structureScrollPane.getInsets().left + structureScrollPane.getInsets().right
						+ structureScrollPane.getVerticalScrollBar().getMinimumSize().width,
				MIN_SIZE_STRUCTURE_VIEWPORT.height + structureScrollPane.getInsets().top + structureScrollPane.getInsets().bottom
						+ structureScrollPane.getHorizontalScrollBar().getMinimumSize().height));
		// Any size change re-runs the shared sizing of the structure and properties panes.
		structureScrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resizeStructPropScrollPanes();
			}
		});

		/********** Build properties panel **********/

		try {
			// Static property panel setup for all items runs before the properties panel is
			// created.
			URI_Item.buildPropertyPanel(contribution);
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, false);
		}

		// The panel's content is swapped by openPropertiesPanel and emptyPropertiesPanel; it only
		// ever holds one child.
		propertiesPanel = new JPanel();
		propertiesPanel.setName("Properties panel");
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));
		propertiesPanel.setBackground(frame.getBackground());
		propertiesPanel.setFocusCycleRoot(true);

		/********** Build standard message on properties panel **********/

		emptyPropertiesPanel = new JTextArea();
		// Placeholder text; updateLicenseStatus may replace it.
		emptyPropertiesPanel.setText("Press component");
		emptyPropertiesPanel.setMinimumSize(emptyPropertiesPanel.getPreferredSize());
		emptyPropertiesPanel.setEditable(false);
		emptyPropertiesPanel.setFocusable(false);

		propertiesPanel.add(emptyPropertiesPanel);

		propertiesScrollPane = new JScrollPane(propertiesPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		propertiesScrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
		propertiesScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Properties"));
		propertiesScrollPane.setBackground(frame.getBackground());
		// Minimum size is the 100x100 viewport plus insets and scrollbars.
		propertiesScrollPane.setMinimumSize(
				new Dimension(
						MIN_SIZE_PROPERTIES_VIEWPORT.width + propertiesScrollPane.getInsets().left
								+ propertiesScrollPane.getInsets().right + propertiesScrollPane.getVerticalScrollBar().getMinimumSize().width,
						MIN_SIZE_PROPERTIES_VIEWPORT.height + propertiesScrollPane.getInsets().top + propertiesScrollPane.getInsets().bottom
								+ propertiesScrollPane.getHorizontalScrollBar().getMinimumSize().height));
		propertiesScrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resizeStructPropScrollPanes();
			}
		});

		/********** Build library panel **********/

		WrapLayout wrapLayout = new WrapLayout(FlowLayout.LEADING, LAYOUT_HGAP, LAYOUT_VGAP);
		// The same WrapLayout instance is later set on structPropPanel as well.
		wrapLayout.setAlignOnBaseline(false);

		// Stacks the free-version notice above the template panel.
		JPanel totalLibPanel = new JPanel();
		totalLibPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		totalLibPanel.setLayout(new BoxLayout(totalLibPanel, BoxLayout.Y_AXIS));
		totalLibPanel.setBackground(frame.getBackground());

		libPanel = new JPanel();
		libPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		libPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		libPanel.setLayout(wrapLayout);
		libPanel.setBackground(frame.getBackground());
		// A tiny minimum so the wrap layout may shrink it; build later replaces it with the
		// laid-out size.
		libPanel.setMinimumSize(new Dimension(1, 1));

		freeVersionLibText = new JTextArea();
		freeVersionLibText.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The item limit is read once here, at build time.
		freeVersionLibText.setText("You are using a free version." + "\nNumber of items is limited to " + URI_License.getMaxItems());
		freeVersionLibText.setMinimumSize(new Dimension(100, 20));
		// The maximum is its unwrapped preferred size; the library resize listener widens it
		// later.
		freeVersionLibText.setMaximumSize(freeVersionLibText.getPreferredSize());
		freeVersionLibText.setLineWrap(true);
		freeVersionLibText.setWrapStyleWord(true);
		freeVersionLibText.setEditable(false);
		// Shown only by the free-license branch of updateLicenseStatus.
		freeVersionLibText.setVisible(false);
		freeVersionLibText.setFocusable(false);

		totalLibPanel.add(freeVersionLibText);
		totalLibPanel.add(libPanel);

		try {
			// populateLibPanel ends by calling resizeLibPanel, which sets the panel's preferred
			// width to the widest template plus insets.
			populateLibPanel(contribution);
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, true);
		}

		libPanel.revalidate();
		libPanel.repaint();

		// set MIN_SIZE_LIB_VIEWPORT width here
		int maxWidthLibComponent = libPanel.getPreferredSize().width;
		libPanel.setSize(libPanel.getPreferredSize());
		Dimension prefLayoutSize = wrapLayout.preferredLayoutSize(libPanel);
		libPanel.setPreferredSize(prefLayoutSize);
		libPanel.setMinimumSize(libPanel.getPreferredSize());
		// The one-column width becomes the library's minimum viewport width used in the minimum
		// size calculations below.
		MIN_SIZE_LIB_VIEWPORT.width = maxWidthLibComponent;

		libScrollPane = new JScrollPane(totalLibPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		libScrollPane.setBackground(frame.getBackground());
		libScrollPane.getViewport().setBackground(libScrollPane.getBackground());
		libScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Library"));
		// Setting the templates' texts moves their carets, which scroll the library to them once it
		// is laid out; afterwards it is put back at its top.
		SwingUtilities.invokeLater(() -> libScrollPane.getViewport().setViewPosition(new Point(0, 0)));

		// Minimum width and height add viewport, library insets, a 20 pixel margin, scroll pane
		// insets and one scrollbar.
		libScrollPane.setMinimumSize(new Dimension(MIN_SIZE_LIB_VIEWPORT.width + libPanel.getInsets().left + libPanel.getInsets().right + 20
				+ libScrollPane.getInsets().left + libScrollPane.getInsets().right + libScrollPane.getVerticalScrollBar().getMinimumSize().width,
				MIN_SIZE_LIB_VIEWPORT.height + libPanel.getInsets().top + libPanel.getInsets().bottom + 20 + libScrollPane.getInsets().top
						+ libScrollPane.getInsets().bottom + libScrollPane.getHorizontalScrollBar().getMinimumSize().height));
		// Runs whenever the viewport changes; scrollbars are counted in the minimum only while
		// they are visible.
		libScrollPane.getViewport().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				Dimension newMinSize = new Dimension(
						MIN_SIZE_LIB_VIEWPORT.width + libPanel.getInsets().left + libPanel.getInsets().right + 20
								+ libScrollPane.getInsets().left + libScrollPane.getInsets().right,
						MIN_SIZE_LIB_VIEWPORT.height + libPanel.getInsets().top + libPanel.getInsets().bottom + 20
								+ libScrollPane.getInsets().top + libScrollPane.getInsets().bottom);
				if (libScrollPane.getVerticalScrollBar().isVisible()) {
					newMinSize.width += libScrollPane.getVerticalScrollBar().getMinimumSize().width;
				}
				if (libScrollPane.getHorizontalScrollBar().isVisible()) {
					newMinSize.height += libScrollPane.getHorizontalScrollBar().getMinimumSize().height;
				}
				libScrollPane.setMinimumSize(newMinSize);
				// If the divider is at or left of the new minimum width, a negative location makes
				// the split pane return to the preferred sizes.
				if (libResultSplitPane.getDividerLocation() <= newMinSize.width) {
					libResultSplitPane.setDividerLocation(-1);
				}
			}
		});
		libScrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The library is given a width taken from the divider location less the margin and
				// insets, and height 1, so the wrap layout computes the height needed at that
				// width.
				Dimension desiredSize = new Dimension(libResultSplitPane.getDividerLocation() - 20 - libPanel.getInsets().left
						- libPanel.getInsets().right, 1);
				// A visible vertical scrollbar narrows the usable width further. Example: divider
				// 300, zero insets, scrollbar 15 wide gives 265 pixels to wrap the templates into.
				if (libScrollPane.getVerticalScrollBar().isVisible()) {
					desiredSize.width -= libScrollPane.getVerticalScrollBar().getMinimumSize().width;
				}
				libPanel.setSize(desiredSize);

				// Preferred and minimum size both follow the wrapped layout, so the scroll pane
				// scrolls exactly as far as the rows reach.
				Dimension prefLayoutSize = wrapLayout.preferredLayoutSize(libPanel);
				libPanel.setPreferredSize(prefLayoutSize);
				libPanel.setMinimumSize(prefLayoutSize);
				libPanel.revalidate();
				libPanel.repaint();
				// The notice may grow to the library's wrapped width but never below its own
				// minimum width.
				freeVersionLibText.setMaximumSize(new Dimension(Math.max(freeVersionLibText.getMinimumSize().width, prefLayoutSize.width), 1));
				libScrollPane.getViewport().revalidate();
				libScrollPane.getViewport().repaint();
			}
		});

		// contains screendesign and additional panels
		uriExpressResultSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, resultScrollPane, additionalURIExprVariablesPanels);
		// Canvas above, expression and variables row below.
		uriExpressResultSplitPane.setBackground(frame.getBackground());
		// Resize weight 1 gives all extra height to the canvas; the bottom row keeps its size.
		uriExpressResultSplitPane.setResizeWeight(1);
		// Width takes the wider child; height sums both children and the divider.
		uriExpressResultSplitPane.setMinimumSize(new Dimension(
				Math.max(resultScrollPane.getMinimumSize().width, additionalURIExprVariablesPanels.getMinimumSize().width)
						+ uriExpressResultSplitPane.getInsets().left + uriExpressResultSplitPane.getInsets().right,
				resultScrollPane.getMinimumSize().height + uriExpressResultSplitPane.getDividerSize()
						+ additionalURIExprVariablesPanels.getMinimumSize().height + uriExpressResultSplitPane.getInsets().top
						+ uriExpressResultSplitPane.getInsets().bottom));

		// contains screendesign, library, and additional panels
		libResultSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, libScrollPane, uriExpressResultSplitPane);
		// Resize weight 0 gives all extra width to the canvas side; the library keeps its width.
		libResultSplitPane.setBackground(frame.getBackground());
		libResultSplitPane.setResizeWeight(0);
		// Width sums both sides and the divider; height takes the taller side.
		libResultSplitPane.setMinimumSize(new Dimension(
				libScrollPane.getMinimumSize().width + libResultSplitPane.getDividerSize() + uriExpressResultSplitPane.getMinimumSize().width
						+ libResultSplitPane.getInsets().left + libResultSplitPane.getInsets().right,
				Math.max(libScrollPane.getMinimumSize().height, uriExpressResultSplitPane.getMinimumSize().height) + libResultSplitPane.getInsets().top
						+ libResultSplitPane.getInsets().bottom));

		/********** Build structure and properties panel **********/

		structPropPanel = new JPanel();
		structPropPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		structPropPanel.setBackground(frame.getBackground());
		// With the shared WrapLayout, the two scroll panes flow into one row or wrap into a column
		// depending on the available width.
		structPropPanel.setLayout(wrapLayout);

		structPropPanel.add(structureScrollPane);
		structPropPanel.add(propertiesScrollPane);

		// Width takes the wider pane plus 20; height assumes both panes stacked plus 30.
		structPropPanel.setMinimumSize(new Dimension(
				Math.max(structureScrollPane.getMinimumSize().width, propertiesScrollPane.getMinimumSize().width) + 20
						+ structPropPanel.getInsets().left + structPropPanel.getInsets().right,
				structureScrollPane.getMinimumSize().height + propertiesScrollPane.getMinimumSize().height + 30 + structPropPanel.getInsets().top
						+ structPropPanel.getInsets().bottom));
		// The sizing re-runs whenever this panel is resized, since that may switch between the row
		// and column arrangement.
		structPropPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resizeStructPropScrollPanes();
			}
		});

		// contains structure, properties, and everything else
		structPropResultSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, structPropPanel, libResultSplitPane);
		// Left column of structure and properties, right side with library, canvas and bottom row.
		structPropResultSplitPane.setBackground(frame.getBackground());
		// Resize weight 0 keeps the left column at its width when the frame grows.
		structPropResultSplitPane.setResizeWeight(0);
		structPropResultSplitPane.setLocation(new Point(0, 0));
		// Initial divider position in pixels.
		structPropResultSplitPane.setDividerLocation(294);
		// Width sums both sides and the divider; height takes the taller side.
		structPropResultSplitPane.setMinimumSize(new Dimension(
				structPropPanel.getMinimumSize().width + structPropResultSplitPane.getDividerSize() + libResultSplitPane.getMinimumSize().width
						+ structPropResultSplitPane.getInsets().left + structPropResultSplitPane.getInsets().right,
				Math.max(structPropPanel.getMinimumSize().height, libResultSplitPane.getMinimumSize().height)
						+ structPropResultSplitPane.getInsets().top + structPropResultSplitPane.getInsets().bottom));

		// contains structPropResultSplitPane and progress panel
		URIMainPanel = new JLayeredPane();
		// URIMainPanel is a layered pane without a layout manager, so the split pane's size is set
		// by resizeFramePanels.
		URIMainPanel.setBackground(frame.getBackground());
		URIMainPanel.setLayer(structPropResultSplitPane, JLayeredPane.DEFAULT_LAYER);
		URIMainPanel.add(structPropResultSplitPane);
		URIMainPanel.setPosition(structPropResultSplitPane, 0);
		URIMainPanel.setMinimumSize(
				new Dimension(
						structPropResultSplitPane.getMinimumSize().width + URIMainPanel.getInsets().left + URIMainPanel.getInsets().right,
						structPropResultSplitPane.getMinimumSize().height + URIMainPanel.getInsets().top + URIMainPanel.getInsets().bottom));

		/********** Create progress panel **********/

		progressPanel = URI_ProgressBar.buildProgressPanel(frame.getBackground());
		// The logo is loaded and handed to the progress bar as its background image.
		ImageIcon icLogo = null;
		try {
			icLogo = ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Builder_AppWindow.class.getClassLoader(), "IndustrialCobotics_logo-removebg.png"));
		} catch (IOException e) {
			URI_Builder_contribution.throwError(e, true);
		}
		URI_ProgressBar.setImageBackground(icLogo.getImage(), .3f);
		icLogo = null;

		// POPUP_LAYER places the progress panel above the split pane in the default layer.
		URIMainPanel.setLayer(progressPanel, JLayeredPane.POPUP_LAYER);
		URIMainPanel.add(progressPanel);
		URIMainPanel.setPosition(progressPanel, 0);

		/********** Arrange content pane **********/

		frame.getContentPane().add(URIMainPanel, BorderLayout.CENTER);
		// The minimum content size must fit the main panel, the menu bar and the taller of the two
		// toolbars, plus the content pane insets.
		frame.getContentPane().setMinimumSize(new Dimension(
				Math.max(URIMainPanel.getMinimumSize().width, frame.getJMenuBar().getPreferredSize().width) + frame.getContentPane().getInsets().left
						+ frame.getContentPane().getInsets().right,
				URIMainPanel.getMinimumSize().height + frame.getJMenuBar().getPreferredSize().height
						+ Math.max(toolbarView.getFileToolbarPreferredSize().height, toolbarView.getURIItemToolbarPreferredSize().height)
						+ frame.getContentPane().getInsets().top + frame.getContentPane().getInsets().bottom));
		// Frame insets, such as the title bar and borders, are added on top of the content
		// minimum.
		frame.setMinimumSize(new Dimension(frame.getContentPane().getMinimumSize().width + frame.getInsets().left + frame.getInsets().right,
				frame.getContentPane().getMinimumSize().height + frame.getInsets().top + frame.getInsets().bottom));

		// Sizes the split pane now, as no resize event may have arrived yet.
		resizeFramePanels();

		// Set only once every panel exists and has been sized.
		bBuildDone = true;
	}

	/********** createMenuBar **********/

	private JMenuBar createMenuBar(URI_Builder_contribution contribution) throws IOException {
		// The menu contribution is kept in a field because many setters forward to it later.
		PrivaRa_view menuView = new PrivaRa_view();
		menuContribution = new PrivaRa_contribution(menuView, contribution);
		JMenuBar menuBar = new JMenuBar();
		menuView.buildMenu(menuBar, menuContribution);
		return menuBar;
	}

	/********** createToolBar **********/

	private JToolBar createFileToolBar(URI_Builder_contribution contribution) throws IOException {
		// create toolbar
		JToolBar toolbar = new JToolBar();
		// The toolbar is returned to build, which adds it to the content pane at NORTH.
		toolbar.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		toolbar.setBackground(frame.getBackground());
		// Moving or resizing a toolbar, for example when it is docked or floated, changes the
		// space left for the main panel, so the panels are resized.
		toolbar.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resizeFramePanels();
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				resizeFramePanels();
			}
		});
		toolbar.addAncestorListener(new AncestorListener() {

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				// nothing
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
				// nothing
			}

			@Override
			public void ancestorAdded(AncestorEvent event) {
				// When the toolbar is detached into its own window it gains a new ancestor and is
				// forced horizontal there.
				if (toolbarView.isFileToolbarDetached()) {
					toolbar.setOrientation(SwingConstants.HORIZONTAL);
				}
			}
		});

		// Buttons are added by the toolbar view against the shared toolbar contribution.
		toolbarView.buildFileToolBar(toolbar, toolbarContribution);

		return toolbar;
	}

	private JToolBar createURIItemToolBar(URI_Builder_contribution contribution) throws IOException {
		// create toolbar
		JToolBar toolbar = new JToolBar();
		// Built the same way as the file toolbar, with the same resize and detach handling.
		toolbar.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		toolbar.setBackground(frame.getBackground());
		toolbar.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resizeFramePanels();
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				resizeFramePanels();
			}
		});
		toolbar.addAncestorListener(new AncestorListener() {

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				// nothing
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
				// nothing
			}

			@Override
			public void ancestorAdded(AncestorEvent event) {
				// Forces horizontal orientation while the item toolbar is detached.
				if (toolbarView.isURIItemToolbarDetached()) {
					toolbar.setOrientation(SwingConstants.HORIZONTAL);
				}
			}
		});

		// Fills the second toolbar with the item buttons.
		toolbarView.buildURIItemToolBar(toolbar, toolbarContribution);

		return toolbar;
	}

	/********** Build mouse popup menu **********/

	private void buildMousePopupMenu(URI_Builder_contribution contribution) {
		// create popup menu
		mousePopupMenu = new JPopupMenu();
		// Every icon is scaled to 20x20 and loaded from the classpath through the URI_Toolbar_view
		// class loader.
		Dimension iconSize = new Dimension(20, 20);
		ImageIcon iconCopy = null, iconPaste = null, iconDelete = null;
		ImageIcon iconToFront = null, iconToBack = null, iconGroup = null, iconUngroup = null;
		ImageIcon iconAlignTop = null, iconAlignYCenter = null, iconAlignBottom = null;
		ImageIcon iconAlignLeading = null, iconAlignXCenter = null, iconAlignTrailing = null;
		ImageIcon iconDistributeLeftEdge = null, iconDistributeXCenter = null, iconDistributeRightEdge = null,
				iconDistributeHorizontalGap = null;
		ImageIcon iconDistributeTopEdge = null, iconDistributeYCenter = null, iconDistributeBottomEdge = null,
				iconDistributeVerticalGap = null;
		// All icons share one try block: a failure on one resource skips the remaining loads, and
		// the items below are still built, with any icon left null simply absent.
		try {
			iconCopy = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/copy.png")), true, iconSize);
			iconPaste = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/Paste.png")), true, iconSize);
			iconDelete = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/delete.png")), true, iconSize);
			iconToFront = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/BringToFront.png")), true, iconSize);
			iconToBack = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/BringToBack.png")), true, iconSize);
			iconGroup = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/group.png")), true, iconSize);
			iconUngroup = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/ungroup.png")), true, iconSize);

			iconAlignTop = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/AlignTop.png")), true, iconSize);
			iconAlignYCenter = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/AlignYCenter.png")), true, iconSize);
			iconAlignBottom = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/AlignBottom.png")), true, iconSize);
			iconAlignLeading = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/AlignLeading.png")), true, iconSize);
			iconAlignXCenter = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/AlignXCenter.png")), true, iconSize);
			iconAlignTrailing = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/AlignTrailing.png")), true, iconSize);

			iconDistributeLeftEdge = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(
					IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/DistributeLeftEdge.png")), true,
					iconSize);
			iconDistributeXCenter = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(
					IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/DistributeXCenter.png")), true,
					iconSize);
			iconDistributeRightEdge = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(
					IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/DistributeRightEdge.png")), true,
					iconSize);
			iconDistributeHorizontalGap = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/DistributeHorizontalGap.png")),
					true, iconSize);
			iconDistributeTopEdge = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(
					IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/DistributeTopEdge.png")), true,
					iconSize);
			iconDistributeYCenter = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(
					IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/DistributeYCenter.png")), true,
					iconSize);
			iconDistributeBottomEdge = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/DistributeBottomEdge.png")),
					true, iconSize);
			iconDistributeVerticalGap = ImageIconTools.getScaledImageIcon(ImageIconTools
					.getIcon(IC_File_2.getResourceInputStream(URI_Toolbar_view.class.getClassLoader(), "Icons/DistributeVerticalGap.png")),
					true, iconSize);
		} catch (IOException e) {
		}

		// Each entry of this menu calls one contribution method that acts on the current
		// selection.
		JMenuItem mntmCopy = new JMenuItem("Copy", iconCopy);
		mntmCopy.setName("Copy");
		mntmCopy.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmCopy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.copySelectedComponents();
			}
		});
		mousePopupMenu.add(mntmCopy);

		// Pastes whatever the contribution last copied.
		JMenuItem mntmPaste = new JMenuItem("Paste", iconPaste);
		mntmPaste.setName("Paste");
		mntmPaste.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmPaste.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.pasteCopiedComponents();
			}
		});
		mousePopupMenu.add(mntmPaste);

		// Removes the selected items from the canvas through the contribution.
		JMenuItem mntmDelete = new JMenuItem("Delete", iconDelete);
		mntmDelete.setName("Delete");
		mntmDelete.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.deleteSelectedComponentsFromURI();
			}
		});
		mousePopupMenu.add(mntmDelete);

		mousePopupMenu.addSeparator();

		// Front and back ordering are separated from the edit entries by a separator.
		JMenuItem mntmToFront = new JMenuItem("Bring to front", iconToFront);
		mntmToFront.setName("ToFront");
		mntmToFront.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmToFront.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.bringSelectedComponentsToFront();
			}
		});
		mousePopupMenu.add(mntmToFront);

		JMenuItem mntmToBack = new JMenuItem("Bring to back", iconToBack);
		mntmToBack.setName("ToBack");
		mntmToBack.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmToBack.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.bringSelectedComponentsToBack();
			}
		});
		mousePopupMenu.add(mntmToBack);

		mousePopupMenu.addSeparator();

		// Group and Ungroup act on the selected items; their enabled state is managed by
		// setGroupEnabled and setUngroupEnabled on the toolbar only.
		JMenuItem mntmGroup = new JMenuItem("Group", iconGroup);
		mntmGroup.setName("Group");
		mntmGroup.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.groupSelectedItems();
			}
		});
		mousePopupMenu.add(mntmGroup);

		JMenuItem mntmUngroup = new JMenuItem("Ungroup", iconUngroup);
		mntmUngroup.setName("Ungroup");
		mntmUngroup.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmUngroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.ungroupSelectedItems();
			}
		});
		mousePopupMenu.add(mntmUngroup);

		mousePopupMenu.addSeparator();

		// The Align submenu starts with a read-only text line as its header.
		JMenu mnAlign = new JMenu("Align");
		mnAlign.setName("Align");
		mnAlign.setHorizontalTextPosition(SwingConstants.TRAILING);
		mousePopupMenu.add(mnAlign);
		// A non-editable text area used as a label inside the submenu.
		JTextArea alignToType = new JTextArea();
		alignToType.setText("Align to: ");
		alignToType.setEditable(false);
		alignToType.setBackground(mnAlign.getBackground());
		mnAlign.add(alignToType);
		JMenuItem mntmAlignLeading = new JMenuItem("Align left", iconAlignLeading);
		mntmAlignLeading.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmAlignLeading.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The align-to target is read from the toolbar when the item is clicked, so each
				// align entry follows the toolbar's current setting.
				contribution.alignSelectedItems(URI_Item.AlignTypes.Leading, getCurrentAlignToType());
			}
		});
		mnAlign.add(mntmAlignLeading);
		JMenuItem mntmAlignXCenter = new JMenuItem("Align center vertically", iconAlignXCenter);
		mntmAlignXCenter.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmAlignXCenter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.alignSelectedItems(URI_Item.AlignTypes.XCenter, getCurrentAlignToType());
			}
		});
		mnAlign.add(mntmAlignXCenter);
		JMenuItem mntmAlignTrailing = new JMenuItem("Align right", iconAlignTrailing);
		mntmAlignTrailing.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmAlignTrailing.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.alignSelectedItems(URI_Item.AlignTypes.Trailing, getCurrentAlignToType());
			}
		});
		mnAlign.add(mntmAlignTrailing);

		mnAlign.addSeparator();

		// The vertical alignments follow the separator and read the align-to target the same way.
		JMenuItem mntmAlignTop = new JMenuItem("Align top", iconAlignTop);
		mntmAlignTop.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmAlignTop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.alignSelectedItems(URI_Item.AlignTypes.Top, getCurrentAlignToType());
			}
		});
		mnAlign.add(mntmAlignTop);
		JMenuItem mntmAlignYCenter = new JMenuItem("Align center horizontally", iconAlignYCenter);
		mntmAlignYCenter.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmAlignYCenter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.alignSelectedItems(URI_Item.AlignTypes.YCenter, getCurrentAlignToType());
			}
		});
		mnAlign.add(mntmAlignYCenter);
		JMenuItem mntmAlignBottom = new JMenuItem("Align bottom", iconAlignBottom);
		mntmAlignBottom.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmAlignBottom.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.alignSelectedItems(URI_Item.AlignTypes.Bottom, getCurrentAlignToType());
			}
		});
		mnAlign.add(mntmAlignBottom);

		// Distribute entries take no align-to target, only the distribution type.
		JMenu mnDistribute = new JMenu("Distribute");
		mnDistribute.setName("Distribute");
		mnDistribute.setHorizontalTextPosition(SwingConstants.TRAILING);
		mousePopupMenu.add(mnDistribute);
		JMenuItem mntmDistributeLeft = new JMenuItem("Distribute left edges equidistantly", iconDistributeLeftEdge);
		mntmDistributeLeft.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmDistributeLeft.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.distributeSelectedItems(URI_Item.DistributeTypes.LeftEdge);
			}
		});
		mnDistribute.add(mntmDistributeLeft);
		JMenuItem mntmDistributeXCenter = new JMenuItem("Distribute centers equidistantly horizontally", iconDistributeXCenter);
		mntmDistributeXCenter.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmDistributeXCenter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.distributeSelectedItems(URI_Item.DistributeTypes.XCenter);
			}
		});
		mnDistribute.add(mntmDistributeXCenter);
		JMenuItem mntmDistributeRight = new JMenuItem("Distribute right edges equidistantly", iconDistributeRightEdge);
		mntmDistributeRight.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmDistributeRight.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.distributeSelectedItems(URI_Item.DistributeTypes.RightEdge);
			}
		});
		mnDistribute.add(mntmDistributeRight);
		// Evens the horizontal gaps between items rather than their edges or centers.
		JMenuItem mntmDistributeHorizontalGap = new JMenuItem("Distribute horizontal gaps between items equally", iconDistributeHorizontalGap);
		mntmDistributeHorizontalGap.setHorizontalTextPosition(SwingConstants.TRAILING);

		mntmDistributeHorizontalGap.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.distributeSelectedItems(URI_Item.DistributeTypes.HorizontalGap);
			}
		});
		mnDistribute.add(mntmDistributeHorizontalGap);

		mnDistribute.addSeparator();

		// The vertical distributions mirror the horizontal ones after the separator.
		JMenuItem mntmDistributeTop = new JMenuItem("Distribute top edges equidistantly", iconDistributeTopEdge);
		mntmDistributeTop.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmDistributeTop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.distributeSelectedItems(URI_Item.DistributeTypes.TopEdge);
			}
		});
		mnDistribute.add(mntmDistributeTop);
		JMenuItem mntmDistributeYCenter = new JMenuItem("Distribute centers equidistantly vertically", iconDistributeYCenter);
		mntmDistributeYCenter.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmDistributeYCenter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.distributeSelectedItems(URI_Item.DistributeTypes.YCenter);
			}
		});
		mnDistribute.add(mntmDistributeYCenter);
		JMenuItem mntmDistributeBottom = new JMenuItem("Distribute bottom edges equidistantly", iconDistributeBottomEdge);
		mntmDistributeBottom.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmDistributeBottom.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.distributeSelectedItems(URI_Item.DistributeTypes.BottomEdge);
			}
		});
		mnDistribute.add(mntmDistributeBottom);
		// Last entry of the popup; the menu is complete once this item is added.
		JMenuItem mntmDistributeVerticalGap = new JMenuItem("Distribute vertical gaps between items equally", iconDistributeVerticalGap);
		mntmDistributeVerticalGap.setHorizontalTextPosition(SwingConstants.TRAILING);
		mntmDistributeVerticalGap.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				contribution.distributeSelectedItems(URI_Item.DistributeTypes.VerticalGap);
			}
		});
		mnDistribute.add(mntmDistributeVerticalGap);
	}

	/********** populate library with components **********/

	private void populateLibPanel(URI_Builder_contribution contribution) throws IOException {
		// Tracks the widest template so the library's one-column width can be derived.
		int maxWidth = 0;
		// Each template comes from the item class's static getLibComponent, built against the
		// contribution, and takes the library's background.
		JPanel libPushButtonComp = URIPushButton.getLibComponent(contribution);
		libPushButtonComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libPushButtonComp.getPreferredSize().width);
		libPanel.add(libPushButtonComp);

		JPanel libToggleButtonComp = URIToggleButton.getLibComponent(contribution);
		libToggleButtonComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libToggleButtonComp.getPreferredSize().width);
		libPanel.add(libToggleButtonComp);

		JPanel libRadioButtonComp = URIRadioButton.getLibComponent(contribution);
		libRadioButtonComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libRadioButtonComp.getPreferredSize().width);
		libPanel.add(libRadioButtonComp);

		JPanel libCheckBoxComp = URICheckBox.getLibComponent(contribution);
		libCheckBoxComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libCheckBoxComp.getPreferredSize().width);
		libPanel.add(libCheckBoxComp);

		JPanel libTextAreaComp = URITextArea.getLibComponent(contribution);
		libTextAreaComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libTextAreaComp.getPreferredSize().width);
		libPanel.add(libTextAreaComp);

		JPanel libTextFieldComp = URITextField.getLibComponent(contribution);
		libTextFieldComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libTextFieldComp.getPreferredSize().width);
		libPanel.add(libTextFieldComp);

		JPanel libPasswordFieldComp = URIPasswordField.getLibComponent(contribution);
		libPasswordFieldComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libPasswordFieldComp.getPreferredSize().width);
		libPanel.add(libPasswordFieldComp);

		JPanel libComboboxComp = URICombobox.getLibComponent(contribution);
		libComboboxComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libComboboxComp.getPreferredSize().width);
		libPanel.add(libComboboxComp);

		JPanel libLabelComp = URILabel.getLibComponent(contribution);
		libLabelComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libLabelComp.getPreferredSize().width);
		libPanel.add(libLabelComp);

		JPanel libPanelComp = URIPanel.getLibComponent(contribution);
		libPanelComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libPanelComp.getPreferredSize().width);
		libPanel.add(libPanelComp);

		JPanel libLayeredPaneComp = URILayeredPane.getLibComponent(contribution);
		libLayeredPaneComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libLayeredPaneComp.getPreferredSize().width);
		libPanel.add(libLayeredPaneComp);

		JPanel libTabbedPaneComp = URITabbedPane.getLibComponent(contribution);
		libTabbedPaneComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libTabbedPaneComp.getPreferredSize().width);
		libPanel.add(libTabbedPaneComp);

		JPanel libListComp = URIList.getLibComponent(contribution);
		libListComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libListComp.getPreferredSize().width);
		libPanel.add(libListComp);

		JPanel libSliderComp = URISlider.getLibComponent(contribution);
		libSliderComp.setBackground(libPanel.getBackground());
		maxWidth = Math.max(maxWidth, libSliderComp.getPreferredSize().width);
		libPanel.add(libSliderComp);

		// Templates are added in a fixed order that is their order in the library.
		libPanel.revalidate();
		libPanel.repaint();

		// Sets the library's preferred size to one column of the widest template.
		resizeLibPanel(maxWidth);
	}

	/********** Build URI variables panel **********/

	private void createURIVariablesPanel(URI_Builder_contribution contribution) {
		// One listener instance serves the name field's document and the edit panel's hide event,
		// so hiding the editor also closes its popups.
		VariableNameDocumentListener variableNameListener = new VariableNameDocumentListener();
		// Variable list on the left, add/remove buttons and the edit fields on the right.
		variablesPanel = new JPanel();
		variablesPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		variablesPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
		variablesPanel.setLayout(new BoxLayout(variablesPanel, BoxLayout.X_AXIS));
		variablesPanel.setBorder(
				BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), "Variables"));
		variablesPanel.setBackground(frame.getBackground());
		variablesPanel.setFocusCycleRoot(true);

		JPanel variablesListPanel = new JPanel();
		variablesListPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
		variablesListPanel.setLayout(new BoxLayout(variablesListPanel, BoxLayout.Y_AXIS));
		variablesListPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Variables list:"));
		variablesListPanel.setBackground(variablesPanel.getBackground());

		JPanel variableManipulationsPanel = new JPanel();
		variableManipulationsPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
		variableManipulationsPanel.setLayout(new BoxLayout(variableManipulationsPanel, BoxLayout.Y_AXIS));
		variableManipulationsPanel.setBorder(BorderFactory.createEmptyBorder());
		variableManipulationsPanel.setBackground(variablesPanel.getBackground());

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		buttonsPanel.setBorder(BorderFactory.createEmptyBorder());
		buttonsPanel.setBackground(variablesPanel.getBackground());

		variableEditPanel = new JPanel();
		variableEditPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		variableEditPanel.setLayout(new BoxLayout(variableEditPanel, BoxLayout.Y_AXIS));
		variableEditPanel.setBorder(BorderFactory.createEmptyBorder());
		variableEditPanel.setBackground(variablesPanel.getBackground());
		// Any popup next to the name field is closed when the edit panel hides.
		variableEditPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				variableNameListener.closePopup();
			}
		});

		JPanel variableNamePanel = new JPanel();
		variableNamePanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		variableNamePanel.setLayout(new BoxLayout(variableNamePanel, BoxLayout.X_AXIS));
		variableNamePanel.setBorder(BorderFactory.createEmptyBorder());
		variableNamePanel.setBackground(variablesPanel.getBackground());

		JPanel variableTypePanel = new JPanel();
		variableTypePanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		variableTypePanel.setLayout(new BoxLayout(variableTypePanel, BoxLayout.X_AXIS));
		variableTypePanel.setBorder(BorderFactory.createEmptyBorder());
		variableTypePanel.setBackground(variablesPanel.getBackground());

		JButton buttonAddVariable = new JButton();
		buttonAddVariable.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		buttonAddVariable.setText("Add");
		buttonAddVariable.setMinimumSize(buttonAddVariable.getPreferredSize());
		buttonAddVariable.setMaximumSize(buttonAddVariable.getPreferredSize());
		buttonAddVariable.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The new variable is created first, then the list is repainted to show it.
				Variable newVariable = Variable.addNewVariable();
				variableList.repaint();
				// undoable action + fireVariableChanged
				CompoundEdit allEdits = new CompoundEdit();
				// The add edit goes first into the compound edit; fireVariableChanged may append
				// further edits before the compound is ended and registered as a single undo step.
				allEdits.addEdit(new UndoableVariableAddRemoveEdit(newVariable, true, true, contribution));
				contribution.fireVariableChanged(newVariable, allEdits);
				// register undo event
				allEdits.end();
				contribution.registerNewUndoEvent(allEdits);
				// select newly created variable
				variableList.setSelectedValue(newVariable, true);
			}
		});

		JButton buttonRemoveVariable = new JButton();
		buttonRemoveVariable.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		buttonRemoveVariable.setText("Remove");
		buttonRemoveVariable.setMinimumSize(buttonRemoveVariable.getPreferredSize());
		buttonRemoveVariable.setMaximumSize(buttonRemoveVariable.getPreferredSize());
		// Disabled until a variable is selected; the selection listener toggles it.
		buttonRemoveVariable.setEnabled(false);
		buttonRemoveVariable.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Also reached through the Delete key binding on the list, which calls doClick.
				if (buttonRemoveVariable.isEnabled()) {
					int selectedIndex = variableList.getSelectedIndex();
					Variable variableRemoved = variableList.getSelectedValue();
					Variable.removeVariable(variableRemoved);
					variableList.repaint();
					// Keeps the selection near the removed row, clamped to the last visible row.
					variableList.setSelectedIndex(Math.min(selectedIndex, variableList.getLastVisibleIndex()));
					// undoable action + fireVariableChanged
					CompoundEdit allEdits = new CompoundEdit();
					// Recorded as one undo step together with any edits fireVariableChanged adds.
					allEdits.addEdit(new UndoableVariableAddRemoveEdit(variableRemoved, false, true, contribution));
					contribution.fireVariableChanged(variableRemoved, allEdits);
					// register undo event
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);
					// Properties are reloaded because they may refer to the removed variable.
					contribution.loadProperties();
				}
			}
		});

		variableList = new JList<Variable>(Variable.getVariablesList());
		variableList.setAlignmentY(JComponent.TOP_ALIGNMENT);
		// At most one variable is selected, which the edit fields rely on.
		variableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		variableList.setLayoutOrientation(JList.VERTICAL);
		variableList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate selection events are skipped; only the final selection updates the
				// editor.
				if (e.getValueIsAdjusting()) {
					return;
				}
				// The combo box listeners are removed while the type is set programmatically, so
				// showing a variable's type does not record a type-change undo step; they are
				// re-added afterwards.
				ItemListener[] comboboxItemListeners = variableTypeComboBox.getItemListeners();
				for (ItemListener itemListener_i : comboboxItemListeners) {
					variableTypeComboBox.removeItemListener(itemListener_i);
				}

				// set button visible/enabled
				if (((JList<?>) e.getSource()).getSelectedValue() == null) {
					buttonRemoveVariable.setEnabled(false);
					variableNameTextField.setText("");
					variableEditPanel.setVisible(false);
					variableNameListener.variable = null;
				} else {
					Variable selectedVar = (Variable) ((JList<?>) e.getSource()).getSelectedValue();
					variableNameTextField.setText(selectedVar.getName());
					variableTypeComboBox.setSelectedItem(selectedVar.getType());
					variableEditPanel.setVisible(true);
					// The name listener's variable is the one later renamed when the name field
					// commits.
					variableNameListener.variable = selectedVar;
					buttonRemoveVariable.setEnabled(true);
				}
				for (ItemListener itemListener_i : comboboxItemListeners) {
					variableTypeComboBox.addItemListener(itemListener_i);
				}
			}
		});

		// The Delete key reuses the remove button, so both paths run the same removal and undo
		// logic.
		Action deleteAction = new AbstractAction() {
			private static final long serialVersionUID = 2642732329062883412L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// delete variable
				buttonRemoveVariable.doClick();
			}
		};
		// A key-typed stroke for the delete character, active only while the list has focus.
		variableList.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke((char) KeyEvent.VK_DELETE),
				"deleteVariableFromListAction");
		variableList.getActionMap().put("deleteVariableFromListAction", deleteAction);

		// No horizontal scrollbar: long names are cut off instead of scrolling sideways.
		JScrollPane variableListScrollPane = new JScrollPane(variableList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Create text areas and fields

		JTextArea variableTextArea = new JTextArea();
		// Labels are non-editable, non-focusable text areas with minimum and maximum fixed to
		// their preferred size.
		variableTextArea.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		variableTextArea.setText("Variable:");
		variableTextArea.setMinimumSize(variableTextArea.getPreferredSize());
		variableTextArea.setMaximumSize(variableTextArea.getMinimumSize());
		variableTextArea.setEditable(false);
		variableTextArea.setFocusable(false);

		JTextArea variableNameTextArea = new JTextArea();
		variableNameTextArea.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		variableNameTextArea.setText("Name:");
		variableNameTextArea.setMinimumSize(variableNameTextArea.getPreferredSize());
		variableNameTextArea.setMaximumSize(variableNameTextArea.getMinimumSize());
		variableNameTextArea.setEditable(false);
		variableNameTextArea.setFocusable(false);

		// Fixed size from GUI.getSizeStringTextField on all three size properties.
		variableNameTextField = new JTextField();
		variableNameTextField.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		variableNameTextField.setText("");
		variableNameTextField.setMinimumSize(GUI.getSizeStringTextField());
		variableNameTextField.setPreferredSize(GUI.getSizeStringTextField());
		variableNameTextField.setMaximumSize(GUI.getSizeStringTextField());
		// Commits the typed name on Enter and, through postActionEvent, on focus loss.
		variableNameTextField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (variableList.getSelectedValue() == null) {
					// return if no variable is selected
					return;
				}
				String newName = ((JTextField) e.getSource()).getText();
				// The same pattern as checkInput: an ASCII letter or a character from the extra
				// ranges in the pattern, then letters, digits or underscores. Example: speed_2
				// passes, while 2speed and a b are rejected.
				boolean bMatchesRegex = newName.matches("^[a-zA-Z\u00C0-\u0215\u00B5][a-zA-Z0-9\u00C0-\u0215\u00B5_]*$");
				// Taken from the name listener, which the list selection listener keeps in step
				// with the selected variable.
				Variable selectedVar = variableNameListener.variable;
				String oldName = selectedVar.getName();
				if (!bMatchesRegex || oldName.equals(newName)) {
					// invalid or unchanged name: set text to variable name again and return
					variableNameTextField.setText(selectedVar.getName());
					return;
				}

				// set variable name, undoable
				selectedVar.setName(newName);
				// undoable action + fireVariableChanged
				CompoundEdit allEdits = new CompoundEdit();
				allEdits.addEdit(new UndoableVariableNameEdit(selectedVar, oldName, newName, true, contribution));
				contribution.fireVariableChanged(selectedVar, allEdits);
				// register undo event
				allEdits.end();
				contribution.registerNewUndoEvent(allEdits);
				// update properties
				contribution.loadProperties();
				variableList.repaint();
			}
		});
		// Losing focus commits the text exactly like Enter, so an invalid or unchanged name is
		// reverted.
		variableNameTextField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				variableNameTextField.postActionEvent();
			}
		});
		// Validates the name live on every keystroke and shows or hides the popups.
		variableNameTextField.getDocument().addDocumentListener(variableNameListener);

		JTextArea variableTypeTextArea = new JTextArea();
		variableTypeTextArea.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		variableTypeTextArea.setText("Type:");
		variableTypeTextArea.setMinimumSize(variableTypeTextArea.getPreferredSize());
		variableTypeTextArea.setMaximumSize(variableTypeTextArea.getMinimumSize());
		variableTypeTextArea.setEditable(false);
		variableTypeTextArea.setFocusable(false);

		// Offers every value of the variable type enum.
		variableTypeComboBox = new JComboBox<Variable.VariableType>(Variable.VariableType.values());
		variableTypeComboBox.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		variableTypeComboBox.setMinimumSize(variableTypeComboBox.getPreferredSize());
		variableTypeComboBox.setMaximumSize(variableTypeComboBox.getPreferredSize());
		variableTypeComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act; the DESELECTED event for the previous type is ignored.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Variable.VariableType newType = (Variable.VariableType) ((JComboBox<?>) e.getSource()).getSelectedItem();
					// set variable type, undoable
					Variable selectedVar = variableList.getSelectedValue();
					Variable.VariableType oldType = selectedVar.getType();
					selectedVar.setType(newType);

					// undoable action + fireVariableChanged
					CompoundEdit allEdits = new CompoundEdit();
					allEdits.addEdit(new UndoableVariableTypeEdit(selectedVar, oldType, newType, true, contribution));
					// The type edit and any edits added by fireVariableChanged form one undo step.
					contribution.fireVariableChanged(selectedVar, allEdits);
					// register undo event
					allEdits.end();
					contribution.registerNewUndoEvent(allEdits);
					// update properties
					contribution.loadProperties();
				}
			}
		});

		// Add and Remove side by side with spacing.
		buttonsPanel.add(buttonAddVariable);
		buttonsPanel.add(GUI.createHorizontalSpacing());
		buttonsPanel.add(buttonRemoveVariable);
		buttonsPanel.setMinimumSize(buttonsPanel.getPreferredSize());

		variableNamePanel.add(variableNameTextArea);
		variableNamePanel.add(GUI.createSmallHorizontalSpacing());
		variableNamePanel.add(variableNameTextField);
		variableNamePanel.setMinimumSize(variableNamePanel.getPreferredSize());

		variableTypePanel.add(variableTypeTextArea);
		variableTypePanel.add(GUI.createSmallHorizontalSpacing());
		variableTypePanel.add(variableTypeComboBox);
		variableTypePanel.setMinimumSize(variableTypePanel.getPreferredSize());

		// Header label, name row and type row stacked vertically with small spacing.
		variableEditPanel.add(variableTextArea);
		variableEditPanel.add(GUI.createSmallVerticalSpacing());
		variableEditPanel.add(variableNamePanel);
		variableEditPanel.add(GUI.createSmallVerticalSpacing());
		variableEditPanel.add(variableTypePanel);
		variableEditPanel.setMinimumSize(variableEditPanel.getPreferredSize());

		variableManipulationsPanel.add(buttonsPanel);
		variableManipulationsPanel.add(GUI.createVerticalSpacing());
		variableManipulationsPanel.add(variableEditPanel);
		variableManipulationsPanel.setMinimumSize(variableManipulationsPanel.getPreferredSize());

		// The list is as wide as the name field and 100 pixels high.
		variableList.setMinimumSize(new Dimension(GUI.getSizeStringTextField().width, 100));
		variableListScrollPane
				.setMinimumSize(new Dimension(
						variableList.getMinimumSize().width + variableList.getInsets().left + variableList.getInsets().right
								+ variableListScrollPane.getVerticalScrollBar().getMinimumSize().width,
						variableList.getMinimumSize().height + variableList.getInsets().top + variableList.getInsets().bottom));
		// Minimum, maximum and preferred sizes are equal, so the list area keeps a fixed size.
		variableListScrollPane.setMaximumSize(variableListScrollPane.getMinimumSize());
		variableListScrollPane.setPreferredSize(variableListScrollPane.getMinimumSize());
		variablesListPanel.add(variableListScrollPane);
		variablesListPanel.setMinimumSize(variablesListPanel.getPreferredSize());
		variablesListPanel.setMaximumSize(variablesListPanel.getMinimumSize());

		variablesPanel.add(variablesListPanel);
		variablesPanel.add(GUI.createHorizontalSpacing());
		variablesPanel.add(variableManipulationsPanel);
		// The whole variables panel is fixed at its preferred size, which the divider calculation
		// reads as its maximum height.
		variablesPanel.setMinimumSize(variablesPanel.getPreferredSize());
		variablesPanel.setMaximumSize(variablesPanel.getPreferredSize());

		// Hidden until setVariablesPanelVisible shows it; the edit panel stays hidden until a
		// variable is selected.
		variablesPanel.setVisible(false);
		variableEditPanel.setVisible(false);
	}

	/**
	 * Checks the name field on every document change: invalid names turn the field red with a red
	 * popup beside it, and names longer than 15 characters show an info popup for up to 5 seconds
	 * from a background thread.
	 */
	class VariableNameDocumentListener implements DocumentListener {
		/**
		 * Non-null exactly while the invalid-name popup is shown.
		 */
		volatile Popup invalidPopup = null;
		volatile Popup infoPopup = null;
		/**
		 * True while the info popup's thread runs; it blocks a second info popup, and setting it
		 * false ends that thread's wait.
		 */
		volatile boolean bShowPopup = false;
		/**
		 * Start time of the info popup.
		 */
		volatile long initTime = 0;
		/**
		 * Variable the name field currently edits; set by the list selection listener and read
		 * when a rename is committed.
		 */
		public Variable variable;

		@Override
		public void removeUpdate(DocumentEvent e) {
			checkInput();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			checkInput();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			checkInput();
		}

		/**
		 * Hides both popups; clearing the flag also makes a running info thread stop within one 50
		 * ms poll.
		 */
		public void closePopup() {
			if (invalidPopup != null) {
				invalidPopup.hide();
				invalidPopup = null;
			}

			// The info popup is hidden by its thread alone: Swing reuses a hidden popup, so it must
			// not be hidden twice.
			infoPopup = null;
			bShowPopup = false;
		}

		/**
		 * Runs for every insert, removal and attribute change of the name field's text.
		 */
		private void checkInput() {
			String enteredName = variableNameTextField.getText();

			// check the new name against the regular expression
			boolean bMatchesRegex = enteredName.matches("^[a-zA-Z\u00C0-\u0215\u00B5][a-zA-Z0-9\u00C0-\u0215\u00B5_]*$");
			if (!bMatchesRegex) {
				// set background color, show invalid popup
				variableNameTextField.setBackground(GUI.INVALID_RED);
				// Created only once while the name stays invalid; clearing the flag ends any info
				// popup so the invalid popup takes its place.
				if (invalidPopup == null) {
					bShowPopup = false;
					// The popup sits 5 pixels right of the field, level with its top edge.
					Point popupPoint = new Point(variableNameTextField.getLocationOnScreen().x + variableNameTextField.getSize().width + 5,
							variableNameTextField.getLocationOnScreen().y);
					invalidPopup = createToolTipPopup(variableNameTextField, "Illegal variable name", popupPoint, GUI.INVALID_RED);
					invalidPopup.show();
				}
			} else {
				// set background color, hide invalid popup
				variableNameTextField.setBackground(Color.WHITE);
				// A valid name removes the invalid popup so the info popup may appear again.
				if (invalidPopup != null) {
					invalidPopup.hide();
					invalidPopup = null;
				}
			}

			// info when the name has more than 15 characters
			if (enteredName.length() > 15) {
				// Shown only if no info popup is running and the name is valid. Example: typing a
				// sixteenth character of a valid name shows the popup; further characters while it
				// runs create no new one.
				if (!bShowPopup && invalidPopup == null) {
					Point popupPoint = new Point(variableNameTextField.getLocationOnScreen().x + variableNameTextField.getSize().width + 5,
							variableNameTextField.getLocationOnScreen().y);
					infoPopup = createToolTipPopup(variableNameTextField, "Info: name has more than 15 charachters", popupPoint);
					final Popup shownPopup = infoPopup;
					// set bShowPopup to prevent creation of a new popup while this one is shown
					bShowPopup = true;
					// The 5 second timeout counts from here.
					initTime = System.currentTimeMillis();
					shownPopup.show();
					(new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// keep the popup on screen for at most 5 seconds, or until it is closed or the name becomes invalid
								while (bShowPopup && infoPopup == shownPopup && (System.currentTimeMillis() - initTime) < 5000
										&& invalidPopup == null) {
									// Polls every 50 ms instead of sleeping 5 s, so closePopup, a
									// shorter name or an invalid name ends the wait quickly.
									Thread.sleep(50);
								}
							} catch (InterruptedException e) {
								return;
							} finally {
								// The popup is hidden and the flag reset however the wait ended.
								SwingUtilities.invokeLater(() -> {
									shownPopup.hide();
									if (infoPopup == shownPopup) {
										infoPopup = null;
										bShowPopup = false;
									}
								});
							}
						}
					})).start();
				}
			} else {
				// Dropping to 15 characters or fewer clears the flag, which ends a running info
				// popup.
				bShowPopup = false;
			}
		}
	}

	/********** Option dialogs **********/

	public int getFileNotSavedOptionPane(String fileName) {
		// Returns the chosen option index: 0 for Yes, 1 for No, 2 for Cancel, or
		// JOptionPane.CLOSED_OPTION when the dialog is closed.
		Object[] options = { "Yes", "No", "Cancel" };
		return JOptionPane.showOptionDialog(frame, "Do you want to save the current file?", fileName, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}

	public int getFileAlreadyExistsOptionPane(String fileName) {
		// Same option order and return values as the save prompt, with the file name in the
		// message and title.
		Object[] options = { "Yes", "No", "Cancel" };
		return JOptionPane.showOptionDialog(frame, "The file " + fileName + " already exists!\nDo you want to overwrite the existing file?",
				fileName, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}

	/********** setStructureTreeModel **********/

	public void setStructureTreeModel(TreeModel treeModel) {
		// Replaces the tree's model; the selection and expansion listeners stay attached.
		structureTree.setModel(treeModel);
	}

	/********** updateURIExpressionEditor **********/

	public void updateURIExpressionEditor() {
		// Delegates to the expression editor, which refreshes its own content.
		uriExpressEditorPanel.update();
	}

	public void updateURIExpressionId(String oldId, String newId) {
		// Passes the id change on so the editor can follow a renamed item.
		uriExpressEditorPanel.updateURIExpressionId(oldId, newId);
	}

	/********** closeURIExpressionPanel **********/

	public void closeURIExpressionEditor() {
		// Closes the editor whatever it currently shows.
		uriExpressEditorPanel.closeURIExpressionEditor();
	}

	public void closeURIExpressionEditorForURIItem(String uriItemId) {
		// Closes the editor only for the given item id; the check is made inside the editor.
		uriExpressEditorPanel.closeURIExpressionEditorForId(uriItemId);
	}

	/********** openURIExpressionPanel **********/

	public void openURIExpressionEditor(String uriExpressSourceText, String uriExpressValueText, String objectID, URIExpression currentURIExpr,
			URIExpression.URIExpressionSubmitCallback callBackFunction) {
		// All values and the submit callback are handed to the editor, which calls back when the
		// user submits.
		uriExpressEditorPanel.open(uriExpressSourceText, uriExpressValueText, objectID, currentURIExpr, callBackFunction);
	}

	/********** emptyResultPanel **********/

	public void emptyResultPanel() {
		// Removes every item from the canvas; the background lives in the layered pane, not in the
		// canvas, so it survives and is shown.
		resultPanel.removeAll();
		background.setVisible(true);
	}

	/********** openPropertiesPanel **********/

	public void openPropertiesPanel(JPanel propPanelObject) {
		// only open the properties panel with a valid license
		if (URI_License.isValid() || URI_License.isValidForFree()) {
			// remember scroll position and focus owner to restore them after the content changed
			final int oldVerticalValue = propertiesScrollPane.getVerticalScrollBar().getValue();
			// Without a valid or free license the call does nothing and the panel keeps its
			// content.
			final int oldHorizontalValue = propertiesScrollPane.getHorizontalScrollBar().getValue();
			// The focus owner is remembered because replacing the panel content can take focus
			// away.
			Component focusedComponent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// The old content is removed before the new panel is added, keeping exactly one child.
			propertiesPanel.removeAll();
			propertiesPanel.revalidate();
			propertiesPanel.add(propPanelObject);
			if (focusedComponent != null) {
				focusedComponent.requestFocusInWindow();
			}

			// Scroll positions are restored later on the event thread, after the new content has
			// been laid out, so the scrollbars already have their new ranges.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					propertiesScrollPane.getVerticalScrollBar().setValue(oldVerticalValue);
					propertiesScrollPane.getHorizontalScrollBar().setValue(oldHorizontalValue);
					resizePropertiesPanel();
				}
			});
		}
	}

	/********** emptyPropertiesPanel **********/

	public void emptyPropertiesPanel() {
		// Puts the placeholder back and resizes, mirroring openPropertiesPanel without a license
		// check.
		propertiesPanel.removeAll();
		propertiesPanel.add(emptyPropertiesPanel);
		resizePropertiesPanel();
	}

	/********** showMessage **********/

	public static void showMessage(String message) {
		// Modal message centered over the static frame.
		JOptionPane.showMessageDialog(frame, message);
	}

	/********** showToolTipPopup **********/

	public static void showToolTipPopup(Component owner, String text, Point locationOnScreen, long timeShown_ms) {
		// Shows the popup on a new thread and hides it after the given milliseconds; an interrupt
		// hides it early through the finally block.
		Popup p = createToolTipPopup(owner, text, locationOnScreen);
		(new Thread(new Runnable() {
			@Override
			public void run() {
				p.show();
				try {
					Thread.sleep(timeShown_ms);
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					p.hide();
				}
			}
		})).start();
	}

	public static Popup createToolTipPopup(Component owner, String text, Point locationOnScreen) {
		// Uses the standard tooltip yellow as background.
		return createToolTipPopup(owner, text, locationOnScreen, GUI.TOOLTIP_YELLOW);
	}

	public static Popup createToolTipPopup(Component owner, String text, Point locationOnScreen, Color backgroundColor) {
		JTextArea popupComponent = new JTextArea(text);
		popupComponent.setBackground(backgroundColor);
		// The popup is created but not shown; the caller calls show and hide, with the location
		// given in screen coordinates.
		return PopupFactory.getSharedInstance().getPopup(owner, popupComponent, locationOnScreen.x, locationOnScreen.y);
	}

	/********** updateResultPanel and resize panels **********/

	public void updateResultPanel() {
		// Forces a new layout and repaint of the canvas after items changed.
		resultPanel.revalidate();
		resultPanel.repaint();
	}

	/**
	 * Runs on frame and toolbar resizes: centers the progress panel, sizes the split pane to the
	 * main panel and then resizes the structure and properties panes. Example: main panel at
	 * (0,80) sized 1000x600 puts the progress center at (500,380).
	 */
	private void resizeFramePanels() {
		// resize progress bar
		final Point centerOfFrame = new Point(URIMainPanel.getLocation().x + URIMainPanel.getSize().width / 2,
				URIMainPanel.getLocation().y + URIMainPanel.getSize().height / 2);
		URI_ProgressBar.updatePanelLocation(centerOfFrame);

		// resize structPropResultSplitPane
		structPropResultSplitPane.setSize(URIMainPanel.getSize());

		resizeStructPropScrollPanes();
	}

	public void resizeStructurePanel() {
		// Minimum and maximum follow the tree's current preferred size, which changes as nodes
		// expand or collapse.
		structureTree.setMinimumSize(structureTree.getPreferredSize());
		structureTree.setMaximumSize(structureTree.getPreferredSize());
		structureTree.revalidate();
		structureTree.repaint();

		resizeStructPropScrollPanes();
	}

	public void resizePropertiesPanel() {
		// Same pinning for the properties panel after its content changed.
		propertiesPanel.setMinimumSize(propertiesPanel.getPreferredSize());
		propertiesPanel.setMaximumSize(propertiesPanel.getPreferredSize());
		propertiesPanel.revalidate();
		propertiesPanel.repaint();

		resizeStructPropScrollPanes();
	}

	/**
	 * Gives both scroll panes a preferred size that fits their content but stays within the left
	 * column, then revalidates up to the outer split pane so the wrap layout re-flows.
	 */
	private void resizeStructPropScrollPanes() {
		// calculate
		Dimension prefSizeStructure = new Dimension(
				structureTree.getPreferredSize().width + structureScrollPane.getInsets().left + structureScrollPane.getInsets().right,
				structureTree.getPreferredSize().height + structureScrollPane.getInsets().top + structureScrollPane.getInsets().bottom);
		// Scrollbars are counted only when visible, so the preferred size matches what the pane
		// needs right now.
		if (structureScrollPane.getVerticalScrollBar().isVisible()) {
			prefSizeStructure.width += structureScrollPane.getVerticalScrollBar().getMinimumSize().width;
		}
		if (structureScrollPane.getHorizontalScrollBar().isVisible()) {
			prefSizeStructure.height += structureScrollPane.getHorizontalScrollBar().getMinimumSize().height;
		}
		Dimension prefSizeProperties = new Dimension(
				propertiesPanel.getPreferredSize().width + propertiesScrollPane.getInsets().left
						+ propertiesScrollPane.getInsets().right,
				propertiesPanel.getPreferredSize().height + propertiesScrollPane.getInsets().top
						+ propertiesScrollPane.getInsets().bottom);
		if (propertiesScrollPane.getVerticalScrollBar().isVisible()) {
			prefSizeProperties.width += propertiesScrollPane.getVerticalScrollBar().getMinimumSize().width;
		}
		if (propertiesScrollPane.getHorizontalScrollBar().isVisible()) {
			prefSizeProperties.height += propertiesScrollPane.getHorizontalScrollBar().getMinimumSize().height;
		}

		// Used as a lower bound for the structure pane's height when the two panes are stacked.
		Dimension minSizeStructure = structureScrollPane.getMinimumSize();
		// The panel size is never taken below its minimum, even before it is first laid out.
		Dimension sizeStructPropPanel = new Dimension(Math.max(structPropPanel.getMinimumSize().width, structPropPanel.getSize().width),
				Math.max(structPropPanel.getMinimumSize().height, structPropPanel.getSize().height));
		int availableWidth = 0, availableHeight = 0;

		// set preferred sizes
		if (structureScrollPane.getLocation().y == propertiesScrollPane.getLocation().y) {
			// if both scroll panes are side by side, then only limit the heights
			availableWidth = sizeStructPropPanel.width - structPropPanel.getInsets().left - structPropPanel.getInsets().right - 20 - 1;
			// Side by side (same y): widths stay at their preferred size and both heights are
			// capped. Example: panel height 700 with zero insets gives availableHeight 689, so a
			// properties pane wanting 900 gets 689.
			availableHeight = sizeStructPropPanel.height - structPropPanel.getInsets().top - structPropPanel.getInsets().bottom - 10 - 1;
			// set preferred size
			propertiesScrollPane.setPreferredSize(new Dimension(prefSizeProperties.width, Math.min(availableHeight, prefSizeProperties.height)));
			structureScrollPane.setPreferredSize(new Dimension(prefSizeStructure.width, Math.min(availableHeight, prefSizeStructure.height)));
		} else {
			// Stacked: both widths are capped to the column and the height is shared.
			availableWidth = sizeStructPropPanel.width - structPropPanel.getInsets().left - structPropPanel.getInsets().right - 10 - 1;
			availableHeight = sizeStructPropPanel.height - structPropPanel.getInsets().top - structPropPanel.getInsets().bottom - 20 - 1;
			// choose newHeightStructure not smaller than its min size and close to its pref size
			int newHeightStructure = Math.max(Math.min(minSizeStructure.height, prefSizeStructure.height),
					Math.min(prefSizeStructure.height, availableHeight - prefSizeProperties.height));
			// choose newHeightProperties as close to its pref size as possible
			int newHeightProperties = Math.min(prefSizeProperties.height, availableHeight - newHeightStructure);

			// set preferred size
			structureScrollPane.setPreferredSize(new Dimension(Math.min(availableWidth, prefSizeStructure.width), newHeightStructure));
			// Both panes are narrowed to the column width when their content is wider.
			propertiesScrollPane.setPreferredSize(new Dimension(Math.min(availableWidth, prefSizeProperties.width), newHeightProperties));
		}

		// revalidate and repaint
		structureScrollPane.revalidate();
		// Revalidation reaches the outer split pane, so the wrap layout re-flows the two panes
		// with their new sizes.
		structureScrollPane.repaint();
		propertiesScrollPane.revalidate();
		propertiesScrollPane.repaint();
		structPropPanel.revalidate();
		structPropPanel.repaint();
		structPropResultSplitPane.revalidate();
		structPropResultSplitPane.repaint();
	}

	/**
	 * Preferred width is the widest template plus insets, with a height of 100 plus insets; build
	 * later replaces the height with the wrap layout's result.
	 */
	private void resizeLibPanel(int maxWidthLibComponent) {
		Dimension minSizeLibContent = new Dimension(maxWidthLibComponent, 100);
		libPanel.setPreferredSize(new Dimension(minSizeLibContent.width + libPanel.getInsets().left + libPanel.getInsets().right,
				minSizeLibContent.height + libPanel.getInsets().top + libPanel.getInsets().bottom));
		libPanel.revalidate();
		libPanel.repaint();
	}

	/********** setter and getter of static variables **********/

	public static void setMouseAction(MouseAction newMouseAction) {
		// Other classes set the current gesture here; Escape, arrow keys and cursor resets read it
		// through the shared static field.
		mouseAction = newMouseAction;
	}

	public static MouseAction getCurrentMouseAction() {
		// Returns the shared gesture state, None when idle.
		return mouseAction;
	}

	public static Class<?> getDragDropCompClass() {
		// Static getter for the class stored for a library drag.
		return dragDropCompClass;
	}

	public static JFrame getFrame() {
		return frame;
	}

	/********** getter and setter **********/

	public void setFrameEnabled(boolean bEnabled) {
		// Disabling blocks window closing, menus and toolbars, hides the canvas and disables the
		// tree.
		bFrameEnabled = bEnabled;
		menuContribution.setMenuEnabled(bEnabled);
		toolbarView.setToolbarEnabled(bEnabled);
		toolbarContribution.updateLicenseStatus();
		// The canvas is hidden rather than disabled, so its items cannot be seen or clicked.
		resultPanel.setVisible(bEnabled);
		structureTree.setEnabled(bEnabled);

		if (bEnabled) {
			// Because && binds tighter than ||, templates show when the license is valid, or when
			// the free license is valid and its item limit is not reached.
			setLibEnabled(URI_License.isValid() || URI_License.isValidForFree() && !URI_License.isMaxFreeReached());
		} else {
			setLibEnabled(false);
		}
	}

	public String getDefaultFrameName() {
		return FRAME_DEFAULT_NAME;
	}

	public void setFrameVisible(boolean bVisible) {
		// Brings the frame to the front and asks for focus each time, not only when it becomes
		// visible.
		frame.setVisible(bVisible);
		frame.toFront();
		frame.requestFocus();
	}

	public void setFrameTitle(String fileName) {
		// Revalidates and repaints after the title change.
		frame.setTitle(fileName);
		frame.revalidate();
		frame.repaint();
	}

	public String getFrameTitle() {
		return frame.getTitle();
	}

	public boolean isURIExpressionPanelVisible() {
		// Reports the editor panel's own visibility, not whether the bottom row is shown.
		return uriExpressEditorPanel.isVisible();
	}

	public void updateVariablesPanel() {
		// Re-reads the selected variable into the edit fields without going through the selection
		// listener.
		Variable selectedVar = variableList.getSelectedValue();
		if (selectedVar == null) {
			variableNameTextField.setText("");
			variableEditPanel.setVisible(false);
		} else {
			// get and remove all item listeners
			ItemListener[] comboboxItemListeners = variableTypeComboBox.getItemListeners();
			for (ItemListener itemListener_i : comboboxItemListeners) {
				variableTypeComboBox.removeItemListener(itemListener_i);
			}

			// update selected variable
			variableNameTextField.setText(selectedVar.getName());
			variableTypeComboBox.setSelectedItem(selectedVar.getType());
			variableEditPanel.setVisible(true);

			// adding item listener afterwards
			for (ItemListener itemListener_i : comboboxItemListeners) {
				variableTypeComboBox.addItemListener(itemListener_i);
			}
		}
	}

	public void setVariablesPanelVisible(boolean bVisible) {
		// The container's visibility listener shows or hides the bottom row and moves the divider.
		variablesPanel.setVisible(bVisible);
	}

	public boolean isVariablesPanelVisible() {
		return variablesPanel.isVisible();
	}

	/**
	 * Templates are hidden rather than disabled, so a disabled library appears empty.
	 */
	private void setLibEnabled(boolean bEnabled) {
		for (int i = 0; i < libPanel.getComponentCount(); i++) {
			Component comp_i = libPanel.getComponent(i);
			comp_i.setVisible(bEnabled);
		}
	}

	public JTree getStructureTree() {
		return structureTree;
	}

	public void setTreeSelectionListenerEnabled(boolean bEnabled) {
		if (bEnabled) {
			// Adds the listener only if it is not attached yet, so repeated enabling never
			// forwards each selection event twice.
			boolean bListenerActive = Arrays.asList(structureTree.getTreeSelectionListeners()).contains(treeSelectionListener);
			if (!bListenerActive) {
				structureTree.addTreeSelectionListener(treeSelectionListener);
			}
		} else {
			// Removing it while absent is harmless, so disabling needs no check.
			structureTree.removeTreeSelectionListener(treeSelectionListener);
		}
	}

	public void clearTreeSelectionPath() {
		// Clearing the selection fires the selection listener if it is attached.
		structureTree.clearSelection();
	}

	public void setTreeSelectionPath(TreePath selectionPath) {
		// Replaces the tree selection with this one path.
		structureTree.setSelectionPath(selectionPath);
	}

	public void addTreeSelectionPath(TreePath selectionPath) {
		// Adds to the current selection, which discontiguous selection mode allows.
		structureTree.addSelectionPath(selectionPath);
	}

	public void removeTreeSelectionPath(TreePath deselectionPath) {
		structureTree.removeSelectionPath(deselectionPath);
	}

	public JLayeredPane getResultPanel() {
		// Gives callers the canvas that items are added to.
		return resultPanel;
	}

	public void debug() {
		// test logic here
	}

	public void updateRecentFiles() {
		// Forwards to the menu contribution that owns the recent-files menu and the work
		// directories taken from the recent files.
		menuContribution.updateRecentFiles();
		menuContribution.updateWorkDirModel();
	}

	public void setLicenseWindowToType(URIBuilderLicenseData.LicenseKeyType licenseKeyType) {
		menuContribution.setLicenseType(licenseKeyType);
	}

	public void updateLicenseStatus() {
		// properties panel updates

		if (libPanel != null && propertiesPanel != null) {
			// Each branch runs only when the computed license state differs from the one shown, so
			// repeated calls do not rebuild the view.
			if (URI_License.isValid() && !(eValidLicenseView == ValidLicenseView.Valid)) {
				// valid license
				eValidLicenseView = ValidLicenseView.Valid;
				setLibEnabled(true);
				freeVersionLibText.setVisible(false);
				emptyPropertiesPanel.setText("Press component");
				emptyPropertiesPanel.setMinimumSize(emptyPropertiesPanel.getPreferredSize());
			} else if (!URI_License.isValid() && URI_License.isValidForFree() && (!URI_License.isMaxFreeReached() && !(eValidLicenseView == ValidLicenseView.FreeMaxNotReached)
					|| URI_License.isMaxFreeReached() && !(eValidLicenseView == ValidLicenseView.FreeMaxReached))) {
				// valid free license
				if (URI_License.isMaxFreeReached()) {
					eValidLicenseView = ValidLicenseView.FreeMaxReached;
				} else {
					eValidLicenseView = ValidLicenseView.FreeMaxNotReached;
				}
				setLibEnabled(!URI_License.isMaxFreeReached());
				freeVersionLibText.setVisible(true);
				emptyPropertiesPanel.setText("Press component");
				emptyPropertiesPanel.setMinimumSize(emptyPropertiesPanel.getPreferredSize());
			} else if (!URI_License.isValid() && !URI_License.isValidForFree() && !(eValidLicenseView == ValidLicenseView.Invalid)) {
				// no valid license
				closeURIExpressionEditor();
				eValidLicenseView = ValidLicenseView.Invalid;
				setLibEnabled(false);
				freeVersionLibText.setVisible(false);
				clearTreeSelectionPath();
				emptyPropertiesPanel.setText("No valid license");
				emptyPropertiesPanel.setMinimumSize(emptyPropertiesPanel.getPreferredSize());
			}

			// The properties panel is resized on every call, even when no branch changed anything.
			resizePropertiesPanel();
		}

		// The null checks allow a call before build has created the menu and toolbar
		// contributions.
		if (menuContribution != null) {
			menuContribution.updateLicenseStatus();
			menuContribution.updateFloatingLicensePanel();
		}
		// toolbar updates
		if (toolbarContribution != null) {
			// The toolbar refreshes its own license-dependent buttons.
			toolbarContribution.updateLicenseStatus();
		}
	}

	public void setConnectingToLicenseServer(boolean bConnecting) {
		// Skipped until build has created the menu contribution.
		if (menuContribution != null) {
			menuContribution.setConnectingToLicenseServer(bConnecting);
		}
	}

	public void setConnectedToLicenseServer(boolean bConnected) {
		if (menuContribution != null) {
			menuContribution.setConnectedToLicenseServer(bConnected);
		}
	}

	public void setConnectedToLicenseServerInfo(String info) {
		if (menuContribution != null) {
			menuContribution.setConnectedToLicenseServerInfo(info);
		}
	}

	public void setToolbarAlignmentEnabled(boolean bEnabled) {
		if (toolbarContribution != null) {
			// Skipped until the toolbar contribution exists.
			toolbarContribution.setAlignmentButtonsEnabled(bEnabled);
		}
	}

	public URI_Item.AlignToType getCurrentAlignToType() {
		// The align-to target lives in the toolbar contribution; the popup menu's align entries
		// read it here.
		return toolbarContribution.getCurrentAlignToType();
	}

	public String getCurrentAlignToTypeAsString() {
		return toolbarContribution.getCurrentAlignToTypeAsString();
	}

	public void setToolbarDistributeEnabled(boolean bEnabled) {
		if (toolbarContribution != null) {
			toolbarContribution.setDistributeButtonsEnabled(bEnabled);
		}
	}

	public void setUndoEnabled(boolean bEnabled) {
		// Undo state is mirrored to toolbar and menu so both stay in step.
		toolbarContribution.setUndoEnabled(bEnabled);
		menuContribution.setUndoEnabled(bEnabled);
	}

	public void setRedoEnabled(boolean bEnabled) {
		// Redo state is mirrored the same way.
		toolbarContribution.setRedoEnabled(bEnabled);
		menuContribution.setRedoEnabled(bEnabled);
	}

	public void setCopyEnabled(boolean bEnabled) {
		// Copy, paste and delete are each forwarded to both toolbar and menu.
		toolbarContribution.setCopyButtonEnabled(bEnabled);
		menuContribution.setCopyEnabled(bEnabled);
	}

	public void setPasteEnabled(boolean bEnabled) {
		toolbarContribution.setPasteButtonEnabled(bEnabled);
		menuContribution.setPasteEnabled(bEnabled);
	}

	public void setDeleteEnabled(boolean bEnabled) {
		toolbarContribution.setDeleteButtonEnabled(bEnabled);
		menuContribution.setDeleteEnabled(bEnabled);
	}

	public void setBringToFrontEnabled(boolean bEnabled) {
		// Front and back ordering also have entries in both toolbar and menu.
		toolbarContribution.setToFrontEnabled(bEnabled);
		menuContribution.setToFrontEnabled(bEnabled);
	}

	public void setBringToBackEnabled(boolean bEnabled) {
		toolbarContribution.setToBackEnabled(bEnabled);
		menuContribution.setToBackEnabled(bEnabled);
	}

	public void setGroupEnabled(boolean bEnabled) {
		// Group and ungroup states go to the toolbar only.
		toolbarContribution.setGroupEnabled(bEnabled);
	}

	public void setUngroupEnabled(boolean bEnabled) {
		toolbarContribution.setUngroupEnabled(bEnabled);
	}

	public JPopupMenu getMousePopupMenu() {
		// Returns the popup built by buildMousePopupMenu during build.
		return mousePopupMenu;
	}
}
