package com.quatetix.launcher;

import android.content.DialogInterface;

/**
 * Cancel of the download progress dialog: stops the download, which then installs nothing.
 */
public class CancelDownloadClick implements DialogInterface.OnClickListener {
    private final MainActivity.ApkDownloadTask downloadTask;

    public CancelDownloadClick(MainActivity.ApkDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        downloadTask.cancel(true);
        dialog.dismiss();
    }
}
