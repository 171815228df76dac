/*
 * Polling loop for ProcessAliveMonitor: checks once a second until alive turns false; an interrupt
 * only cuts one sleep short.
 */
package com.fm.openinstall.stats;

class ProcessAliveRunnable
  implements Runnable
{
  final ProcessAliveMonitor monitor;

  ProcessAliveRunnable(ProcessAliveMonitor monitor)
  {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    while (this.monitor.alive) {
      this.monitor.checkProcess(0L);
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
      }
    }
  }
}
