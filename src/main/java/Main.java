import org.eclipse.swt.widgets.Display;

/**
 * Starts the program: creates the display, opens the first main window
 * and runs until the last window is closed.
 */
public class Main {

	public static void main(String[] args) {

		MainWindow.display = new Display();

		new MainWindow().open(true);

		// Windows opened from the first one may still be open:
		while(MainWindow.display.getShells().length > 0) {

			if(!MainWindow.display.readAndDispatch()) MainWindow.display.sleep();

		}

		MainWindow.display.dispose();

	}

}
