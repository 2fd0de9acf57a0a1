package com.dalveren.addon.apminfofeatures.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.apminfofeatures.ApmInfoFeatures;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApmInfoFeaturesModuleTest {

    @Test
    public void setCustomPageIdReportsForTheHostTagOnlyAndCurrentPageIdAnswersThePageId() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<Object> reported = new ArrayList<>();
        ApmInfoFeatures provider = Fakes.of(ApmInfoFeatures.class, (method, args) -> {
            if (method.equals("report")) {
                reported.add(args[0] + ":" + args[1]);
            }
            return method.equals("getSdkVersion") ? "page-7" : null;
        });
        ApmInfoFeaturesModule module = new ApmInfoFeaturesModule(context, provider);
        List<Object> answers = new ArrayList<>();

        module.setCustomPageId(TestReactHostActivity.REACT_TAG, "checkout", new PromiseImpl(args -> answers.add(args[0]), null));
        module.setCustomPageId(99, "other", new PromiseImpl(args -> answers.add(args[0]), null));
        String pageId = module.currentPageID(new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals(List.of(TestReactHostActivity.REACT_TAG + ":checkout"), reported);
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("rootTag not matching"));
        assertEquals("page-7", pageId);
        assertTrue(answers.get(2).toString(), answers.get(2).toString().contains("page-7"));
    }
}
