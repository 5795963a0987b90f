package DVER_TaskManager;

import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Runs tasks later on the Swing event thread, after the events already queued. A task stays
 * known under its name until it has run, so callers can skip adding the same work twice.
 */
public class TaskManager {
	private static final Set<String> pending = new HashSet<String>();

	public static synchronized boolean contains(String taskName) {
		return pending.contains(taskName);
	}

	public static synchronized void addTask(Task task) {
		pending.add(task.getName());
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				synchronized (TaskManager.class) {
					pending.remove(task.getName());
				}
				task.run();
			}
		});
	}
}
