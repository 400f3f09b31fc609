/**
 * Refreshes the SqlPanel's source each time a redraw event arrives.
 */
final class SourceRefreshListener implements RedrawListener {
   final SqlPanel owner;
   SourceRefreshListener(SqlPanel owner) {
      this.owner = owner;
   }

   public void onRedraw(RedrawEvent event) {
      SqlPanel.getSource(this.owner).refresh();
   }
}
