/*
 * Handler that drives the main activity's download dialog from progress messages: 30 stores the
 * total size, 31 updates the text and bar, and 32 installs the finished file. Code 33 deletes any
 * partial file and falls back to the update screen unless the update is forced, while 34 deletes
 * the file named in obj and finishes.
 */
package com.torrora.android.sdk.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.fragment.DownloadDialog;
import com.torrora.android.sdk.fragment.UpdateFragment;
import com.torrora.android.sdk.service.holder.SdkHolder;

import java.io.File;

final class MainProgressHandler extends Handler {
  private QGMainActivity activity;


  MainProgressHandler(QGMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message) {
    // Messages that arrive while no fragment, or a different kind of fragment, is current are
    // dropped.
    if (activity.currentFragment != null && activity.currentFragment instanceof DownloadDialog) {
      DownloadDialog updateDialog = (DownloadDialog) activity.currentFragment;

      switch (message.what) {
        case 30:
          updateDialog.statusText.setText(R.string.download_started);
          // obj must hold an Integer, and the stored total becomes the divisor for every later
          // progress message.
          updateDialog.totalSize = (Integer) message.obj;
          break;
        case 31:
          int progress_current = message.arg1;
          updateDialog.currentSize = progress_current;
          // Byte counts are shown in megabytes: for 5242880 of 10485760 bytes this prints "5.0M/
          // 共10.0M", and the bar is set to 50.
          double totalSize = updateDialog.totalSize * 1.0 / 1024 / 1024;
          double currentSize = progress_current * 1.0 / 1024 / 1024;
          updateDialog.progressText.setText(String.format("%.1fM/ 共%.1fM", currentSize, totalSize));
          // The int cast truncates, so 99.9 percent shows as 99.
          int pos = (int) (progress_current / (updateDialog.totalSize * 1.0) * 100);
          updateDialog.progressBar.setProgress(pos);
          break;
        case 32:
          String filePath = (String) message.obj;
          Uri uri = Uri.fromFile(new File(filePath));
          activity.installApk(uri);
          break;
        case 33:
          String path = (String) message.obj;
          if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            file.delete();
          }
          updateDialog.showMessage(activity.getString(R.string.download_failed));
          // When the config marks the update as forced, the activity closes; otherwise a new
          // UpdateFragment replaces the dialog.
          if (SdkHolder.getInstance().config.updateInfo.forceUpdate) {
            activity.finish();
          } else {
            UpdateFragment fragment = UpdateFragment.newInstance();
            activity.showFragment(fragment);
          }
          break;
        case 34:
          String result = (String) message.obj;
          if (!TextUtils.isEmpty(result)) {
            File file = new File(result);
            file.delete();
          }
          updateDialog.showMessage((String) message.obj);
          activity.finish();
          break;
        default:
          break;
      }
    }
  }
}
