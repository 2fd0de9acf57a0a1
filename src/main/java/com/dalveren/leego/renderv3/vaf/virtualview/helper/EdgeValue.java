package com.dalveren.leego.renderv3.vaf.virtualview.helper;

/**
 * A value per edge of a box (border widths, border colours) and a main value that a shorthand sets.
 */
public class EdgeValue<T> {

    private T main;
    private T left;
    private T top;
    private T right;
    private T bottom;

    /** Every edge and the main value take the same value. */
    public EdgeValue(T value) {
        this.main = value;
        this.left = value;
        this.top = value;
        this.right = value;
        this.bottom = value;
    }

    /** Each edge on its own; there is no main value. */
    public EdgeValue(T left, T top, T right, T bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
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

    public T left() {
        return left;
    }

    public T getLeft() {
        return left;
    }

    public void setLeft(T left) {
        this.left = left;
    }

    public T top() {
        return top;
    }

    public T getTop() {
        return top;
    }

    public void setTop(T top) {
        this.top = top;
    }

    public T right() {
        return right;
    }

    public T getRight() {
        return right;
    }

    public void setRight(T right) {
        this.right = right;
    }

    public T bottom() {
        return bottom;
    }

    public T getBottom() {
        return bottom;
    }

    public void setBottom(T bottom) {
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "EdgeValue(main=" + main + ", left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ")";
    }
}
