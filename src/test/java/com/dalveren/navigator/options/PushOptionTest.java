package com.dalveren.navigator.options;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushOptionTest {

    @Test
    public void dataSurvivesTheParcel() {
        JsonObject data = new JsonObject();
        data.addProperty("orderId", 42);
        Parcel parcel = Parcel.obtain();
        new PushOption(0, 1, 7, data, true).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        PushOption read = PushOption.CREATOR.createFromParcel(parcel);

        assertEquals(42, read.data.get("orderId").getAsInt());
        assertEquals(7, read.requestCode);
    }
}
