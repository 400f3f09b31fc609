/**
 * On each redraw event, collapses the viewer's selection to an empty range at offset 0 and
 * re-enables the execute and clear actions.
 */
final class EditorResetHandler implements RedrawListener {
   final EditorActions owner;
   EditorResetHandler(EditorActions owner) {
      this.owner = owner;
   }

   public void onRedraw(RedrawEvent event) {
      EditorActions.getViewer(this.owner).setSelectedRange(0, 0);
      EditorActions.getExecuteAction(this.owner).setEnabled(true);
      EditorActions.getClearAction(this.owner).setEnabled(true);
   }
}
