package com.dalveren.leego.renderv3.support;

import android.view.View;

import com.dalveren.leego.renderv3.structure.BaseCell;

/**
 * The host's hooks into binding cells: told of each bound cell and of failures, asked to
 * re-prepare views around a position, whether a cell is on the first screen and whether it is
 * valid (every cell by default).
 */
public class CellSupport {

    public void bindView(BaseCell<?> cell, View view) {
    }

    public void onBindViewException(BaseCell<?> cell, View view, Exception e) {
    }

    public void onException(String message, Exception e) {
    }

    public void reCalculate(int top, boolean reverse) {
    }

    public boolean isInFirstScreen(BaseCell<?> cell) {
        return false;
    }

    public boolean isValid(BaseCell<?> cell) {
        return true;
    }
}
