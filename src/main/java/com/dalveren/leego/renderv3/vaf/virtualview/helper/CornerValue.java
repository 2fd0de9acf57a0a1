package com.dalveren.leego.renderv3.vaf.virtualview.helper;

/**
 * A value per corner of a box (border radii) and a main value, the radius of all corners when
 * they are equal.
 */
public class CornerValue<T> {

    private T main;
    private T topLeft;
    private T topRight;
    private T bottomLeft;
    private T bottomRight;

    /** Every corner and the main value take the same value. */
    public CornerValue(T value) {
        this.main = value;
        this.topLeft = value;
        this.topRight = value;
        this.bottomLeft = value;
        this.bottomRight = value;
    }

    /** Each corner on its own; there is no main value. */
    public CornerValue(T topLeft, T topRight, T bottomLeft, T bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public T main() {
        return main;
    }

    public T getMain() {
        return main;
    }

    public void setMain(T main) {
        this.main = main;
    }

    public T topLeft() {
        return topLeft;
    }

    public T getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(T topLeft) {
        this.topLeft = topLeft;
    }

    public T topRight() {
        return topRight;
    }

    public T getTopRight() {
        return topRight;
    }

    public void setTopRight(T topRight) {
        this.topRight = topRight;
    }

    public T bottomLeft() {
        return bottomLeft;
    }

    public T getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(T bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public T bottomRight() {
        return bottomRight;
    }

    public T getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(T bottomRight) {
        this.bottomRight = bottomRight;
    }

    @Override
    public String toString() {
        return "CornerValue(main=" + main + ", topLeft=" + topLeft + ", topRight=" + topRight + ", bottomLeft=" + bottomLeft + ", bottomRight=" + bottomRight + ")";
    }
}
