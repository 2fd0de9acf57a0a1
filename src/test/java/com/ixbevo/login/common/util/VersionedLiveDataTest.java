package com.ixbevo.login.common.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionedLiveDataTest {

    @Test
    public void anObserverRemovedAfterObserveForeverGetsNoLaterValue() {
        VersionedLiveData<String> liveData = new VersionedLiveData<>();
        List<String> received = new ArrayList<>();
        Observer<String> observer = received::add;

        liveData.observeForever(observer);
        liveData.removeObserver(observer);
        liveData.setValue("a");

        assertTrue(received.isEmpty());
    }
}
