/*
 * Logs the outcome of a statistics upload when logging is enabled. It only logs: it neither
 * deletes AliveLog.txt nor updates FM_last_time.
 */
package com.fm.openinstall.stats;

import android.text.TextUtils;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.task.ResultCallback;
import com.fm.openinstall.util.Logger;

class UploadCallback
  implements ResultCallback
{
  final AliveLogUploadTask task;

  UploadCallback(AliveLogUploadTask task)
  {
    this.task = task;
  }

  @Override
  public void onResult(ApiResponse response)
  {
    if (response.getStatus() == ReportStatus.SUCCESS) {
      if (Logger.isEnabled) {
        Logger.d("reportStatistics success", new Object[0]);
      }
      // A success may still carry a message, which is logged as a warning in addition to the
      // success line.
      if (!TextUtils.isEmpty(response.getMessage()))
        if (Logger.isEnabled) {
          Logger.w("reportStatistics warning : %s", new Object[] { response.getMessage() });
        }
    }
    else if (Logger.isEnabled)
      Logger.e("reportStatistics fail : %s", new Object[] { response.getMessage() });
  }
}
