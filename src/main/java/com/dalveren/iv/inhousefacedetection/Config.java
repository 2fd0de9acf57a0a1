/*
 * Holds face detection settings built from an optional JSON string. Defaults are set first, then
 * fixed model and licence file names are assigned, and any numeric keys present in the JSON
 * override their defaults. An instance is handed to the native detectors' initialize calls and is
 * read-only after construction.
 */
package com.dalveren.iv.inhousefacedetection;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

    /**
     * Starts empty and is replaced during construction by a fixed asset name.
     */
    private String faceDetectorModelPath;
    private String faceDetectorLicensePath;
    private String landmarkDetectorModelPath;
    private String landmarkDetectorLicensePath;
    /**
     * Stays 2 unless numThreads is present in the JSON.
     */
    private int numThreads;

    // Face Detection parameters: start
    private float nmsBoxThreshold;  // default: 0.4f
    private float preNmsFaceConfThreshold;  // default: 0.5f
    private float postNmsFaceConfThreshold;  // default: 0.8f

    private float bboxExpandFactor; // default: 0.1f
    // Face Detection parameters: end
    private boolean isReadFromAsset;

    /**
     * A null or empty string yields all defaults. Malformed JSON, or a present key whose value is
     * not a number, throws JSONException. Doubles are narrowed to float.
     */
    public Config(String configJson) throws JSONException {
        faceDetectorModelPath = "";
        faceDetectorLicensePath = "";
        landmarkDetectorModelPath = "";
        landmarkDetectorLicensePath = "";
        numThreads = 2;
        nmsBoxThreshold = 0.4f;
        preNmsFaceConfThreshold = 0.5f;
        postNmsFaceConfThreshold = 0.8f;
        bboxExpandFactor = 0.1f;

        JSONObject jsonObject;
        if (TextUtils.isEmpty(configJson)) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = new JSONObject(configJson);
        }

        // Sets the model and licence names and the asset flag; the JSON is not consulted for them.
        parseRumdModelLicensePath(jsonObject);

        // Only keys that are present override a value; absent keys keep the defaults set above.
        if (jsonObject.has("numThreads")) {
            numThreads = jsonObject.getInt("numThreads");
        }

        if (jsonObject.has("nmsBoxThreshold")) {
            nmsBoxThreshold = (float) jsonObject.getDouble("nmsBoxThreshold");
        }

        if (jsonObject.has("preNmsFaceConfThreshold")) {
            preNmsFaceConfThreshold = (float) jsonObject.getDouble("preNmsFaceConfThreshold");
        }

        if (jsonObject.has("postNmsFaceConfThreshold")) {
            postNmsFaceConfThreshold = (float) jsonObject.getDouble("postNmsFaceConfThreshold");
        }

        if (jsonObject.has("bboxExpandFactor")) {
            bboxExpandFactor = (float) jsonObject.getDouble("bboxExpandFactor");
        }

    }

    /**
     * Ignores its argument. It assigns fixed bundled file names, marks them to be read from
     * assets, and logs each one through the native LogToFile, which loads the native library on
     * first use.
     */
    private void parseRumdModelLicensePath(JSONObject jsonObject) {
        faceDetectorModelPath = "ifdBox_2_0_0.model";
        faceDetectorLicensePath = "ifdBox_2_0_0.license";
        landmarkDetectorModelPath = "ifdLandmark_2_0_0.model";
        landmarkDetectorLicensePath = "ifdLandmark_2_0_0.license";
        isReadFromAsset = true;
        LogToFile.log("Loading landmark model from bundled asset");
        LogToFile.log("FACE_DETECTOR_MODEL_PATH = " + faceDetectorModelPath);
        LogToFile.log("FACE_DETECTOR_LICENSE_PATH = " + faceDetectorLicensePath);
        LogToFile.log("LANDMARK_DETECTOR_MODEL_PATH = " + landmarkDetectorModelPath);
        LogToFile.log("LANDMARK_DETECTOR_LICENSE_PATH = " + landmarkDetectorLicensePath);
    }

    public float getBboxExpandFactor() {
        return bboxExpandFactor;
    }

    public String getFaceDetectorLicensePath() {
        return faceDetectorLicensePath;
    }

    public String getFaceDetectorModelPath() {
        return faceDetectorModelPath;
    }

    /**
     * True after construction, since the constructor always calls parseRumdModelLicensePath.
     */
    public boolean getIsReadFromAsset() {
        return isReadFromAsset;
    }

    public String getLandmarkDetectorLicensePath() {
        return landmarkDetectorLicensePath;
    }

    public String getLandmarkDetectorModelPath() {
        return landmarkDetectorModelPath;
    }

    public float getNmsBoxThreshold() {
        return nmsBoxThreshold;
    }

    public int getNumThreads() {
        return numThreads;
    }

    public float getPostNmsFaceConfThreshold() {
        return postNmsFaceConfThreshold;
    }

    public float getPreNmsFaceConfThreshold() {
        return preNmsFaceConfThreshold;
    }
}
