/*
 * Holds the editor's notifications in one static list model shared by the menu-bar button and a
 * non-modal dialog. The button is set up in the static initialiser and shows the count, which
 * every add and remove refreshes. build must run once with the main frame before openNotifier
 * shows anything. Selecting a row shows its description and enables Go to source only while its
 * callback reports the source exists, and every removal calls the notification's onCancel first.
 */
package URI_Notifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * The notification window of the editor: it lists the problems found (e.g. an expression that
 * lost its variable) and jumps to their source. The menu bar's button shows their number and
 * opens the window.
 */
public class URI_Notifier_2 {
	/**
	 * This model is the JList's model, so adds and removes appear in the open list at once.
	 */
	private static final DefaultListModel<URI_Notification> notifications = new DefaultListModel<URI_Notification>();
	private static final JButton notifierIconButton = new JButton();
	private static JDialog dialog;
	private static JList<URI_Notification> notificationList;
	private static JButton goToSourceButton;

	static {
		// Runs at class load, before build, so the button is ready for the menu bar; clicking it
		// before build does nothing because dialog is still null.
		notifierIconButton.addActionListener(e -> openNotifier());
		updateButton();
	}

	public static void build(JFrame frame) {
		dialog = new JDialog(frame, "Notifications", false);
		notificationList = new JList<URI_Notification>(notifications);
		notificationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JTextArea descriptionArea = new JTextArea(6, 40);
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		goToSourceButton = new JButton("Go to source");
		// Every selection change refreshes the description and the button; a cleared selection
		// empties the text.
		notificationList.addListSelectionListener(e -> {
			URI_Notification selected = notificationList.getSelectedValue();
			descriptionArea.setText(selected == null ? "" : selected.getDescription());
			updateSelection();
		});
		goToSourceButton.addActionListener(e -> {
			URI_Notification selected = notificationList.getSelectedValue();
			// Existence is checked again at click time, since the source may be gone after the row
			// was selected.
			if (selected != null && selected.getCallbackGoToSource().isSourceExist()) {
				selected.getCallbackGoToSource().onGoToSource();
			}
		});
		JButton removeButton = new JButton("Remove");
		removeButton.addActionListener(e -> {
			URI_Notification selected = notificationList.getSelectedValue();
			if (selected != null) {
				removeNotification(selected);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(goToSourceButton);
		buttons.add(removeButton);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(notificationList), new JScrollPane(descriptionArea));
		dialog.getContentPane().add(split, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setSize(500, 350);
		dialog.setLocationRelativeTo(frame);
		updateSelection();
	}

	public static JComponent getNotifierIconButton() {
		return notifierIconButton;
	}

	public static void openNotifier() {
		if (dialog != null) {
			dialog.setVisible(true);
		}
	}

	public static void closeNotifier() {
		if (dialog != null) {
			dialog.setVisible(false);
		}
	}

	public static void addNotification(URI_Notification notification) {
		notifications.addElement(notification);
		updateButton();
	}

	public static void removeNotification(URI_Notification notification) {
		// onCancel runs before the element leaves the model on every path, the Remove button and
		// removeAll included; each notification needs a non-null callback.
		notification.getCallbackGoToSource().onCancel();
		notifications.removeElement(notification);
		updateButton();
	}

	public static int getNumberOfNotifications() {
		return notifications.getSize();
	}

	public static void removeAll() {
		while (!notifications.isEmpty()) {
			// Empties the model from the end, so onCancel is called once for each notification.
			removeNotification(notifications.lastElement());
		}
	}

	/** Go to source is offered only while the selected notification's source still exists. */
	public static void updateSelection() {
		// goToSourceButton and notificationList stay null until build runs, so this check covers
		// both.
		if (goToSourceButton != null) {
			URI_Notification selected = notificationList.getSelectedValue();
			goToSourceButton.setEnabled(selected != null && selected.getCallbackGoToSource().isSourceExist());
		}
	}

	private static void updateButton() {
		// With three notifications the text reads "Notifications (3)".
		notifierIconButton.setText("Notifications (" + notifications.getSize() + ")");
	}
}
