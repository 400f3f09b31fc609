/**
 * Hides the table's tooltip if the tooltip token has not changed since this
 * task was created.
 */
final class StateCheckRunnable implements Runnable {

  // The tooltip token at construction time
  Object snapshot;

  // The table to monitor for changes
  final ScrollTable editor;

  StateCheckRunnable(ScrollTable editor) {
    this.editor = editor;
    snapshot = ScrollTable.getTooltipToken(editor);
  }

  public void run() {
    if (snapshot == ScrollTable.getTooltipToken(editor)) {
      editor.hideTooltip();
    }
  }
}
