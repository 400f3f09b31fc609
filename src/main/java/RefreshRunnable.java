/**
 * Hides the window's SQL area, refreshes the console, then finishes and releases the session. Each
 * step acts on objects reached through the SqlCommandRunner, and they run in that order.
 */
final class RefreshRunnable implements Runnable {
   final SqlCommandRunner owner;
   RefreshRunnable(SqlCommandRunner owner) {
      this.owner = owner;
   }

   public void run() {
      SqlCommandRunner.getWindow(this.owner).setSqlVisible(false);
      SqlCommandRunner.getConsole(this.owner).refresh();
      SqlCommandRunner.getSession(this.owner).finish();
      SqlCommandRunner.getSession(this.owner).release();
   }
}
