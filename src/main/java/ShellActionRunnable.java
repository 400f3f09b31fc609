/**
 * Closes the runner's window on the user interface thread
 * (the console's command to leave).
 */
final class ShellActionRunnable implements Runnable {
	final SqlCommandRunner owner;

	ShellActionRunnable(SqlCommandRunner owner) {
		this.owner = owner;
	}

	public void run() {
		SqlCommandRunner.getWindow(this.owner).closeWindow();
	}
}
