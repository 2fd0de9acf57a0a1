package com.dalveren.app.ui.actionbox;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertFalse;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.ui.actionbox2.presenter.BuyerActionBoxPresenter;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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

    /** A shown action box has its presenter shown: the presenter then keeps its read-all listener off the UI bus. */
    @Test
    public void theShownActionBoxHasItsPresenterShown() {
        Device device = new Device();
        device.launch();
        device.step("rn GANavigator.navigateAppRL [0, \"n/ACTION_BOX\", \"{\\\"actionType\\\":1,\\\"pageId\\\":\\\"p1\\\"}\"]");

        BuyerActionBoxPresenter presenter = (BuyerActionBoxPresenter) ((ActionBoxActivity) device.top()).contentPresenter.presenter;
        Map<EventBus.BusType, Map<String, List<EventBusHandler>>> handlers = ReflectionHelpers.getField(EventBus.getInstance(), "handlers");
        List<EventBusHandler> readAll = handlers.get(EventBus.BusType.UI_BUS).get("ON_BUYER_ORDER_READ_ALL");
        assertFalse(readAll != null && readAll.contains(presenter.eventRegistrar2.readAllListener));
    }
}
