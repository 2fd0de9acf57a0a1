// Stand-in for the k4l video trimmer library's trim task (life.knowledge4.videotrimmer, not served
// by a registry), under the short name the app uses: run by utils.a_2 off the main thread, it hands
// the file and the selected range to the trimmer.
package life.knowledge4.videotrimmer.task;

import java.io.File;

import life.knowledge4.videotrimmer.interfaces.c;
import life.knowledge4.videotrimmer.interfaces.e;
import life.knowledge4.videotrimmer.utils.a_2;

public final class b_2 extends a_2.a_3 {
    public final e trimmer;
    public final File file;
    public final String destinationPath;
    public final long startTime;
    public final long duration;
    public final c listener;

    public b_2(e trimmer, File file, String destinationPath, long startTime, long duration, c listener) {
        this.trimmer = trimmer;
        this.file = file;
        this.destinationPath = destinationPath;
        this.startTime = startTime;
        this.duration = duration;
        this.listener = listener;
    }

    @Override
    public void a() {
        trimmer.a(file, startTime, duration, listener);
    }
}
