package com.ixbevo.nfc.kyc.addon.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixbevo.nfc.kyc.addon.NfcCardProvider;
import com.ixbevo.nfc.kyc.addon.NfcReadCallback;
import com.ixbevo.nfc.kyc.addon.proto.ReadICCardInfoRequest;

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
public class SSPRNNFCReaderModuleTest {

    @Test
    public void readICCardInfoResolvesTheCardAndDrivesTheProviderForTheReadingScreen() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<Object> calls = new ArrayList<>();
        NfcCardProvider provider = Fakes.of(NfcCardProvider.class, (method, args) -> {
            calls.add(method);
            if (method.equals("readICCardInfo")) {
                calls.add(((ReadICCardInfoRequest) args[1]).getCardID());
                ((NfcReadCallback) args[2]).onSuccess("chip-data");
            }
            return null;
        });
        SSPRNNFCReaderModule module = new SSPRNNFCReaderModule(context, provider);
        List<Object> answers = new ArrayList<>();

        module.readICCardInfo(TestReactHostActivity.REACT_TAG, "{\"cardID\":\"0791\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        context.onHostPause();

        assertEquals("{\"data\":{\"cardInfo\":\"chip-data\"},\"error\":0,\"errorMessage\":\"\"}", answers.get(0));
        assertEquals(List.of("readICCardInfo", "0791", "stop"), calls);
    }
}
