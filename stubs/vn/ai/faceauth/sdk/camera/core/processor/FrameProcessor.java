// Stand-in for the face authentication SDK's frame processor (vn.ai.faceauth ... FrameProcessor): what its
// camera analyzer hands each captured frame to.
package vn.ai.faceauth.sdk.camera.core.processor;

import androidx.camera.core.ImageProxy;

public interface FrameProcessor {
    void onFrameCaptured(ImageProxy image);
}
