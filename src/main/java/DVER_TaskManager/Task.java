package DVER_TaskManager;

/** A named piece of work for the TaskManager; the name folds repeated requests into one. */
public class Task {
	private final String name;
	private final Runnable runnable;

	public Task(String name, Runnable runnable) {
		this.name = name;
		this.runnable = runnable;
	}

	public String getName() {
		return name;
	}

	public void run() {
		runnable.run();
	}
}
