/*
 * Collects identity details of the host app once per process: package name, version name, label,
 * APK path and a list of bundled native file names. The constructor takes the context from
 * RiskTokenManager2 and runs three loaders in a fixed order. loadPackageInfo must run first,
 * because it fills sourceDir and nativeLibraryDir, which the two file loaders read. The APK
 * archive is scanned only when the native library directory yields no names. Every failure is
 * swallowed, so getters fall back to empty strings and the list may stay empty.
 */
package com.dalveren.shpssdk.risk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dalveren.shpssdk.ConfigClient;
import com.dalveren.shpssdk.log.writer.IoUtils;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkInfo {

    /**
     * volatile makes a fully built instance visible to other threads under the double-checked
     * locking in getInstance.
     */
    private static volatile ApkInfo instance;

    private PackageManager packageManager = null;
    private Resources resources = null;
    private String packageName = null;
    private String versionName = null;
    private String appLabel = null;
    private String sourceDir = null;
    private String nativeLibraryDir = null;

    //文件列表
    private List<String> fileNames = new ArrayList<>();

    public static ApkInfo getInstance() {
        if (null == instance) {
            synchronized (ApkInfo.class) {
                if (null == instance) {
                    instance = new ApkInfo();
                }
            }
        }
        return instance;
    }

    private ApkInfo() {
        try {
            Context context = RiskTokenManager2.getInstance().getAppContext();
            // Without a context every field stays null, the list stays empty, and the string
            // getters return "".
            if (context == null) {
                return;
            }
            packageName = context.getPackageName();
            packageManager = context.getPackageManager();
            resources = context.getResources();
            loadPackageInfo();
            loadNativeLibFiles();
            // The archive is opened only as a fallback, for example when the extracted library
            // directory is empty or missing.
            if (fileNames.isEmpty()) {
                loadApkEntries();
            }
            // An empty list is not reported; only a non-empty list lacking
            // ConfigClient.NATIVE_LIB_NAME logs APK_INFO_ERROR at level 2.
            if (!fileNames.isEmpty() && !fileNames.contains(ConfigClient.NATIVE_LIB_NAME)) {
                Logger2.log(2, Logger2.ErrorCode.APK_INFO_ERROR);
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
    }

    // Intentionally empty: stack traces are suppressed.
    public static void printStackTrace(Throwable e) {}

    //加载包信息
    private void loadPackageInfo() {
        if (packageManager == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return;
            }
            // versionName, sourceDir and nativeLibraryDir are assigned before the label lookup, so
            // if getString throws (for example for labelRes 0) they are kept and only appLabel
            // stays null.
            versionName = packageInfo.versionName;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            sourceDir = applicationInfo.sourceDir;
            nativeLibraryDir = applicationInfo.nativeLibraryDir;
            appLabel = resources != null ? resources.getString(applicationInfo.labelRes) : null;
        } catch (Throwable e) {
            // Failures here go to the empty printStackTrace, so nothing is logged, unlike the
            // other loaders.
            printStackTrace(e);
        }
    }

    //加载so文件
    private void loadNativeLibFiles() {
        if (TextUtils.isEmpty(nativeLibraryDir)) {
            return;
        }
        try {
            File dir = new File(nativeLibraryDir);
            // listFiles returns null when the directory is missing or unreadable, which ends the
            // load with no names.
            File[] files = dir.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                // Subdirectories are skipped; only regular files count, and each name is added
                // once.
                if (!files[i].isFile()) {
                    continue;
                }
                String name = files[i].getName();
                if (TextUtils.isEmpty(name) || fileNames.contains(name)) {
                    continue;
                }
                fileNames.add(name);
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
    }

    //加载apk详情
    private void loadApkEntries() {
        if (TextUtils.isEmpty(sourceDir)) {
            return;
        }
        ZipFile zipFile = null;
        try {
            String filePath = sourceDir;
            File sourceFile = new File(filePath);
            // When the APK path exists, its sibling files are checked first; the first one that
            // starts with the decoded prefix and contains either decoded marker replaces filePath,
            // otherwise sourceDir itself is opened.
            if(sourceFile.exists()){
                File dirFile = sourceFile.getParentFile();
                if (dirFile != null) {
                    File[] files = dirFile.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            String fileName = file.getName();
                            if (TextUtils.isEmpty(fileName) || !fileName.startsWith(StringDecoder.decode("06061A1F032A151A1B131F11", "uvvvwuvuu"))) {
                                continue;
                            }
                            if (fileName.contains(StringDecoder.decode("140418", "uvuvwvuuw"))
                                    || fileName.contains(StringDecoder.decode("0F4F41", "wwwwvuvuu"))) {
                                filePath = file.getAbsolutePath();
                                break;
                            }
                        }
                    }
                }
                zipFile = new ZipFile(filePath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    if (zipEntry.isDirectory()) {
                        continue;
                    }
                    String fileName = zipEntry.getName();
                    // Only entries under the decoded prefix are kept, and each is reduced to the
                    // text after its last '/', for example "a/b/c" becomes "c".
                    if (TextUtils.isEmpty(fileName) || !fileName.startsWith(StringDecoder.decode("191F1459", "uvvvuvwvw"))) {
                        continue;
                    }
                    int startIndex = fileName.lastIndexOf('/') + 1;
                    if (startIndex > fileName.length()) {
                        continue;
                    }
                    fileName = fileName.substring(startIndex);
                    // A name ending in '/' becomes empty and is dropped; repeated bare names are
                    // also dropped.
                    if (TextUtils.isEmpty(fileName) || fileNames.contains(fileName)) {
                        continue;
                    }
                    fileNames.add(fileName);
                }
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        } finally {
            // Runs on every path, so the archive is closed even when reading entries throws.
            IoUtils.closeQuietly(zipFile);
        }
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public String getAppLabel() {
        return appLabel == null ? "" : appLabel;
    }

    public String getSourceDir() {
        return sourceDir == null ? "" : sourceDir;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }
}
