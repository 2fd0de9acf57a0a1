// Stand-in for the k4l video trimmer library's thumbnail source (life.knowledge4.videotrimmer, not
// served by a registry): the frame of the video at a time, for the trimmer's strip.
package life.knowledge4.videotrimmer.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;

public interface ThumbLoader {
    /** The frame at timeMs, at most width x height; null when it can't be read. */
    Bitmap loadThumb(Uri uri, long timeMs, int width, int height);
}
