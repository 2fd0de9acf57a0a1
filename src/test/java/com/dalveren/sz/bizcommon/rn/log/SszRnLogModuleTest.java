package com.dalveren.sz.bizcommon.rn.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.log.StrategyManager;
import com.dalveren.sz.log.base.Logger2;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SszRnLogModuleTest {

    @Test
    public void anRnLogReachesTheLoggersUnderTheModuleName() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> logged = new ArrayList<>();
        StrategyManager strategies = new StrategyManager();
        strategies.strategies.put(1, Fakes.of(Logger2.class, (method, args) -> {
            if (method.equals("log")) {
                logged.add(args[0] + " " + args[1] + " " + args[2]);
            }
            return method.equals("isLoggable") ? true : null;
        }));
        SZLogger.appContext = app;
        SZLogger.strategyManager = strategies;
        try {
            new SszRnLogModule(new ReactApplicationContext(app)).recordRNLog("page shown", new PromiseImpl(null, null));
        } finally {
            SZLogger.appContext = null;
            SZLogger.strategyManager = null;
        }

        assertEquals(List.of("13 SZ SSZRNLogModule| page shown"), logged);
    }
}
