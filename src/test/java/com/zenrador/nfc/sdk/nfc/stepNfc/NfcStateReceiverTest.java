package com.zenrador.nfc.sdk.nfc.stepNfc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.zenrador.ekyc.nfc.build_in.model.ResultCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NfcStateReceiverTest {

    @Test
    public void onlyTheFinalOffStateReportsNfcOff() {
        List<ResultCode> errors = new ArrayList<>();
        NfcConfigManager manager = new NfcConfigManager();
        manager.setCallback(new StepNfcCallback() {
            @Override public void onStart() { }
            @Override public void onError(ResultCode result) { errors.add(result); }
            @Override public void onSuccess(String nfcData) { }
        });
        NfcStateReceiver receiver = new NfcStateReceiver(manager);
        Application app = RuntimeEnvironment.getApplication();

        receiver.onReceive(app, new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
                .putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_TURNING_OFF));
        assertEquals(0, errors.size());

        receiver.onReceive(app, new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
                .putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF));
        assertEquals(1, errors.size());
        assertEquals(ResultCode.NFC_IS_OFF, errors.get(0));
    }
}
