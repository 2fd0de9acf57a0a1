package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HVDrawerLayoutTest {

    @Test
    public void anOpenRightDrawerSitsAtTheRightEdge() {
        Application app = RuntimeEnvironment.getApplication();
        HVDrawerLayout layout = new HVDrawerLayout(app);
        layout.addView(new View(app), new HVDrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View drawer = new View(app);
        layout.addView(drawer, new HVDrawerLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));

        layout.openDrawer(Gravity.RIGHT);
        layout.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY));
        layout.layout(0, 0, 360, 640);

        assertEquals(260, drawer.getLeft());
        assertEquals(360, drawer.getRight());
    }
}
