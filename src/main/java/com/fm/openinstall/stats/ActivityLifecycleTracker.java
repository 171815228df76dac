/*
 * On API 14 and later, tracks activities by registering ActivityCallbacks on the Application. The
 * Application comes from the given context when it is an Application or an Activity; for any other
 * context it stays null, and start and stop do nothing.
 */
package com.fm.openinstall.stats;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fm.openinstall.util.LoggerFactory;

public class ActivityLifecycleTracker extends LifecycleMonitor
{
  /**
   * Package-visible, and zeroed on every start and stop so each registration begins from zero.
   */
  int count;
  private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
  private Application application;
  private LoggerFactory logger = LoggerFactory.forClass(ActivityLifecycleTracker.class);

  public ActivityLifecycleTracker(Context context, EffectPointStore store) {
    super(context, store);
    if ((context instanceof Application)) {
      this.application = ((Application)context);
    } else {
      if (!(context instanceof Activity))
        return;
      this.application = ((Activity)context).getApplication();
    }
  }

  /**
   * registerActivityLifecycleCallbacks exists only from API 14, and EffectPointStore creates this
   * tracker only on such systems.
   */
  @Override
  @TargetApi(14)
  public void start()
  {
    if (this.application == null) {
      return;
    }

    this.count = 0;
    this.lifecycleCallbacks = new ActivityCallbacks(this);
    this.application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
  }

  @Override
  @TargetApi(14)
  public void stop()
  {
    if (this.application == null) {
      return;
    }

    this.count = 0;
    // Nulling the callbacks after unregistering makes a second stop harmless.
    if (this.lifecycleCallbacks != null) {
      this.application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
      this.lifecycleCallbacks = null;
    }
  }
}
