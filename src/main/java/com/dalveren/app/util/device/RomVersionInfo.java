/*
 * Collects several vendor ROM version strings and the build display id into static fields.
 * initRomInfo either restores them from the app data store or reads them with readSystemProperties
 * and then saves them to the store. When no user component or data store is available, it only
 * reads. readSystemProperties merges two sources through readProperty: the build.prop file on
 * older releases, and a reflective SystemProperties.get lookup. The fields stay null until
 * initRomInfo has run, so callers must call it before reading them.
 */
package com.dalveren.app.util.device;

import android.os.Build;
import android.os.Environment;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.AppDataStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public final class RomVersionInfo {

    public static String miuiVersion;
    public static String buildDisplayId;
    public static String emuiVersion;
    public static String oppoVersion;
    public static String vivoVersion;
    public static String smartisanVersion;

    /**
     * Set at the end of initRomInfo; while it is true, later calls return at once and leave the
     * fields as they are.
     */
    public static boolean initialized = false;

    public static void initRomInfo() {
        if(initialized){
            return;
        }

        // The cache is used only when both the user component and its data store exist; otherwise
        // the values are read fresh and nothing is saved.
        if(ShopeeApplication.getInstance().userComponent!=null && ShopeeApplication.getInstance().userComponent.appDataStore()!=null){
            AppDataStore appDataStore = ShopeeApplication.getInstance().userComponent.appDataStore();
            if(appDataStore.isRomInfoSaved()){
                miuiVersion = appDataStore.getMiuiVersion();
                buildDisplayId = appDataStore.getBuildDisplayId();
                emuiVersion = appDataStore.getEmuiVersion();
                oppoVersion = appDataStore.getOppoVersion();
                vivoVersion = appDataStore.getVivoVersion();
                smartisanVersion = appDataStore.getSmartisanVersion();
            }else {
                // All six values are written back, including nulls for properties the device
                // lacks. The saved flag is set after them, so the next call takes the restore
                // branch.
                readSystemProperties();

                appDataStore.setMiuiVersion(miuiVersion);
                appDataStore.setBuildDisplayId(buildDisplayId);
                appDataStore.setEmuiVersion(emuiVersion);
                appDataStore.setOppoVersion(oppoVersion);
                appDataStore.setVivoVersion(vivoVersion);
                appDataStore.setSmartisanVersion(smartisanVersion);
                appDataStore.markRomInfoSaved();
            }
        }else {
            readSystemProperties();
        }
        initialized = true;
    }

    /**
     * Looks the key up in the build.prop properties first and calls the reflective getter only on
     * a miss. An empty string from the getter counts as absent. Any exception, including one
     * caused by a null get when SystemProperties could not be found, leaves null. A hit is
     * lowercased, so a value "ABC" comes back as "abc".
     */
    public static String readProperty(Properties properties, Method get, String key) {
        String result = properties.getProperty(key);
        if (result == null) {
            try {
                result = (String) get.invoke(null, key);
                if ("".equals(result)) {
                    result = null;
                }
            } catch (Exception ignored) {
            }
        }
        return result != null ? result.toLowerCase() : result;
    }

    /**
     * Closes a stream that may be null and drops any IOException, so the finally block in
     * readSystemProperties cannot throw.
     */
    public static void closeQuietly(FileInputStream inputStream) {
        try{
            if(inputStream!=null){
                inputStream.close();
            }
        }catch(IOException e){

        }
    }

    public static void readSystemProperties() {
        Method get = null;
        Properties properties = new Properties();

        // build.prop is only read directly on releases before Android O
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream fis = null;
            try {
                // Any failure to open or parse the file leaves properties empty, and every lookup
                // then goes to the reflective getter.
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(fis);
            } catch (Exception ignored) {
            } finally {
                closeQuietly(fis);
            }
        }

        try {
            // If the class or method cannot be found, get stays null and each key that build.prop
            // lacks resolves to null.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            get = systemPropertiesClass.getDeclaredMethod("get", String.class);
        } catch (Exception ignored) {
        }
        // Each field ends up null when neither source has a non-empty value.
        miuiVersion = readProperty(properties, get, "ro.miui.ui.version.name");
        buildDisplayId = readProperty(properties, get, "ro.build.display.id");
        emuiVersion = readProperty(properties, get, "ro.build.version.emui");
        oppoVersion = readProperty(properties, get, "ro.build.version.opporom");
        vivoVersion = readProperty(properties, get, "ro.vivo.os.version");
        smartisanVersion = readProperty(properties, get, "ro.smartisan.version");
    }

}
