// Stand-in for the face authentication SDK's rectangle (vn.ai.faceauth ... domain.model.Rect): a face's or the
// oval's bounds, in pixels.
package vn.ai.faceauth.sdk.domain.model;

public final class Rect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
