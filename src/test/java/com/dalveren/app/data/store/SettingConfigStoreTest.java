package com.dalveren.app.data.store;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.data.store.setting.AptLogConfig;
import com.dalveren.app.data.store.setting.SettingConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingConfigStoreTest {

    @Test
    public void aConfigKeySentAsNullKeepsItsDefault() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("setting_config_store", Context.MODE_PRIVATE);
        prefs.edit().putString("setting_config",
                "{\"requestTimeout\":10,\"aptLogConfig\":null,\"networkDiagnosisUrls\":null}").commit();

        SettingConfig config = new SettingConfigStore(prefs).getConfig();

        assertEquals(10, config.getRequestTimeout());
        assertEquals(AptLogConfig.DEFAULT, config.getAptLogConfig());
        assertEquals(0, config.getNetworkDiagnosisUrls().size());
    }
}
