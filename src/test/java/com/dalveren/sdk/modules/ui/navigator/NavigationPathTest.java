package com.dalveren.sdk.modules.ui.navigator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationPathTest {

    @Test
    public void pathSurvivesTheParcel() {
        Parcel parcel = Parcel.obtain();
        NavigationPath.forPath("rn/@shopee-rn/cart/CART").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        NavigationPath read = NavigationPath.CREATOR.createFromParcel(parcel);

        assertEquals("rn/@shopee-rn/cart/CART", read.path);
    }
}
