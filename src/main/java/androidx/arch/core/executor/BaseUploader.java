package androidx.arch.core.executor;

/**
 * Base of the generic uploader (GenericUploaderImpl, under its shrunk name in this package): when
 * the upload began, which the end-of-upload report measures the total cost from. PicUploader makes
 * a new uploader for every upload, so the time the uploader is made is the upload's start.
 */
public abstract class BaseUploader {

    /** Wall-clock milliseconds at which this upload began. */
    public long startTime;

    protected BaseUploader() {
        startTime = System.currentTimeMillis();
    }
}
