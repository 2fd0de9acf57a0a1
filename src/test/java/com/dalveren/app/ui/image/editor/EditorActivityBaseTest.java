package com.dalveren.app.ui.image.editor;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The image editor, opened by GAMediaController.editImage through the media proxy with the image's uri; back cancels. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EditorActivityBaseTest {

    @Test
    public void editImageOpensTheEditorAndBackCancels() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");

        String s1 = device.step("rn GAMediaController.editImage [0, \"{\\\"source\\\":\\\"/sdcard/DCIM/a.jpg\\\"}\"]");
        assertThat(s1, containsString("-> start com.dalveren.app.ui.image.editor.ImageEditorActivity_ imageUri=file:///sdcard/DCIM/a.jpg"));
        assertThat(s1, containsString("ImageEditView #editView"));
        assertThat(s1, containsString("#save_button desc=\"Save\" [disabled]"));

        String s2 = device.step("back");
        assertThat(s2, containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"Operation cancelled by user\\\"}\"]"));
    }
}
