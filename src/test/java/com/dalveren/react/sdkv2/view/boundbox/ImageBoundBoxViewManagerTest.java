package com.dalveren.react.sdkv2.view.boundbox;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.beeasy.toppay.R;
import com.dalveren.core.context.BaseContext;
import com.dalveren.selectionview.SelectionView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ReactStylesDiffMap;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageBoundBoxViewManagerTest {

    @Test
    public void validConfigGivesTheSelectionViewTheImagesOwnSize() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageBoundBoxViewManager manager = new ImageBoundBoxViewManager(new BaseContext("app", "app", new HashMap<>()));
        BoundBoxView view = manager.createView(new ThemedReactContext(new ReactApplicationContext(app), host));

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("config",
                "{\"uri\":\"file:///sdcard/receipt.jpg\",\"width\":400,\"height\":300,"
                        + "\"boxes\":[{\"boxId\":1,\"top\":0,\"left\":0,\"width\":10,\"height\":10}]}")));

        SelectionView selection = view.findViewById(R.id.selection_view);
        assertEquals(400, selection.getBoxManager().getBaseWidth());
        assertEquals(300, selection.getBoxManager().getBaseHeight());
        assertEquals(1, view.getBoxes().size());
    }
}
