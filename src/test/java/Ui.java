import java.util.function.Consumer;

import org.eclipse.swt.widgets.Display;

/**
 * Test support: one Display for the whole test run, and a main window
 * opened the way the start opens it, with the test body run inside
 * its event loop.
 */
final class Ui {

	static Display display() {

		if(MainWindow.display == null || MainWindow.display.isDisposed()) MainWindow.display = new Display();
		return MainWindow.display;

	}

	/** Runs the body once the window is open, then closes the window. */
	static void withWindow(Consumer<MainWindow> body) {

		Display display = display();
		MainWindow window = new MainWindow();
		Throwable[] failure = new Throwable[1];

		display.asyncExec(() -> {
			try {
				body.accept(window);
			} catch(Throwable ex) {
				failure[0] = ex;
			} finally {
				// A command still running would report into a closed window:
				SqlCommandRunner runner = MainWindow.getSessionOf(window).getModel().getHost();
				long end = System.currentTimeMillis() + 200;
				while(runner.isRunning() || System.currentTimeMillis() < end) display.readAndDispatch();
				window.closeWindow();
			}
		});

		window.open(true);

		if(failure[0] instanceof Error) throw (Error)failure[0];
		if(failure[0] != null) throw new AssertionError(failure[0]);

	}

	/** Lets the event loop work until nothing is pending. */
	static void settle() {

		while(display().readAndDispatch()) { }

	}

}
