/*
 * Holds a value of type T; update stores it and then calls refreshView, while onShow and onHide do
 * nothing by default.
 */
package com.dalveren.app.ui.base;

public abstract class BasePresenter<T> {
    public T value;

    public abstract void initView();

    public abstract void refreshView();

    public void onShow() {

    }

    public void onHide() {

    }

    public final void update(T value) {
        this.value = value;
        refreshView();
    }

}
