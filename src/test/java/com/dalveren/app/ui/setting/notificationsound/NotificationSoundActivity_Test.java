package com.dalveren.app.ui.setting.notificationsound;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.manager.FileManager;
import com.dalveren.app.pushnotification.ShopeeNotificationSound;
import com.dalveren.app.ui.setting.cell.SoundCellView;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NotificationSoundActivity_Test {

    /** The page lists the synced sounds but the hidden ones, under their names in the app's language. */
    @Test
    public void theDownloadedSoundsAreListedByName() throws Exception {
        AppUserComponent user = ShopeeApplication.getInstance().userComponent;
        LinkedHashMap<String, String> names = new LinkedHashMap<>();
        String language = user.deviceStore().getLanguage();
        List<ShopeeNotificationSound> synced = new ArrayList<>();
        synced.add(sound("bell", "Bell", language, false));
        synced.add(sound("secret", "Secret", language, true));
        synced.add(sound("chime", "Chime", language, false));
        for (ShopeeNotificationSound sound : synced) {
            user.fileStorage().getFile(sound.getRingtoneFilePath(), FileManager.soundStorage).getParentFile().mkdirs();
            user.fileStorage().getFile(sound.getRingtoneFilePath(), FileManager.soundStorage).createNewFile();
        }
        user.notificationSoundConfigStore().soundList.set(synced);

        NotificationSoundActivity activity = Robolectric.buildActivity(NotificationSoundActivity_.class).setup().get();

        List<String> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        assertEquals(Arrays.asList("Bell", "Chime"), shown);
    }

    private static ShopeeNotificationSound sound(String id, String name, String language, boolean hidden) {
        LinkedHashMap<String, String> names = new LinkedHashMap<>();
        names.put(language, name);
        return new ShopeeNotificationSound(id, hidden, id, names, "https://cdn.example/" + id + ".mp3", false);
    }

    private static void collect(View view, List<String> names) {
        if (view instanceof SoundCellView) {
            names.add(String.valueOf(((SoundCellView) view).getText()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), names);
        }
    }
}
