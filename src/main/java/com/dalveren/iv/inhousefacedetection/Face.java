package com.dalveren.iv.inhousefacedetection;

/**
 * One detected face: its box and detection confidence, the five box key points (x,y pairs:
 * eyes, nose, mouth corners) and the landmark points with the six values that follow them
 * (the head rotation axis and the detector's timing). The liveness core reads these natively.
 */
public class Face {

    public float left;
    public float top;
    public float right;
    public float bottom;
    public float confidence;
    public float[] bboxPoints = new float[0];
    public float[] landmarks = new float[0];
    public float[] rotationAxis = new float[0];

    public void setBoundingBoxes(float left, float top, float right, float bottom, float confidence) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.confidence = confidence;
    }

    public void setBboxPoints(float[] points) {
        this.bboxPoints = points;
    }

    /** Splits the detector's output: x,y pairs first, then six trailing values. */
    public void setLandMarksAndRotationAxis(float[] info) {
        int pairs = Math.max(0, (info.length - 6) / 2);
        this.landmarks = java.util.Arrays.copyOfRange(info, 0, pairs * 2);
        this.rotationAxis = java.util.Arrays.copyOfRange(info, pairs * 2, info.length);
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getConfidence() {
        return confidence;
    }

    public float[] getBboxPoints() {
        return bboxPoints;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    public float[] getRotationAxis() {
        return rotationAxis;
    }
}
