// Stand-in for the shrunk native loader of the ffmpeg library the app embeds
// (org.ffmpeg.android.a_2 in the release build). In the app, making one loads the library's native
// code (libffmpegx.so); on the JVM there is no native code to load: b_2 runs the ffmpeg program.
package org.ffmpeg.android;

public final class a_2 {

    public a_2() {
    }
}
