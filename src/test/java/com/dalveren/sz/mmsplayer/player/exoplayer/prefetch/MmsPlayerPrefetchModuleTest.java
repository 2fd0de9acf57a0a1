package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MmsPlayerPrefetchModuleTest {

    @Test
    public void parseMmsDatasAnswersOneUrlForEachVideoInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Object[] answer = new Object[1];

        new MmsPlayerPrefetchModule(new ReactApplicationContext(app)).parseMMSDatas(
                "[{\"sceneId\":4,\"vid\":\"v1\",\"url\":\"https://cdn.example/v1.mp4\"},"
                        + "{\"sceneId\":4,\"vid\":\"v2\",\"url\":\"https://cdn.example/v2.mp4\"}]",
                new PromiseImpl(args -> answer[0] = args[0], null));

        JSONObject response = new JSONObject((String) answer[0]);
        JSONArray urls = response.getJSONObject("data").getJSONArray("urlInfos");
        assertEquals(2, urls.length());
        assertEquals("https://cdn.example/v1.mp4", urls.getJSONObject(0).getString("url"));
        assertEquals("https://cdn.example/v2.mp4", urls.getJSONObject(1).getString("url"));
    }
}
