// Stand-in for the shrunk callback interface of the ffmpeg library the app embeds
// (org.ffmpeg.android.c in the release build): told when an ffmpeg run starts and when it fails.
package org.ffmpeg.android;

public interface c {

    /** The ffmpeg run has started. */
    void a();

    /** The ffmpeg run failed; the line tells why (the last line ffmpeg wrote, or the start error). */
    void b(String line);
}
