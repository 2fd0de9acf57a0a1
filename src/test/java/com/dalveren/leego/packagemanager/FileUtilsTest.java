package com.dalveren.leego.packagemanager;

import static org.junit.Assert.assertFalse;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardAsset;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FileUtilsTest {

    @Test
    public void aDownloadedItemCardArchiveWithoutEntriesIsNotReportedAsUnpacked() throws Exception {
        File downloadDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dre_download");
        downloadDir.mkdirs();
        new ZipOutputStream(new FileOutputStream(new File(downloadDir, "card_1.0.0.zip"))).close();
        File savePath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dre_itemcard");

        boolean unpacked = FileUtils.INSTANCE.unZipDownloadAssetForDD(
                downloadDir.getPath(), new ItemCardAsset("card", "1.0.0", "1"), savePath.getPath());

        assertFalse(unpacked);
    }
}
