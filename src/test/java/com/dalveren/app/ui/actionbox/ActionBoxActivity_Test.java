package com.dalveren.app.ui.actionbox;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The action box, opened by the app's ACTION_BOX route from the React page's navigator with its action type and page. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActionBoxActivity_Test {

    @Test
    public void theActionBoxRouteOpensTheListOfItsPage() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/ACTION_BOX\", \"{\\\"actionType\\\":1,\\\"pageId\\\":\\\"p1\\\"}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.actionbox.ActionBoxActivity_"));
        assertThat(s0, containsString("pageId=p1 actionType=1"));
        assertThat(s0, containsString("#action_required_list"));
    }
}
