package com.dalveren.mms.mmsgenericuploader.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdditionalCertificateSerializerTest {

    /** A cached group without service certificates is read back as no group, and the cache can be written again. */
    @Test
    public void aCachedGroupWithoutCertificatesDoesNotStopTheCacheBeingWrittenAgain() {
        AdditionalCertificate cache = new GsonBuilder()
                .registerTypeAdapter(AdditionalCertificate.class, new AdditionalCertificateDeserializer()).create()
                .fromJson("{\"video\":[{\"fileIds\":[\"f1\"],\"attachFileIds\":[\"a1\"],\"expiredTime\":1,"
                        + "\"mimeType\":\"VIDEO\",\"serviceCertificate\":[]}],\"audio\":[],\"image\":[]}",
                        AdditionalCertificate.class);

        String json = new GsonBuilder()
                .registerTypeAdapter(AdditionalCertificate.class, new AdditionalCertificateSerializer()).create()
                .toJson(cache);

        assertEquals("{\"video\":[],\"audio\":[],\"image\":[]}", json);
    }
}
