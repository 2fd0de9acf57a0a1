// Stand-in for the k4l video trimmer library's trim listener (life.knowledge4.videotrimmer, not
// served by a registry), under the short name the app uses: what the trimmer reports back to.
// The app's trim callback casts it back to its own view (VideoTrimView).
package life.knowledge4.videotrimmer.interfaces;

public interface c {
}
