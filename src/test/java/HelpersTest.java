/*
 * Tests helpers the editor depends on: MultiBorderLayout stacking several components in one
 * region, WrapLayout growing to a second row, TaskManager running a queued task on the event
 * thread, and TreeTransferHandler moving an item into a container with undo. The layout and task
 * tests run without the editor. Only the tree test starts the shared editor and a new file,
 * because it needs the contribution and its items.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.CompoundEdit;

import org.junit.jupiter.api.Test;

import DVER_TaskManager.Task;
import DVER_TaskManager.TaskManager;
import IC_Layouts.MultiBorderLayout;
import PrivaVex.URIPanel;
import PrivaVex.URIPushButton;
import PrivaVex.Abstract_Classes.URI_Item;
import Swing.TreeTransferHandler;
import Swing.WrapLayout;

/** The helpers whose own rules the editor rests on: its layouts, the tree's drag and drop and the task manager. */
class HelpersTest {

	@Test
	void multiBorderLayoutStacksComponentsOfOneRegion() {
		JPanel panel = new JPanel(new MultiBorderLayout());
		// The border is removed so no insets shift the positions checked below.
		panel.setBorder(null);
		JPanel first = fixed(300, 20), second = fixed(200, 30), center = fixed(10, 10);
		panel.add(first, BorderLayout.NORTH);
		panel.add(second, BorderLayout.NORTH);
		panel.add(center, BorderLayout.CENTER);
		panel.setSize(400, 200);
		panel.doLayout();
		// The two NORTH components stack: the first at 0 with height 20, the second at 20 with
		// height 30. CENTER then starts at 50 and fills the rest, 200 - 50 = 150.
		assertEquals(0, first.getY());
		assertEquals(20, second.getY());
		assertEquals(50, center.getY());
		assertEquals(150, center.getHeight());
		// The preferred width is the widest component, 300, and the preferred height is 20 + 30 +
		// 10 = 60.
		assertEquals(new Dimension(300, 60), panel.getPreferredSize());
	}

	@Test
	void wrapLayoutGrowsInHeightWhenItsRowIsFull() {
		JPanel panel = new JPanel(new WrapLayout(FlowLayout.LEADING, 0, 0));
		panel.setBorder(null);
		for (int i = 0; i < 4; i++)
			panel.add(fixed(50, 10));
		panel.setSize(120, 100);
		// With no gaps, two 50-wide components fit in a width of 120, so four make two rows of 10,
		// a height of 20.
		assertEquals(20, panel.getPreferredSize().height);
	}

	@Test
	void taskManagerKnowsAPendingTaskUntilItHasRunOnTheEventThread() throws Exception {
		AtomicBoolean ranOnEventThread = new AtomicBoolean();
		SwingUtilities.invokeAndWait(() -> {
			TaskManager.addTask(new Task("update", () -> ranOnEventThread.set(SwingUtilities.isEventDispatchThread())));
			// Within the same event-thread call the task is only queued: it is known by its name
			// but hasn't run yet.
			assertTrue(TaskManager.contains("update"));
			assertFalse(ranOnEventThread.get());
		});
		// An empty invokeAndWait lets the queued task run first; after that it is no longer
		// listed.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(ranOnEventThread.get());
		assertFalse(TaskManager.contains("update"));
	}

	@Test
	void treeDragMovesAnItemIntoAContainerAndUndoMovesItBack() throws Exception {
		Editor.start();
		Editor.newFile();
		URI_Item panel = Editor.drop(URIPanel.class, 300, 300);
		URI_Item button = Editor.drop(URIPushButton.class, 50, 50);
		String screen = button.getParent();
		TreeTransferHandler handler = new TreeTransferHandler(Editor.contribution);
		// A panel counts as a container node and a button doesn't, so the button can be moved into
		// the panel.
		assertTrue(handler.isContainerNode(panel.getTreeNode()));
		assertFalse(handler.isContainerNode(button.getTreeNode()));
		Editor.onEdt(() -> {
			CompoundEdit edits = new CompoundEdit();
			// The move's edits are gathered in one CompoundEdit, which is ended and then
			// registered, so a single undo reverses the whole move.
			handler.moveItem(button, panel.getTreeNode(), -1, edits);
			edits.end();
			Editor.contribution.registerNewUndoEvent(edits);
		});
		assertEquals(panel.getID(), button.getParent());
		assertEquals(panel.getTreeNode(), ((DefaultMutableTreeNode) button.getTreeNode()).getParent());
		Editor.onEdt(() -> Editor.contribution.undo());
		// Undo puts back the parent ID captured before the move.
		assertEquals(screen, button.getParent());
	}

	private static JPanel fixed(int width, int height) {
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(width, height));
		return panel;
	}
}
