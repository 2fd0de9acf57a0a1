package com.dalveren.app.sdk.modules.contactModules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.app.security.AesCryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactCodecImplTest {

    /** A contact text is encrypted, not only Base64-encoded, and its decrypt gives the text back. */
    @Test
    public void anEncryptedTextIsUnreadableAndDecryptsBack() {
        ShopeeAppInstance.install();
        ContactCodecImpl codec = new ContactCodecImpl();

        String encrypted = codec.encryptText("Budi 0812");

        assertNotEquals(AesCryptor.encodeBase64("Budi 0812"), encrypted);
        assertEquals("Budi 0812", codec.decryptText(encrypted));
    }
}
