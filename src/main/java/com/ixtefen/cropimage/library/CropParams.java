package com.ixtefen.cropimage.library;

/**
 * What a crop works on: the file path of the source image ("" when the content resolver gives
 * none).
 */
public class CropParams {
    public String imagePath;
}
