/*
 * Attribute holder for one ProgressBarProps object, which is null until set, so readers must check
 * it first.
 */
package com.ixbevo.dynamic.render.attributes;

import com.ixbevo.dynamic.render.view.progressBar.ProgressBarProps;

public final class ProgressBarAttributes extends BaseAttributes {
    public ProgressBarProps progressBar;

    public ProgressBarAttributes() {
        this(0);
    }

    public ProgressBarAttributes(int unused) {
        super();
        this.progressBar = null;
    }
}
