package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The tests run on a plain Application, not on the application class of the manifest.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YogaUpdateHelperTest {

    @Test
    public void aWidthThatNamesAVariableLeavesTheWidthAsItWas() {
        YogaNode node = new YogaNode();
        YogaUpdateHelper.INSTANCE.setWidth(node, "$width");

        assertEquals(YogaUnit.AUTO, node.getWidth().unit);
    }
}
