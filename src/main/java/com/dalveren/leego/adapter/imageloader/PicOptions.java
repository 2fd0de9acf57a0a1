/*
 * Mutable holder of image-request options: size, blur, rounding radius, imageId, suffix and bizId;
 * setters return this so calls chain, and public fields are assigned directly.
 */
package com.dalveren.leego.adapter.imageloader;

public class PicOptions {
  public boolean isDDItemCard;
  public boolean capInsetsAble;
  /**
   * Boxed, so it stays null until setBluRadius runs, unlike blur, which defaults to 0.
   */
  private Float blurRadius;

  private float blur;

  private int roundingRadius;

  private int width;
  private int height;
  public String imageId;
  public String suffix;

  public int bizId;

  public PicOptions() {
  }

  /**
   * Chained use: new PicOptions().setWH(100, 50).setBlur(2f) leaves width 100, height 50, blur 2.
   */
  public PicOptions setWH(int w, int h) {
    width = w;
    height = h;
    return this;
  }

  public float getBlur() {
    return blur;
  }

  public Float getBlurRadius() {
    return blurRadius;
  }

  public int getHeight() {
    return height;
  }

  public int getRoundingRadius() {
    return roundingRadius;
  }

  public int getWidth() {
    return width;
  }

  public PicOptions setBluRadius(Float blurRadius) {
    this.blurRadius = blurRadius;
    return this;
  }

  public PicOptions setBlur(float blur) {
    this.blur = blur;
    return this;
  }

  public PicOptions setRoundingRadius(int roundingRadius) {
    this.roundingRadius = roundingRadius;
    return this;
  }
}
