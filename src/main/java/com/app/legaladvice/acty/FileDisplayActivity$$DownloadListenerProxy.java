/*
 * Forwards the download library's task-complete callback to a FileDisplayActivity; setListener
 * must hand over that activity first, because onTaskComplete calls through obj.
 */
package com.app.legaladvice.acty;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class FileDisplayActivity$$DownloadListenerProxy extends
    AptNormalTaskListener<DownloadTask> {
  private FileDisplayActivity obj;

  @Override public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete(task);
  }

  @Override public void setListener(Object object) {
    obj = (FileDisplayActivity) object;
  }
}
