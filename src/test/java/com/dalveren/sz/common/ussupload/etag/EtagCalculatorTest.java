package com.dalveren.sz.common.ussupload.etag;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EtagCalculatorTest {

    @Test
    public void aStreamThatReadsInSmallPiecesGivesTheSameEtag() throws IOException {
        byte[] data = "hello world".getBytes(StandardCharsets.UTF_8);
        InputStream smallReads = new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 4));
            }
        };

        assertEquals(EtagCalculator.computeEtag(new ByteArrayInputStream(data), data.length),
                EtagCalculator.computeEtag(smallReads, data.length));
    }
}
