package com.dalveren.app.ui.filepreview;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The file preview screen, started as FilePreviewNavigator starts it (uri, fileName). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FilePreviewActivity_Test {

    @Test
    public void aLocalTextFileIsShownLineByLineAndNoPathClosesTheScreen() throws Exception {
        Device device = new Device();
        device.launch();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "statement.txt");
        Files.write(file.toPath(), "date,amount\n2026-01-02,10\n2026-01-03,20\n".getBytes(StandardCharsets.UTF_8));

        String shown = device.step("open com.dalveren.app.ui.filepreview.FilePreviewActivity_ uri=" + file.getPath() + " fileName=statement.txt");
        assertThat(shown, containsString("now on com.dalveren.app.ui.filepreview.FilePreviewActivity_"));
        assertThat(shown, containsString("\"2026-01-03,20\""));

        String closed = device.step("open com.dalveren.app.ui.filepreview.FilePreviewActivity_");
        assertThat(closed, containsString("<- finished com.dalveren.app.ui.filepreview.FilePreviewActivity_"));
        assertThat(closed, not(containsString("failed")));
    }
}
