// Stand-in for the k4l video trimmer library's trimmer (life.knowledge4.videotrimmer, not served by
// a registry), under the short name the app uses: it is handed the picked file and the selected
// range (milliseconds) when the user submits.
package life.knowledge4.videotrimmer.interfaces;

import java.io.File;

public interface e {
    void a(File file, long startTime, long duration, c callback);
}
