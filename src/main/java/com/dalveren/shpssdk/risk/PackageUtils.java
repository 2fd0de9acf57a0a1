/*
 * Gathers package and file facts: per-package details packed into RequestLog objects and returned
 * as their toString text, file inode ids with a shell fallback, typed Settings.System reads,
 * whole-file and process-output reads, and install timing. getPackageInfoStrings and
 * getFirstPackageInfo go through buildAppInfoWithLabel, which calls getFileId on the APK path,
 * which in turn uses fileExists and execForOutput. Nearly every method catches Throwable and
 * returns a fallback (null, "" or a default) instead of throwing. flagBits is static state shared
 * by all callers and only grows by OR.
 */
package com.dalveren.shpssdk.risk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;


import com.dalveren.shpssdk.model.RequestLog;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.log.writer.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * app包信息相关
 */
public final class PackageUtils {

    /**
     * 查询app包信息
     *
     * @param packages 待查询的packageName列表
     * @return 查询到的app信息列表
     */
    public static String[] getPackageInfoStrings(final Context context, String[] packages) {
        // A null or empty array returns null rather than an empty array, so callers must check for
        // null.
        if (packages == null || packages.length <= 0) {
            return null;
        }

        final List<String> appInfoList = new ArrayList<String>();
        try {
            // A null context leaves the list empty, which also ends in a null result.
            if (context != null) {
                final PackageManager packageManager = context.getPackageManager();
                for (int index = 0; index < packages.length; index++) {
                    // Null or empty names are skipped; a duplicate name is queried again and
                    // listed twice.
                    if (!TextUtils.isEmpty(packages[index])) {
                        try {
                            // A name that is not installed throws NameNotFoundException; the inner
                            // catch keeps the loop going for the remaining names.
                            final PackageInfo packInfo = packageManager.getPackageInfo(packages[index], 0);
                            RequestLog wePkgDetailInfo = buildAppInfoWithLabel(true, packageManager, packInfo);
                            if (wePkgDetailInfo != null) {
                                appInfoList.add(wePkgDetailInfo.toString());
                            }

                        } catch (final Throwable e) {
                            LogUtils2.logErrorThrowable(e);
                        }
                    }
                }
            }
        } catch (final Throwable e) {
            LogUtils2.logErrorThrowable(e);
            suppressStackTrace(e);
        }

        // No collected entries returns null. Otherwise failed names are dropped, so result indexes
        // need not match input indexes: ["a", "", "b"] with "b" missing gives just [info of a].
        if (appInfoList.isEmpty()) {
            return null;
        }

        final String[] results = new String[appInfoList.size()];
        return appInfoList.toArray(results);
    }

    /**
     * 获取文件的唯一id（inode）
     */
    public static String getFileId(final String filePath) {
        // This decoded initial value is returned unchanged when filePath is empty or fileExists(filePath)
        // is false.
        String id = StringDecoder.decode("5B44", "vuuvuvuuw");

        // Only an existing, non-empty path is looked up; otherwise the initial value is returned
        // unchanged.
        if (!TextUtils.isEmpty(filePath) && fileExists(filePath)) {
            try {
                // If Os.stat throws, id keeps its initial decoded value.
                final StructStat st = Os.stat(filePath);
                id = Long.toString(st.st_ino);
            } catch (Throwable throwable) {
                //do nothing
            }

            // Long.toString always yields digits, so after a successful stat this shell fallback
            // is skipped.
            if (TextUtils.isEmpty(id)) {
                try {
                    // The path is appended directly to the decoded prefix; execForOutput splits on
                    // whitespace, so a path with spaces is passed as several arguments.
                    final String cmd = StringDecoder.decode("0603170357", "uwvwwuwuv") + filePath;
                    String result = execForOutput(cmd);
                    int indexStart = result.indexOf(StringDecoder.decode("3F181812124C", "vvwvwvwww"));
                    int indexEnd = result.indexOf(StringDecoder.decode("3A1C1B1E044C", "vuuuwvwuu"));
                    // Both markers must be found with the start before the end. For example, start
                    // at 10 and end at 20 gives the trimmed text of characters 16 to 19; a
                    // too-short gap makes substring throw, which is caught and leaves id as it
                    // was.
                    if (indexStart >= 0 && indexStart < indexEnd) {
                        // skip the start marker
                        indexStart += 6;
                        id = result.substring(indexStart, indexEnd).trim();
                    }
                } catch (Throwable throwable) {
                    //do nothing
                }

            }

            // A second decoded value marks that neither stat nor the shell lookup produced an id.
            if (TextUtils.isEmpty(id)) {
                id = StringDecoder.decode("5A47", "wvvwwuvvu");
            }
        }

        return id;
    }

    /**
     * 不输出异常堆栈
     */
    public static void suppressStackTrace(Throwable e) {
    }

    /**
     * The runtime type of defaultValue picks the getter. Integer, Long and Float pass the default
     * to the provider, and String falls back to defaultValue when getString gives null. Any other
     * type, or a null default, is never read and returns defaultValue. For example, an absent
     * setting with default 5 yields Integer 5.
     */
    public static <T> T getSystemSetting(ContentResolver resolver, String name, T defaultValue) {
        Object value = null;
        try {
            if (defaultValue instanceof Integer) {
                value = Settings.System.getInt(resolver, name, ((Integer) defaultValue).intValue());
            } else if (defaultValue instanceof Long) {
                value = Settings.System.getLong(resolver, name, ((Long) defaultValue).longValue());
            } else if (defaultValue instanceof String) {
                value = Settings.System.getString(resolver, name);
            } else if (defaultValue instanceof Float) {
                value = Settings.System.getFloat(resolver, name, ((Float) defaultValue).floatValue());
            }
        } catch (Throwable e) {
            suppressStackTrace(e);
        }
        // The cast is unchecked; it matches because each branch returns the same boxed type as
        // defaultValue.
        return value != null ? (T) value : defaultValue;
    }

    /**
     * Returns the whole file with line breaks dropped, "" for an empty path, and on a read error
     * whatever was read before the failure.
     */
    public static String readFileLines(final String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            FileReader reader = new FileReader(filepath);
            String line;     // 用来保存每行读取的内容
            bufferedReader = new BufferedReader(reader);
            line = bufferedReader.readLine();     // 每次读取文件的一行
            while (line != null) {
                sb.append(line);
                line = bufferedReader.readLine();
            }
        } catch (Throwable e) {
            suppressStackTrace(e);
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }

        String result = sb.toString();
        return result;
    }

    /**
     * findpackage获取包信息
     */
    public static String getFirstPackageInfo(Context context, String pkgName) {
        // A null or empty pkgName is skipped inside getPackageInfoStrings, so this returns null.
        String[] results = getPackageInfoStrings(context, new String[]{pkgName});
        if (results != null && results.length > 0) {
            return results[0];
        }
        return null;
    }

    /**
     * Runs cmd without a shell and returns its standard output with lines joined and no
     * separators. Any Throwable is swallowed, returning the output gathered so far or "".
     */
    public static String execForOutput(final String cmd) {
        final StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            final Runtime runtime = Runtime.getRuntime();
            final Process process = runtime.exec(cmd);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // 每次读取文件的一行
            String line = bufferedReader.readLine();
            while (line != null) {
                builder.append(line);
                line = bufferedReader.readLine();
            }
        } catch (final Throwable throwable) {
            //do nothing
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
        return builder.toString();
    }

    /**
     * Returns first install time, a decoded separator, then the milliseconds between first install
     * and last update. Times of 1000 and 4000 give "1000" + separator + "3000". Returns "" for
     * missing input or an uninstalled package.
     */
    public static String getInstallDuration(Context context, String pkgName) {
        if ((context == null) || (TextUtils.isEmpty(pkgName)))
            return "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName,0);
            long beginTime = pi.firstInstallTime;
            long endTime = pi.lastUpdateTime;
            return beginTime + StringDecoder.decode("2A", "uwuwwwuvw") + (endTime - beginTime);

        } catch (final Throwable e) {
            LogUtils2.logErrorThrowable(e);
            return "";
        }
    }

    /**
     * A reduced record with only first install time and application flags; null if either argument
     * is null.
     */
    public static RequestLog buildAppInfo(final PackageManager packageManager, final PackageInfo packageInfo) {
        if (packageInfo == null || packageManager == null) {
            return null;
        }

        RequestLog pkgInfo = new RequestLog();
        pkgInfo.setStartTime(packageInfo.firstInstallTime);
        pkgInfo.setFlags(packageInfo.applicationInfo.flags);
        return pkgInfo;
    }

    /**
     * A full record; the RequestLog setters carry other data than their names: url holds the
     * package name, host the label, byteCount the version code, path the version name and method
     * the APK's file id.
     */
    public static RequestLog buildAppInfoWithLabel(final boolean loadLabel, final PackageManager packageManager,
                                                   final PackageInfo packageInfo) {
        if (packageInfo == null || packageManager == null) {
            return null;
        }

        RequestLog pkgInfo = new RequestLog();
        pkgInfo.setStartTime(packageInfo.firstInstallTime);
        pkgInfo.setUrl(packageInfo.applicationInfo.packageName);
        // With loadLabel false, or a null label, host stays a single space.
        String labelText = " ";
        if (loadLabel) {
            final CharSequence label = packageInfo.applicationInfo.loadLabel(packageManager);
            if (label != null) {
                labelText = label.toString();
            }
        }
        pkgInfo.setHost(labelText);
        // getLongVersionCode exists only from API 28 (P); older releases use the int versionCode
        // field.
        pkgInfo.setByteCount(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
        pkgInfo.setPath(packageInfo.versionName);
        pkgInfo.setEndTime(packageInfo.lastUpdateTime);
        // getFileId may start a process through execForOutput, so building this record can be
        // slow.
        pkgInfo.setMethod(getFileId(packageInfo.applicationInfo.sourceDir));
        pkgInfo.setFlags(packageInfo.applicationInfo.flags);
        return pkgInfo;
    }


    /**
     * 判断 文件是否存在
     */
    public static boolean fileExists(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        boolean exist = false;
        try {
            final File file = new File(filePath);
            //noinspection SimplifiableIfStatement
            if (file != null) {
                exist = file.exists();
            }
        } catch (Throwable throwable) {
            exist = false;
        }
        return exist;
    }

    /**
     * 全局flagBits，通过 addFlags 累加
     */
    private static volatile Long flagBits = 0L;

    public static Long getFlagBits() {
        return flagBits;
    }

    /**
     * synchronized makes the read, OR and write of the boxed value one step among addFlags
     * callers, and getFlagBits reads the volatile field without the lock. For example, addFlags(1)
     * then addFlags(4) gives 5, and adding an existing bit again changes nothing.
     */
    public static synchronized void addFlags(long contribution) {
        flagBits |= contribution;
    }

    /**
     * Public, mutable list filled in an instance initializer of an anonymous subclass; each entry
     * is decoded at class load.
     */
    public static List<String> stringList = new ArrayList<String>() {{
        add(StringDecoder.decode("141A1A59180018005B1B140219161D1007", "wuwwuuuuu"));
        add(StringDecoder.decode("16181A5900051E191B10591B16031B151E1007", "uwwwvuvvu"));
        add(StringDecoder.decode("141A1859171F1019190F5B140705151219021207", "wuuwuvwwv"));
        add(StringDecoder.decode("14181B591A1E140518011E0403591B160219141F130545", "wwvwwwwww"));
        add(StringDecoder.decode("161A18581B111A19065B19140319161F120546", "uuuvwuwww"));
        add(StringDecoder.decode("141918591C1A061B170E1307591B140319151F1307", "wvuwwuvwv"));
        add(StringDecoder.decode("16181A58171B0013050116141D065914060618160502", "uwwvuwuvv"));
        add(StringDecoder.decode("151A1A591B1F140418001C05035811021F1313", "vuwwvvwvw"));
        add(StringDecoder.decode("161A1A591112190E1B1A011E181859041202011C191005", "uuwwvwwwv"));
        add(StringDecoder.decode("14181859011A180459051818120F", "wwuwwwwww"));
        add(StringDecoder.decode("151A1B5914181205191F1158030358051202021C181006", "vuvwuvvwv"));
        add(StringDecoder.decode("1418185B11071A1E111B18121C165B18151A0F1B14001B161D1207", "wwuuuuuwu"));
        add(StringDecoder.decode("161A18591A0E161A185B01100402011C11121A191419", "uuuwvwuuw"));
        add(StringDecoder.decode("16181B5910191A11191059171913041A1F115B03005905131819011059051205001C1510", "uwvwwvuvu"));
        add(StringDecoder.decode("14181A591304181E111B18101E14581E190502031A12031E18135B05121A180313", "wwwwwvwwu"));
        add(StringDecoder.decode("141A18581204181E111B1A121F15581A151A0F19140318151F1207", "wuuvvvwwu"));
        add(StringDecoder.decode("15191A591C1F021F5B1A170219141E1004", "vvwwwvuvu"));
        add(StringDecoder.decode("14191859011A071C181F1802025B1816111E041D", "wvuwuuwvw"));
        add(StringDecoder.decode("1110580519150159161B1104181F13590F071A061313581E19040314191A1204", "uuvwvwwww"));
        add(StringDecoder.decode("1905125B1A0406180613135B18171917101004", "vwuuvwvwu"));
        add(StringDecoder.decode("14185B1419185B1B1819111019135B020000591B0C160605191E1416021C1818", "wvuwvuuww"));
        add(StringDecoder.decode("141A185B061A1002021E1B1B10075B220011311C191038141817121207", "wuuuuuvvu"));
        add(StringDecoder.decode("161A1A5905191103011C1B19120458230112231C131219", "uuwwvvwwv"));
    }};

}
