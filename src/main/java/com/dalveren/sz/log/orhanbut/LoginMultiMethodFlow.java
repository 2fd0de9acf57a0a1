package com.dalveren.sz.log.orhanbut;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SZ logger's disk log strategy: every line goes to a file under the app's log directory
 * ({@link #getLogDirectory}), written on its own thread. Files are named
 * "logs_&lt;nameTag&gt;_&lt;n&gt;.csv"; once one reaches the size limit the next number is started. The
 * name tag is the process name, so processes write their own files (see LogFileFilter).
 */
public final class LoginMultiMethodFlow implements LogStrategy {
    public static final int MAX_FILE_SIZE = 500 * 1024;

    public final WriteHandler handler;

    public LoginMultiMethodFlow(Context context) {
        String folder = getLogDirectory(context);
        HandlerThread thread = new HandlerThread("AndroidFileLogger." + folder);
        thread.start();
        this.handler = new WriteHandler(thread.getLooper(), folder, processTag(context), MAX_FILE_SIZE);
    }

    /**
     * The directory the log files are written in: "szlogger" under the app's files directory.
     */
    public static String getLogDirectory(Context context) {
        return new File(context.getFilesDir(), "szlogger").getAbsolutePath();
    }

    private static String processTag(Context context) {
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? android.app.Application.getProcessName() : null;
        if (name == null || name.isEmpty()) {
            name = context.getPackageName();
        }
        // ':' and '.' would read badly in a file name.
        return name.replace(':', '_').replace('.', '_');
    }

    @Override
    public void log(int priority, String tag, @NonNull String message) {
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    /**
     * Appends each message to the newest log file of its tag in folder.
     */
    public static final class WriteHandler extends Handler {
        public final String folder;
        public final String nameTag;
        public final int maxFileSize;

        public WriteHandler(Looper looper, String folder, String nameTag, int maxFileSize) {
            super(looper);
            this.folder = folder;
            this.nameTag = nameTag;
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(getLogFile(), true);
                fileWriter.append(content);
                fileWriter.flush();
            } catch (IOException e) {
                // The line is lost; logging must never throw into the app.
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /**
         * The last numbered file while it is under the size limit, else the next number.
         */
        public File getLogFile() {
            File dir = new File(folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            int count = 0;
            File existing = null;
            File file = new File(dir, "logs_" + nameTag + "_" + count + ".csv");
            while (file.exists()) {
                existing = file;
                count++;
                file = new File(dir, "logs_" + nameTag + "_" + count + ".csv");
            }
            if (existing != null && existing.length() < maxFileSize) {
                return existing;
            }
            return file;
        }
    }
}
