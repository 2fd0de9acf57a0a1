package com.dalveren.dalnezo.common.scalelayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;

import com.dalveren.dalnezo.common.scalelayout.widget.ScaleLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleLayoutHelperTest {

    @Test
    public void aChildGetsThePaddingItsLayoutDeclares() {
        ScaleLinearLayout layout = new ScaleLinearLayout(RuntimeEnvironment.getApplication(), null);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "20px")
                .addAttribute(android.R.attr.layout_height, "20px")
                .addAttribute(android.R.attr.padding, "10px")
                .build();
        View child = new View(RuntimeEnvironment.getApplication());
        layout.addView(child, layout.generateLayoutParams(attrs));

        layout.getScaleHelper().applyScale();

        assertEquals(10, child.getPaddingLeft());
    }
}
