/*
 * Fallback monitor that polls the running processes once a second on its own thread and tracks
 * whether the app's process is in the foreground. Uploads are requested only when that state
 * changes: entering the foreground schedules one, and leaving it records a time and schedules one.
 */
package com.fm.openinstall.stats;

import android.app.ActivityManager;
import android.content.Context;

import com.fm.openinstall.util.LoggerFactory;

public class ProcessAliveMonitor extends LifecycleMonitor
{
  /**
   * 0 before the first match, 1 while in the foreground, -1 otherwise.
   */
  private int state = 0;
  /**
   * Polls counted since the app last entered the foreground.
   */
  private long foregroundCount = 0L;
  /**
   * volatile so that stop() on another thread is seen by the polling loop.
   */
  volatile boolean alive = true;
  private LoggerFactory logger = LoggerFactory.forClass(ProcessAliveMonitor.class);

  public ProcessAliveMonitor(Context context, EffectPointStore store) {
    super(context, store);
  }

  final void checkProcess(long startTime)
  {
    ActivityManager am = (ActivityManager)this.context.getSystemService("activity");
    for (ActivityManager.RunningAppProcessInfo app : am.getRunningAppProcesses()) {
      // Only the process whose name equals the package name is considered.
      if (app.processName.equals(this.context.getPackageName())) {
        // 100 is the foreground importance
        if (app.importance == 100) {
          if (this.state != 1) {
            this.foregroundCount = 0L;
            this.state = 1;
            this.store.scheduleUpload();
          } else {
            this.foregroundCount += 1L;
          }
        } else if (this.state != -1) {
          this.state = -1;
          this.store.recordAndSchedule(this.foregroundCount);
        }
      }
    }
  }

  @Override
  public void start()
  {
    this.alive = true;
    // Each start spawns a new thread; stop only clears alive, and the thread exits after its
    // current sleep.
    Thread t = new Thread(new ProcessAliveRunnable(this));
    t.setName("LoopAliveTask");
    t.start();
  }

  @Override
  public void stop()
  {
    this.alive = false;
  }
}
