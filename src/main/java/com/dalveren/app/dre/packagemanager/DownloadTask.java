/*
 * Downloads one URL to a file on a pool thread and reports through a DownloadListener, with pause,
 * resume and cancel driven from other threads through shared volatile flags. startDownloadAsync
 * submits an IO-pool task that runs one of two synchronous bodies chosen by a feature toggle: a
 * resuming body that first asks the server for the length and then requests only the missing byte
 * range, or a body that always refetches the whole file. Both stream in 1 KB chunks, check the MD5
 * afterwards and retry once on a mismatch. The cancel flag and the retry allowance are never
 * reset, so an instance serves one download.
 */
package com.dalveren.app.dre.packagemanager;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.dre.DREFeatureToggleAdapter;
import com.dalveren.threadpool.FailCallback;
import com.dalveren.threadpool.PoolType;
import com.dalveren.threadpool.TaskRequest;
import com.dalveren.threadpool.Task2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    private static final String TAG = "DownloadTask";
    /**
     * Failure codes passed to onFailed: 101 when the length check gives 0, 102 on an exception,
     * 103 when the MD5 still mismatches after the retry.
     */
    private static final int CODE_DOWNLOAD_LENGTH_FAIL = 101;
    private static final int CODE_EXCEPTION_ERROR = 102;
    private static final int CODE_MD5_ERROR = 103;
    /**
     * Highest percent reported so far; only startDownloadSync updates it, and it keeps its value
     * across the MD5 retry, so after a retry progress is reported only once it passes the earlier
     * peak.
     */
    private int lastProgress;
    /**
     * Set by cancelDownload, pauseDownload and resumeDownload from any thread and polled once per
     * chunk by the download loop; volatile makes those writes visible without holding a lock.
     */
    private volatile boolean isCanceled = false;
    private volatile boolean isPaused = false;
    /**
     * Monitor that a paused download thread waits on; resumeDownload and cancelDownload notify it.
     */
    private final Object pauseLock = new Object();
    /**
     * Allows one MD5 retry per instance; once spent, a later mismatch on this instance fails with
     * 103 straight away.
     */
    private boolean tryAgain = true;
    /**
     * Read when the task runs: true selects the resuming startDownloadSync, false the full refetch
     * in startDownloadSync2.
     */
    public boolean executeResumeDownload = DREFeatureToggleAdapter.INSTANCE.isFeatureOn("execute_resume_download");

    /**
     * Blocks the download thread until resumed or cancelled; the while loop checks again after
     * each wakeup, so a spurious wakeup does not end the pause. An interrupt restores the thread's
     * flag and surfaces as InterruptedIOException, which the download body catches as an
     * IOException and reports as code 102.
     */
    private void waitWhilePaused() throws InterruptedIOException {
        synchronized (pauseLock) {
            while (isPaused && !isCanceled) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException();
                }
            }
        }
    }

    //check if the folder destDirectoryPath exists;
    private void checkDirExist(String destDirectoryPath) {
        File storeDir = new File(destDirectoryPath);
        if (!storeDir.exists())
            storeDir.mkdirs();
    }

    //Whether the check file verifies md5;
    private boolean checkFileMd5(File file, String md5) {
        // An empty expected MD5 skips verification, so any file passes; a digest that could not be
        // computed counts as a mismatch.
        if (TextUtils.isEmpty(md5)) {
            return true;
        }

        String fileMd5 = getFileMd5(file);

        if (TextUtils.isEmpty(fileMd5)) {
            return false;
        }


        // The comparison is exact and case-sensitive.
        if (fileMd5.equals(md5)) {
            return true;
        }
        return false;
    }

    //Get file length;
    private long getContentLength(String downloadUrl) {
        // Sends a full GET only to read the body's declared length, then closes the body unread. A
        // non-2xx status or an IOException yields 0, which startDownloadSync treats as a failed
        // download.
        long contentLength = 0;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        Response response = null;
        try {
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (response != null && response.isSuccessful()) {
                contentLength = response.body().contentLength();
                response.body().close();
                return contentLength;
            } else if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            // Treated as an unknown length below.
        }
        return 0;
    }

    //Get file MD5;
    private String getFileMd5(File file) {
        // Reads the whole file into one array sized by file.length(), so memory use grows with
        // file size; any exception, including a missing MD5 algorithm, yields null.
        String md5code = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            fileInputStream.read(bytes);
            fileInputStream.close();

            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
            md5.update(bytes);
            md5code = androidx.browser.a_2.C(md5.digest());
            return md5code;
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    //Asynchronous task pool operation is performed.
    public void startDownloadAsync(final String downloadUrl, final String mdd5, final String directory, final String fileName, final DownloadListener downloadListener) {
        TaskRequest cache = new TaskRequest();
        cache.poolType = PoolType.Cache;
        TaskRequest single = new TaskRequest();
        single.poolType = PoolType.Single;
        TaskRequest cpu = new TaskRequest();
        cpu.poolType = PoolType.CPU;
        TaskRequest io = new TaskRequest();
        io.poolType = PoolType.IO;
        TaskRequest request = cache;
        // The switch is on the constant PoolType.IO, so the IO request is always the one
        // configured and submitted.
        switch (PoolType.IO) {
            case Cache:
                request = cache;
                break;
            case Single:
                request = single;
                break;
            case CPU:
                request = cpu;
                break;
            case IO:
                request = io;
                break;
            default:
                break;
        }
        request.work = new Task2<Object>() {
            @Override
            public Object onDoTask() throws InterruptedException {
                if (executeResumeDownload) {
                    startDownloadSync(downloadUrl, mdd5, directory, fileName, downloadListener);
                } else {
                    startDownloadSync2(downloadUrl, mdd5, directory, fileName, downloadListener);
                }
                return null;
            }
        };
        // This callback tracks the throwable and reports the failure to the download listener.
        request.failCallback = new FailCallback() {
            @Override
            public void onFail(Throwable e) {
                LuBanMgr.getNonFatalTracker().report(e);
                downloadListener.onFailed(CODE_EXCEPTION_ERROR, "exception: " + e.getMessage());
            }
        };
        request.submit();
    }

    //Synchronous execution, resuming from the bytes already on disk;
    public synchronized void startDownloadSync(String downloadUrl, String md5, String destDirectoryPath, String saveFileName, DownloadListener listener) {
        checkDirExist(destDirectoryPath);
        File file = new File(destDirectoryPath, saveFileName);
        long downloadLength = 0;
        if (file.exists()) {
            downloadLength = file.length();
        }
        long contentLength = getContentLength(downloadUrl);
        // A zero length counts as failure. When the length equals the bytes on disk, the existing
        // file is reported as done if it passes the MD5 check, otherwise it is downloaded again.
        if (contentLength == 0) {
            listener.onFailed(CODE_DOWNLOAD_LENGTH_FAIL, "download contentLength 0");
            return;
        } else if (contentLength == downloadLength) {
            if (checkFileMd5(file, md5)) {
                //Has been downloaded
                listener.onSuccess(file.getAbsolutePath());
                return;
            }
            // A file of the right size that fails the MD5 check is discarded and fetched again
            // from byte 0.
            file.delete();
            downloadLength = 0;
        }
        OkHttpClient client = new OkHttpClient();
        // Example: with 400 of 1000 bytes on disk the header is RANGE bytes=400-1000.
        Request request = new Request.Builder()
                //Determine the start and end points of the file;
                .addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength)
                .url(downloadUrl)
                .build();
        InputStream is = null;
        Response response = null;
        RandomAccessFile savedFile = null;
        try {
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // A non-2xx response is closed and turned into an IOException, so the catch below
            // reports it as code 102.
            if (response != null && !response.isSuccessful()) {
                response.close();
                throw new IOException("download http code " + response.code());
            }
            if (response != null) {
                if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                    // The range was not honoured, so the whole body is written from the start.
                    downloadLength = 0;
                }
                is = response.body().byteStream();
                savedFile = new RandomAccessFile(file, "rw");
                // Truncating to the offset drops anything past it; with offset 0 it empties the
                // file before the full body is written.
                savedFile.setLength(downloadLength);
                savedFile.seek(downloadLength);    //Jump to specified byte;
                byte[] b = new byte[1024];
                int total = 0;
                int len = 0;
                while ((len = is.read(b)) != -1) {
                    if (isCanceled) {
                        listener.onCanceled();
                        break;
                    } else {
                        if (isPaused) {
                            // While paused the loop waits until resumed or cancelled, and the
                            // chunk already read is then written.
                            listener.onPaused();
                            waitWhilePaused();
                        }
                        total += len;
                        savedFile.write(b, 0, len);
                        // Calculate the download progress;
                        int progress = (int) ((total + downloadLength) * 100 / contentLength);
                        // Progress includes the resumed bytes: with 1000 total, 400 resumed and
                        // 300 written in this call, (300 + 400) * 100 / 1000 = 70. Only increases
                        // are reported.
                        if (progress > lastProgress) {
                            listener.onProgress(progress);
                            lastProgress = progress;
                        }
                    }
                }

                response.body().close();
                // onCanceled is sent once: inside the loop when a cancel is seen between chunks,
                // or here when it arrived after the last read ended the loop with len -1. The
                // finally block then deletes the file, partial resume data included.
                if (isCanceled) {
                    if (len == -1) {
                        listener.onCanceled();
                    }
                    return;
                }
                if (checkFileMd5(file, md5)) {
                    listener.onSuccess(file.getAbsolutePath());
                } else {
                    file.delete();
                    // The file was deleted just above, so the recursive call finds nothing on disk
                    // and downloads from byte 0.
                    if (tryAgain) {
                        tryAgain = false;
                        startDownloadSync(downloadUrl, md5, destDirectoryPath, saveFileName, listener);
                    } else {
                        listener.onFailed(CODE_MD5_ERROR, "download md5 error");
                    }
                }
            }
        } catch (IOException e) {
            listener.onFailed(CODE_EXCEPTION_ERROR, "exception: " + e.getMessage());
            e.getMessage();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
                if (isCanceled) {
                    file.delete();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Fetches the whole body with no length probe and no Range header, deleting any existing file
     * first; it reports no progress but shares the pause, cancel, MD5 check and single retry of
     * startDownloadSync.
     */
    public synchronized void startDownloadSync2(String downloadUrl, String md5, String destDirectoryPath, String saveFileName, DownloadListener listener) {
        checkDirExist(destDirectoryPath);
        File file = new File(destDirectoryPath, saveFileName);
        if (file.exists()) {
            file.delete();
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        InputStream is = null;
        Response response = null;
        RandomAccessFile savedFile = null;
        try {
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (response != null && !response.isSuccessful()) {
                response.close();
                throw new IOException("download http code " + response.code());
            }
            if (response != null) {
                is = response.body().byteStream();
                savedFile = new RandomAccessFile(file, "rw");
                savedFile.seek(0);    //Jump to specified byte;
                byte[] b = new byte[1024];
                int len = 0;
                while ((len = is.read(b)) != -1) {
                    if (isCanceled) {
                        listener.onCanceled();
                        break;
                    } else {
                        if (isPaused) {
                            listener.onPaused();
                            waitWhilePaused();
                        }
                        savedFile.write(b, 0, len);
                    }
                }
                response.body().close();
                if (isCanceled) {
                    if (len == -1) {
                        listener.onCanceled();
                    }
                    return;
                }
                if (checkFileMd5(file, md5)) {
                    listener.onSuccess(file.getAbsolutePath());
                } else {
                    file.delete();
                    if (tryAgain) {
                        tryAgain = false;
                        startDownloadSync2(downloadUrl, md5, destDirectoryPath, saveFileName, listener);
                    } else {
                        listener.onFailed(CODE_MD5_ERROR, "download md5 error");
                    }
                }
            }
        } catch (IOException e) {
            listener.onFailed(CODE_EXCEPTION_ERROR, "exception: " + e.getMessage());
            e.getMessage();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
                if (isCanceled) {
                    file.delete();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Sets the flag before notifying, so a paused thread wakes, leaves waitWhilePaused and stops
     * at its next check; the flag is never cleared.
     */
    public void cancelDownload() {
        isCanceled = true;
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    /**
     * Only raises the flag; the download thread pauses at the next chunk it reads and writes that
     * chunk after resuming.
     */
    public void pauseDownload() {
        isPaused = true;
    }

    /**
     * Clears the flag before notifying, so the woken thread's loop check sees it cleared and
     * carries on.
     */
    public void resumeDownload() {
        isPaused = false;
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }
}
