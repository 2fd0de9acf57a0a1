package com.dalveren.app.react.modules.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.ListView;

import com.dalveren.addon.share.proto.ShowSharingPanelMessage;
import com.dalveren.addon.share.proto.ShowSharingPanelResult;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.sharing.FileDownloadConfig;
import com.dalveren.sharing.Sharing;
import com.dalveren.addon.testing.Fakes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareHandlerTest {

    /**
     * An app that is not installed only gets a toast while the panel stays; an installed one is
     * answered; a panel closed without a pick answers 6.
     */
    @Test
    public void thePanelAnswersThePickedAppOrItsClosing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHandler handler = new ShareHandler(
                new Sharing(new FileDownloadConfig(Fakes.of(FileStorage.class, (m, a) -> null), "share", "a")));
        List<ShowSharingPanelResult> answers = new ArrayList<>();
        ShowSharingPanelMessage message = new ShowSharingPanelMessage(null, null, false, List.of("lineChat", "copyLink"), null);

        handler.shareMedia(activity, message, answers::add);
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = findIn(panel.getWindow().getDecorView());
        rows.performItemClick(null, 0, 0);
        assertTrue(panel.isShowing());
        assertEquals(List.of(), answers);
        rows.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(new ShowSharingPanelResult(1, "copyLink", true)), answers);

        handler.shareMedia(activity, message, answers::add);
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(new ShowSharingPanelResult(6, null, null), answers.get(1));
    }

    private static ListView findIn(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
