package com.dalveren.app.data.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.core.datastore.DataStore2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

import kotlin.LazyKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeeplinkWhitelistStoreTest {

    /** The remote config's whitelist, set to an empty list, lets no other domain through; the app's own still pass. */
    @Test
    public void anEmptyConfiguredWhitelistAllowsNoOtherDomain() throws Exception {
        DeeplinkWhitelistStore store = new DeeplinkWhitelistStore(Fakes.of(DataStore2.class, (method, args) -> null));
        Field whitelist = DeeplinkWhitelistStore.class.getDeclaredField("deeplinkWhiteList$delegate");
        whitelist.setAccessible(true);
        whitelist.set(store, LazyKt.lazyOf(Collections.<String>emptyList()));

        assertFalse(store.isDeeplinkWhitelisted("https://pay.example.com/checkout"));
        assertTrue(store.isDeeplinkWhitelisted("https://shopee.vn/checkout"));
    }
}
