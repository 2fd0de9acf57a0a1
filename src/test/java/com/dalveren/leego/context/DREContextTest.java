package com.dalveren.leego.context;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dalveren.leego.render.style.DRELayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DREContextTest {

    @Test
    public void aContextBuiltFromItsContainerAloneHasNoBundleInfo() {
        DREContext context = new DREContext(new DRELayout(RuntimeEnvironment.getApplication()));

        assertNull(context.iDreContextInfo.getDreContextInfo().getModuleName());
    }
}
