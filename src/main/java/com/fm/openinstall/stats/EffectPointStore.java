/*
 * Process-wide collector of activity statistics. Entries are written to AliveLog.txt and uploads
 * run on one single-thread executor, so writes and uploads happen in submission order. Each write
 * posts a token into a one-slot queue shared with the StatsLooper thread, and a LifecycleMonitor
 * chosen by API level triggers uploads. The FM_last_time preference holds the last report time for
 * the interval check.
 */
package com.fm.openinstall.stats;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import com.fm.openinstall.util.LoggerFactory;
import com.fm.openinstall.util.PrefsHelper;
import com.fm.openinstall.util.UriValidator;

public class EffectPointStore
{
  Context context;
  /**
   * Capacity 1: offer drops a token when one is already waiting, so a burst of writes leaves at
   * most one pending signal.
   */
  LinkedBlockingQueue queue = new LinkedBlockingQueue(1);
  private static volatile EffectPointStore instance;
  private ExecutorService executor;
  private LifecycleMonitor stats;
  Object lock;
  volatile boolean running;
  private Thread thread;
  private Long interval = null;
  private LoggerFactory logger = LoggerFactory.forClass(EffectPointStore.class);

  private EffectPointStore(Context context) {
    this.executor = Executors.newSingleThreadExecutor();
    this.lock = new Object();
    this.running = true;
    this.context = context;
    this.thread = new Thread(new StatsLooper(this));
    this.thread.setName("StatsCollector-looper");
    // Activity lifecycle callbacks need API 14; older systems fall back to process polling.
    if (Build.VERSION.SDK_INT >= 14)
      this.stats = new ActivityLifecycleTracker(this.context, this);
    else
      this.stats = new ProcessAliveMonitor(this.context, this);
  }

  /**
   * The first caller's context is kept; contexts passed later are ignored.
   */
  public static EffectPointStore getInstance(Context context)
  {
    if (instance == null) {
      synchronized (EffectPointStore.class) {
        if (instance == null) {
          instance = new EffectPointStore(context);
        }
      }
    }
    return instance;
  }

  private void writeLog(String text) {
    this.executor.execute(new AliveLogWriteTask(this, text));
  }

  /**
   * No interval set means never, and no previous report means always. Otherwise interval is in
   * seconds: with 60 and 70000 ms since the last report, 60000 < 70000 gives true.
   */
  final boolean shouldReport() {
    if (this.interval == null) {
      return false;
    }
    long now = System.currentTimeMillis();
    long last = PrefsHelper.getLong2(this.context, "FM_last_time", 0L);
    boolean result = false;
    if (last == 0L)
      result = true;
    else {
      result = this.interval.longValue() * 1000L < now - last;
    }

    return result;
  }

  final void uploadLog() {
    this.executor.execute(new AliveLogUploadTask(this));
  }

  /**
   * A Thread can be started only once, so start must not be called twice on the same instance.
   */
  public void start()
  {
    this.running = true;
    this.thread.start();
    this.stats.start();
  }

  public void setInterval(long interval)
  {
    this.interval = Long.valueOf(interval);
  }

  /**
   * Entries take the form tag,now,time; and an empty or null tag is dropped.
   */
  public void recordTagged(String tag, long time) {
    if (!TextUtils.isEmpty(tag))
      writeLog(tag + "," + System.currentTimeMillis() + "," + time + ";");
  }

  public void stop()
  {
    this.running = false;
    this.stats.stop();
  }

  /**
   * Times of 0 or 1 are not logged.
   */
  public void recordAlive(long time) {
    if (time > 1L) {
      String log = System.currentTimeMillis() + "," + time + ";";
      writeLog(log);
    }
  }

  public void scheduleUpload() {
    uploadLog();
  }

  public void recordAndSchedule(long time) {
    recordAlive(time);
    scheduleUpload();
  }

  /**
   * Clears the log and stamps the report time that shouldReport measures from.
   */
  public void markReported() {
    UriValidator.deleteFile(this.context, "AliveLog.txt");
    PrefsHelper.putLong2(this.context, "FM_last_time", System.currentTimeMillis());
  }
}
