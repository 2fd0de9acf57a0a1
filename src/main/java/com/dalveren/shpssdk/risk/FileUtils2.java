package com.dalveren.shpssdk.risk;

import com.dalveren.shpssdk.log.writer.IoUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils2 {

    /**
     * An overwrite, not an append. Failures while creating the directory or file are ignored, and
     * the write is still attempted.
     */
    public static void writeFile(File dir, String filename, String content) {
        File file = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, filename);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Throwable e) {}
        if (file == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // getBytes uses the platform default charset. A null content throws, and the throwable
            // is reported.
            fos.write(content.getBytes());
        } catch (Throwable e) {
            reportError(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    reportError(e);
                }
            }
        }
    }

    public static void reportError(IOException e) {
    }

    public static void reportError(Throwable e) {
    }

    public static void closeQuietly(Closeable file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                reportError(e);
            }
        }
    }

    /**
     * Line breaks are dropped, so "a\nb" reads back as "ab". A missing or unreadable file yields
     * "" or a partial string, never null.
     */
    public static String readFile(File dir, String filename) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder sbi = new StringBuilder();
        try {
            fis = new FileInputStream(new File(dir, filename));
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String read;
            while ((read = br.readLine()) != null) {
                sbi.append(read);
            }
        } catch (Throwable e) {
            reportError(e);
        } finally {
            IoUtils.closeAll(isr, fis, br);
        }
        return sbi.toString();
    }
}
