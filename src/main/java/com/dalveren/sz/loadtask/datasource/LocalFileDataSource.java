/*
 * Reads a byte range of a local file for ExoPlayer through a RandomAccessFile. open resolves the
 * uri path, seeks to the requested position and works out bytesRemaining; read hands out at most
 * that many bytes; close releases the file and ends the transfer. Each failure is wrapped in a
 * LocalFileException whose error code is chosen by the branch that failed, carrying a
 * LoadTaskIoException built by LoadExceptionMapper from a second code. The opened flag pairs
 * transferStarted with exactly one transferEnded.
 */
package com.dalveren.sz.loadtask.datasource;

import android.net.Uri;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.dalveren.sz.loadtask.exception.LoadTaskIoException;
import com.dalveren.sz.loadtask.utils.LoadExceptionMapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class LocalFileDataSource extends BaseDataSource {
    @Nullable
    public RandomAccessFile file;
    @Nullable
    public Uri uri;
    /**
     * Bytes still allowed to be read; read never asks the file for more and returns end of input
     * once it reaches 0.
     */
    public long bytesRemaining;

    /**
     * Set only after open fully succeeds, so close calls transferEnded only for a transfer that
     * was started.
     */
    public boolean opened;

    public LocalFileDataSource() {
        super(/* isNetwork= */ false);
    }

    @Override
    public long open(DataSpec dataSpec) throws LocalFileException {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        RandomAccessFile file;
        try {
            // checkNotNull throws a NullPointerException for a uri without a path, and the
            // RuntimeException branch below turns that into code 2000.
            file = new RandomAccessFile(Assertions.checkNotNull(uri.getPath()), "r");
        } catch (FileNotFoundException e) {
            // The file lookup used only the path part of the uri, so when a query or fragment is
            // present, the message names all three parts and the code is 1004.
            if (!TextUtils.isEmpty(uri.getQuery()) || !TextUtils.isEmpty(uri.getFragment())) {
                String loadExceptionMessage = String.format(
                        "uri has query and/or fragment, which are not supported. "
                                + "Did you call Uri.parse() on a string containing '?' or '#'? "
                                + "Use Uri.fromFile(new File(path)) to avoid this. path=%s,query=%s,fragment=%s",
                        uri.getPath(), uri.getQuery(), uri.getFragment());
                LoadTaskIoException loadException =
                        LoadExceptionMapper.createLoadException(
                                /* dataSpec= */ null,
                                /* message= */ e.getMessage(),
                                20000);
                throw new LocalFileException(loadExceptionMessage, loadException,
                        1004);
            }
            // Access denied is told apart from other open failures by an ErrnoException cause,
            // checked only on API 21 and up, where that class exists.
            int errorCode =
                    (Util.SDK_INT >= 21
                            && AccessErrorChecker.isAccessDenied(e.getCause()))
                            ? 2006
                            : 2005;
            LoadTaskIoException loadException;
            if (errorCode == 2006) {
                loadException = LoadExceptionMapper.createLoadException(
                        /* dataSpec= */ null,
                        /* message= */ e.getMessage(),
                        20002);
            } else {
                loadException = LoadExceptionMapper.createLoadException(
                        /* dataSpec= */ null,
                        /* message= */ e.getMessage(),
                        20001);

            }
            throw new LocalFileException(errorCode, loadException);
        } catch (SecurityException e) {
            LoadTaskIoException loadException =
                    LoadExceptionMapper.createLoadException(
                            /* dataSpec= */ null,
                            /* message= */ e.getMessage(),
                            20002);
            throw new LocalFileException(2006,
                    loadException);
        } catch (RuntimeException e) {
            LoadTaskIoException loadException =
                    LoadExceptionMapper.createLoadException(
                            /* dataSpec= */ null,
                            /* message= */ e.getMessage(),
                            20000);
            throw new LocalFileException(2000,
                    loadException);
        }

        // Stored before seeking, so close still releases the handle if seeking or sizing throws.
        this.file = file;

        try {
            file.seek(dataSpec.position);
            // Example: a 1000-byte file, position 300 and an unset length give 700; an explicit
            // length is taken as is and not checked against the file.
            bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? file.length() - dataSpec.position : dataSpec.length;
        } catch (IOException e) {
            LoadTaskIoException loadException =
                    LoadExceptionMapper.createLoadException(
                            /* dataSpec= */ dataSpec,
                            /* message= */ e.getMessage(),
                            20000);
            throw new LocalFileException(2000,
                    loadException);
        }
        // A position past the end gives a negative count, e.g. position 1200 in a 1000-byte file
        // gives -200, which is refused; opened stays false, but close still closes the file.
        if (bytesRemaining < 0) {
            LoadTaskIoException loadException =
                    LoadExceptionMapper.createLoadException(
                            /* dataSpec= */ dataSpec,
                            /* message= */ null,
                            20003);
            throw new LocalFileException(/* message= */ null, loadException,
                    2008);
        }

        opened = true;
        transferStarted(dataSpec);

        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws LocalFileException {
        // A zero-length request returns 0 even when nothing remains.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int bytesRead;
        try {
            // The min keeps the read inside the range, and the int cast cannot overflow because
            // the result is at most readLength.
            bytesRead =
                    file.read(
                            buffer, offset, (int) Math.min(bytesRemaining, readLength));
        } catch (IOException e) {
            throw new LocalFileException(2000,
                    LoadExceptionMapper.createLoadException(
                            /* dataSpec= */ null,
                            /* message= */ e.getMessage(),
                            20000));
        }
        // RandomAccessFile.read returns -1 at end of file, which passes through as
        // C.RESULT_END_OF_INPUT (also -1) without changing the counters.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            bytesTransferred(bytesRead);
        }
        return bytesRead;
    }

    @Override
    @Nullable
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws LocalFileException {
        // The finally block resets file and opened even if closing throws, so a second close does
        // nothing.
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new LocalFileException(2000,
                    LoadExceptionMapper.createLoadException(null,
                            e.getMessage(),
                            20000));
        } finally {
            file = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    /**
     * Factory of {@link LocalFileDataSource} instances.
     */
    public static final class LocalFileDataSourceFactory implements DataSource.Factory {
        @Override
        public DataSource createDataSource() {
            return new LocalFileDataSource();
        }
    }

    /**
     * Thrown when {@link LocalFileDataSource} encounters an error reading a local file.
     */
    public static final class LocalFileException extends DataSourceException  {

        public LocalFileException(int errorCode, @Nullable LoadTaskIoException loadException) {
            super(loadException, errorCode);
        }

        public LocalFileException(@Nullable String message,
                                  @Nullable LoadTaskIoException loadException,
                                  int errorCode) {
            super(message, loadException, errorCode);
        }

    }

    /**
     * Matches only an ErrnoException cause whose errno is EACCES; any other cause, including null,
     * does not count as access denied.
     */
    public static final class AccessErrorChecker {
        public static boolean isAccessDenied(Throwable cause) {
            return hasAccessDeniedErrno(cause);
        }

        private static boolean hasAccessDeniedErrno(Throwable cause) {
            return cause instanceof ErrnoException
                    && ((ErrnoException) cause).errno == OsConstants.EACCES;
        }
    }
}
