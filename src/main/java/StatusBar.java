import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Shell;

/**
 * The status bar of the main window. Shows the elapsed time of
 * the last statement or the error code it ended with.
 */
public class StatusBar extends Canvas {

	final MainWindow owner;

	/** The text to show, set by the last setStatus call. */
	private String status = "";

	public StatusBar(MainWindow owner, Shell shell, int style) {

		super(shell, style);
		this.owner = owner;

		addListener(SWT.Paint, new RenderListener(this));

	}

	/**
	 * Shows the error code of the last statement.
	 */
	public void setStatus(int errorCode) {

		show("Error " + errorCode);

	}

	/**
	 * Shows the elapsed time of the last statement in milliseconds.
	 */
	public void setStatus(long elapsed) {

		show(elapsed + " ms");

	}

	/**
	 * The runner's thread reports here too, so the repaint
	 * is left to the display's thread.
	 */
	private void show(String text) {

		status = text;

		getDisplay().asyncExec(() -> { if(!isDisposed()) redraw(); });

	}

	void paint(GC gc) {

		Point size = getSize();

		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(0, 0, size.x, 0);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		gc.drawText(status, 4, 3, true);

	}

	public int getPreferredHeight() {

		GC gc = new GC(this);
		int height = gc.getFontMetrics().getHeight();

		gc.dispose();

		return height + 6;

	}

}
