/*
 * Wraps a TempFileJob so a thread or executor can run it, by passing the stored job to
 * TempFileJob.process.
 */
package app.tempfile;

public class TempFileRunnable implements Runnable {
  public final TempFileJob target;
  
  public TempFileRunnable(TempFileJob job) {
    this.target = job;
  }
  
  @Override
  public void run() {
    TempFileJob.process(this.target);
  }
}
