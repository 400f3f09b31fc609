/**
 * Calls update on the SqlPanel's target each time a redraw event arrives.
 */
final class TargetUpdateListener implements RedrawListener {
   final SqlPanel owner;
   TargetUpdateListener(SqlPanel owner) {
      this.owner = owner;
   }

   public void onRedraw(RedrawEvent event) {
      SqlPanel.getTarget(this.owner).update();
   }
}
