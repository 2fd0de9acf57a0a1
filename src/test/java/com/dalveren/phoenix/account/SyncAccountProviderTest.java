package com.dalveren.phoenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderClient;
import android.net.Uri;

import com.beeasy.toppay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncAccountProviderTest {

    @Test
    public void theSyncAdaptersAuthorityIsServedAndHoldsNoData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getString(R.string.content_authority);
        Uri data = Uri.parse("content://" + authority + "/data");

        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(authority);
        assertTrue(client.getLocalContentProvider() instanceof SyncAccountProvider);
        assertNull(client.query(data, null, null, null, null));
        assertEquals(0, client.delete(data, null, null));
        assertNull(client.insert(data, null));
        client.close();
    }
}
