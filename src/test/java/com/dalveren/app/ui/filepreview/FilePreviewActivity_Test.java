package com.dalveren.app.ui.filepreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FilePreviewActivity_Test {

    /** A local text file is shown at once, one row a line. */
    @Test
    public void aLocalTextFileIsShownLineByLine() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "statement.txt");
        Files.write(file.toPath(), "date,amount\n2026-01-02,10\n2026-01-03,20\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent().putExtra("uri", file.getPath()).putExtra("fileName", "statement.txt");
        FilePreviewActivity activity = Robolectric.buildActivity(FilePreviewActivity_.class, intent).setup().get();

        RecyclerView lines = activity.findViewById(R.id.textList);
        long end = SystemClock.uptimeMillis() + 5000;
        while ((lines.getAdapter() == null || lines.getAdapter().getItemCount() == 0) && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, lines.getAdapter().getItemCount());
    }
}
