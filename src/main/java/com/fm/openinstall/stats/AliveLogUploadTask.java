/*
 * Executor task that reads AliveLog.txt and sends its whole content through InstallClient.report,
 * with UploadCallback handling the result. Nothing is sent when the content is empty.
 */
package com.fm.openinstall.stats;

import android.text.TextUtils;

import com.fm.openinstall.task.InstallClient;
import com.fm.openinstall.util.UriValidator;

class AliveLogUploadTask
  implements Runnable
{
  final EffectPointStore collector;

  AliveLogUploadTask(EffectPointStore collector)
  {
    this.collector = collector;
  }

  @Override
  public void run() {
    String content = UriValidator.readFile(this.collector.context, "AliveLog.txt");
    if (TextUtils.isEmpty(content)) {
      return;
    }
    InstallClient.getInstance().report(content, new UploadCallback(this));
  }
}
