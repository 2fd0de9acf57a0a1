package com.dalveren.leego.render.v3;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRETemplateViewTest {

    private static String update(String path, String name, int value) {
        return "{\"path\":\"" + path + "\",\"action\":\"update\",\"info\":{\"name\":\"" + name
                + "\",\"newValue\":" + value + "}}";
    }

    @Test
    public void aBatchGoesOnAfterAnUpdateThatChangesNothing() {
        DRETemplateView view = new DRETemplateView(new VafContext(null, null));
        JSONObject data = JSON.parseObject("{\"data\":{\"a\":1,\"b\":1}}");
        view.setMCurrentData(data);

        view.batchUpdateDataByPath("[" + update("data", "a", 1) + "," + update("data", "b", 2) + "]");

        assertEquals(2, data.getJSONObject("data").getIntValue("b"));
    }

    @Test
    public void aBatchGoesOnAfterAPathThatNamesNoData() {
        DRETemplateView view = new DRETemplateView(new VafContext(null, null));
        JSONObject data = JSON.parseObject("{\"data\":{\"b\":1}}");
        view.setMCurrentData(data);

        view.batchUpdateDataByPath("[" + update("gone", "a", 1) + "," + update("data", "b", 2) + "]");

        assertEquals(2, data.getJSONObject("data").getIntValue("b"));
    }
}
