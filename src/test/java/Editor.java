import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;

/**
 * The editor as URI_Builder_AppWindow.main joins it, started once for all tests. Modal dialogs are
 * closed as soon as they open; their title and texts are kept in dialogTexts.
 */
final class Editor {
	static URI_Builder_view view;
	static URI_Builder_contribution contribution;
	static final List<String> dialogTexts = new CopyOnWriteArrayList<String>();
	/** When set, a dialog with a button of this text is answered with it instead of being closed. */
	static volatile String answer;
	/** When set, a file chooser picks this file. */
	static volatile java.io.File choose;

	static synchronized void start() throws Exception {
		if (contribution != null)
			return;
		Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
			if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof Dialog dialog && dialog.isModal()) {
				dialogTexts.add(dialog.getTitle() + ": " + texts(dialog));
				AbstractButton answerButton = answer == null ? null : button(dialog, answer);
				javax.swing.JFileChooser chooser = find(dialog, javax.swing.JFileChooser.class, c -> choose != null);
				if (chooser != null)
					chooser.setSelectedFile(choose);
				SwingUtilities.invokeLater(chooser != null ? chooser::approveSelection : answerButton != null ? answerButton::doClick : dialog::dispose);
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		SwingUtilities.invokeAndWait(() -> {
			try {
				javax.swing.UIManager.setLookAndFeel(new UR.Swing.LookAndFeel.P5LookAndFeel(new UR.Swing.Style.URFontFactory(Swing.Style.URIFont.getDefaultFont())));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			JFrame frame = new JFrame();
			view = new URI_Builder_view();
			contribution = new URI_Builder_contribution(view, frame);
			view.build(contribution, frame);
			view.setFrameVisible(true);
			contribution.autoLoadFile(new String[0]);
		});
		for (int i = 0; i < 100 && !view.getResultPanel().isVisible(); i++)
			Thread.sleep(100);
		settle();
	}

	/** Lets the event queue and the background tasks of the contribution run out. */
	static void settle() throws Exception {
		for (int i = 0; i < 4; i++) {
			Thread.sleep(150);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	static void onEdt(ThrowingRunnable runnable) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				runnable.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		settle();
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}

	/** Drops a library component on the screen, as the library's mouse listener does. */
	static URI_Item drop(Class<?> itemClass, int x, int y) throws Exception {
		List<URI_Item> before = items();
		onEdt(() -> {
			Point screen = view.getResultPanel().getLocationOnScreen();
			MouseEvent release = new MouseEvent(view.getResultPanel(), MouseEvent.MOUSE_RELEASED, 0, 0, x, y, screen.x + x, screen.y + y, 1, false, MouseEvent.BUTTON1);
			java.awt.event.MouseAdapter listener = contribution.getLibComponentMouseListener(itemClass);
			listener.mousePressed(release);
			listener.mouseReleased(release);
		});
		List<URI_Item> after = items();
		after.removeAll(before);
		return after.isEmpty() ? null : after.get(0);
	}

	static List<URI_Item> items() {
		List<URI_Item> items = new ArrayList<URI_Item>();
		collect((javax.swing.tree.DefaultMutableTreeNode) contribution.getTreeModel().getRoot(), items);
		items.sort((a, b) -> a.getID().compareTo(b.getID()));
		return items;
	}

	private static void collect(javax.swing.tree.DefaultMutableTreeNode node, List<URI_Item> items) {
		for (int i = 0; i < node.getChildCount(); i++) {
			javax.swing.tree.DefaultMutableTreeNode child = (javax.swing.tree.DefaultMutableTreeNode) node.getChildAt(i);
			URI_Item item = contribution.getURIItemOnID(child.getUserObject().toString());
			if (item != null)
				items.add(item);
			collect(child, items);
		}
	}

	/** Removes every item, variable and undo step by starting a new file. */
	static void newFile() throws Exception {
		onEdt(() -> contribution.createNewFile());
	}

	/** Selects the item and shows its properties, as pressing it does. */
	static void showProperties(URI_Item item) throws Exception {
		onEdt(() -> {
			contribution.setSelectedURIItem(item);
			contribution.loadProperties();
		});
	}

	/** Types the text into the field and presses Enter. */
	static void enter(javax.swing.JTextField field, String text) throws Exception {
		onEdt(() -> {
			field.setText(text);
			field.postActionEvent();
		});
	}

	/** A private field of the program's classes, read as a test looks behind a screen. */
	static Object field(Class<?> type, Object owner, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> condition) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && condition.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container container) {
				T found = find(child instanceof javax.swing.JMenu menu ? menu.getPopupMenu() : container, type, condition);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, button -> text.equals(button.getText()));
	}

	private static String texts(Container container) {
		StringBuilder text = new StringBuilder();
		for (Component child : container.getComponents()) {
			if (child instanceof JLabel label && label.getText() != null)
				text.append(label.getText()).append(' ');
			else if (child instanceof JTextComponent textComponent)
				text.append(textComponent.getText()).append(' ');
			if (child instanceof Container inner)
				text.append(texts(inner));
		}
		return text.toString();
	}
}
