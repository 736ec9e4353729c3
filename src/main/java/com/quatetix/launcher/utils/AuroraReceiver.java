/*
 * Handles broadcasts: every action is logged and shown in a short toast. For alarm_action, a line
 * is appended to alarm_log.txt on a background thread, while AlarmHelper handles the alarm on the
 * receiving thread.
 */
package com.quatetix.launcher.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.privatra.lib.util.DebugLog;
import com.privatra.lib.util.MastUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AuroraReceiver extends BroadcastReceiver {
    private static final String TAG = "AuroraReceiver";
    /**
     * One static single-thread executor is shared by all receiver instances, so log writes run one
     * after another in arrival order and their lines do not interleave.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.log(TAG, "AuroraReceiver action " + action);
        Toast.makeText(context, "action " + action, Toast.LENGTH_SHORT).show();
        if (action.equals("alarm_action")) {
            executor.execute(new AlarmLogTask("- alarm exec"));
            AlarmHelper.getInstance().handleAlarm();
        }
    }

    /** Appends a timestamped line to the alarm log file. */
    private static class AlarmLogTask implements Runnable {
        private String message;

        public AlarmLogTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            // The file lies in the storage directory for the app context, so AppMain.onCreate must
            // have run first.
            File logFile = new File(MastUtils.getStorageDir(AppMain.getAppContext()), "alarm_log.txt");
            RandomAccessFile raf = null;
            try {
                // Local time to the second, then the message, ended by CR LF.
                String line = String.format("%s - %s\r\n", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), message);
                raf = new RandomAccessFile(logFile, "rw");
                // Moving to the end makes the write an append; without it, the line would
                // overwrite the start of the file.
                raf.seek(raf.length());
                // writeBytes keeps only the low eight bits of each character.
                raf.writeBytes(line);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
