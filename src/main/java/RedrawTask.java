/**
 * Shows a change of the canvas' model on the user interface thread.
 */
final class RedrawTask implements Runnable {
	final TextCanvas canvas;

	RedrawTask(TextCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		if (!this.canvas.isDisposed())
			this.canvas.finish();
	}
}
