package com.dalveren.react.modules.albumlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.core.context.BaseContext;
import com.dalveren.core.imageloader.ImageLoaderManager;
import com.dalveren.core.imageloader.glide.GlideImageLoaderFactory;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNAlbumListViewManagerTest {

    /** The device's media store with three photos in two folders, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() {
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{3L, 20L, "Screenshots", "/sdcard/Pictures/Screenshots/s1.png"});
            rows.addRow(new Object[]{2L, 10L, "Camera", "/sdcard/DCIM/Camera/b.jpg"});
            rows.addRow(new Object[]{1L, 10L, "Camera", "/sdcard/DCIM/Camera/a.jpg"});
            return rows;
        }
        @Override public String getType(Uri uri) {
            return null;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumsOfTheMediaStoreAreListedAndATapSendsOnAlbumSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        ImageLoaderManager.initialize(new GlideImageLoaderFactory(app, null));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        context.initializeWithInstance(Fakes.of(CatalystInstance.class, (m, a) -> m.equals("getNativeModule") ? uiManager : null));
        List<Event> sent = new ArrayList<>();
        uiManager.getEventDispatcher().addListener(sent::add);
        RNAlbumListViewManager manager = new RNAlbumListViewManager(new BaseContext("app", "app", new HashMap<>()));
        AlbumListView view = manager.createView(new ThemedReactContext(context, host));
        view.setId(42);
        host.setContentView(view, new ViewGroup.LayoutParams(600, 1200));

        for (int i = 0; i < 100 && view.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 1200);

        assertEquals(3, view.getAdapter().getItemCount());
        View firstRow = view.getRecyclerView().getChildAt(0);
        assertEquals("Screenshots", ((TextView) firstRow.findViewById(R.id.album_name)).getText().toString());
        View cameraRow = view.getRecyclerView().getChildAt(1);
        assertEquals("2", ((TextView) cameraRow.findViewById(R.id.album_count)).getText().toString());

        cameraRow.performClick();
        assertEquals(1, sent.size());
        assertEquals("onAlbumSelected", sent.get(0).getEventName());
        assertEquals(42, sent.get(0).getViewTag());
        assertEquals("10", ((AlbumSelectedEvent) sent.get(0)).getAlbumInfo().getId());
    }
}
