package com.dalveren.shpssdk.risk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.system.Os;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;


import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;
import com.dalveren.shpssdk.ConfigClient;
import com.dalveren.shpssdk.ShpssResponse;
import com.dalveren.shpssdk.log.writer.IoUtils;
import com.dalveren.shpssdk.risk.task.ReportManager;
import com.dalveren.shpssdk.risk.detector.location.LocationMockType;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class DeviceInfo {

    public static final String TAG = "wuwvuuwvv";

    /**
     * The order matters: an entry's index becomes its bit in the hit mask of
     * getInputMethodPackages. Reordering or inserting entries changes the reported bits.
     */
    private static List<String> knownPackages = new ArrayList<String>() {
        {
            add(StringDecoder.decode("161A1B5B1B100213140610581B10180329031C1B0600015B18131800", "uuvuuuvvu"));
            add(StringDecoder.decode("161A185B1A1F16051A031C0701591B101A001C1810", "uuuuwvuwu"));
            add(StringDecoder.decode("14181B58011803151F0407041F01125817191305191F11", "wwvvuwvvw"));
            add(StringDecoder.decode("161A1858011A03161F0605071F0110131B035B141B12071A1F11", "uuuvuuvuw"));
            add(StringDecoder.decode("161A1A58140E1C1D58181A151F1B12171B1C1C1419", "uuwvwwvuv"));
        }
    };

    private static int cachedMetaValue = -1;

    public static String getBrand() {
        String brand = Build.BRAND;
        // Returns "" in place of null so that string building never prints "null".
        return brand == null ? "" : brand;
    }

    public static String getModel() {
        String device = Build.MODEL;
        return device == null ? "" : device;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String[] getSupportedAbis() {
        try {
            return Build.SUPPORTED_ABIS;
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        // Callers get an empty array rather than null when the ABI list cannot be read.
        return new String[0];
    }

    public static <T> List<T> toList(T[] array) {
        ArrayList<T> list = new ArrayList<>();
        // A null or empty array gives an empty list, never null.
        if (null != array && array.length > 0) {
            try {
                for (T item : array) {
                    list.add(item);
                }
            } catch (Throwable e) {
            }
        }
        return list;
    }

    public static String invokeDeclaredGetter(){
        String result = "";
        try{
            Class<?> clz = Class.forName(StringDecoder.decode("14191204191C135B180659250F05011218270718061304011E1004","uwvvvuwuw"));
            Method getMethod = clz.getDeclaredMethod(StringDecoder.decode("101303","wvwuwvwvw"), String.class);
            // The class object is passed as the receiver of a static call. Any failure leaves the
            // result as "".
            result = (String) getMethod.invoke(clz, StringDecoder.decode("05185917021F191258111E1912120405041F1903","wwwuwvuvv"));
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return result;
    }

    public static String invokePublicGetter() {
        String result = "";
        try {
            Class<?> clz = Class.forName(StringDecoder.decode("17181105191E1258190558260E0503131B260419051204031F1305","vvuwvwvvv"));
            Method getMethod = clz.getMethod(StringDecoder.decode("111303","vvwwuuvuu"), String.class);
            result = (String) getMethod.invoke(clz, StringDecoder.decode("07195B11121403101014141910","uvuuwvvww"));
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
            printStackTrace(e);
        }
        Debug.isDebuggerConnected();
        return result;
    }

    // Stack traces are intentionally not printed.
    public static void printStackTrace(Throwable thr) {
    }

    // Stack traces are intentionally not printed.
    public static void printStackTrace(SocketException e) {
    }

    public static String sanitizeString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        CharsetEncoder encoder = Charset.forName(StringDecoder.decode("30373C","wuwvwwvuv")).newEncoder();
        // Text that the decoded charset can encode is returned unchanged. Otherwise its ISO-8859-1
        // bytes are reread under a second charset, and the original is kept if that fails.
        if (encoder.canEncode(text)) {
            return text;
        }

        try {
            // ISO-8859-1 encoding replaces characters above U+00FF with '?', so such characters do
            // not survive this path.
            byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
            return new String(bytes, StringDecoder.decode("2021305B4E","uuvvvuwvu"));
        } catch (Throwable e) {
        }
        return text;
    }

    public static void appendPackageInfo(StringBuilder sb, PackageManager pm, PackageInfo packageInfo) {
        if (null == packageInfo || null == pm) {
            return;
        }

        // When sb is null a local builder is filled, and the caller receives none of the output.
        if (null == sb) {
            sb = new StringBuilder();
        }
        // The caller's builder is cleared, so whatever it held before is dropped. The record is:
        // install time, package name, label, version code, version name, last-update-or-0, and
        // inode.
        sb.setLength(0);
        sb.append(packageInfo.firstInstallTime);
        sb.append(',');

        String pn = packageInfo.applicationInfo.packageName;
        if (!TextUtils.isEmpty(pn)) {
            if (pn.startsWith(StringDecoder.decode("14181A59","wwwwwvwwu"))) {
                pn = pn.replace(StringDecoder.decode("1419185B","wvuuwuwwu"), StringDecoder.decode("5A","wuuvwwwuw"));
            }
            sb.append(pn);
        }
        sb.append(',');
        sb.append(sanitizeString(packageInfo.applicationInfo.loadLabel(pm).toString()));
        sb.append(',');
        // The long version code exists only from API 28. Older releases fall back to the int
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sb.append(packageInfo.getLongVersionCode());
        } else {
            sb.append(packageInfo.versionCode);
        }
        sb.append(',');
        sb.append(packageInfo.versionName);

        sb.append(',');
        // lastUpdateTime is written only when it equals firstInstallTime, so a package updated
        // after install reports 0 here.
        if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
            sb.append(packageInfo.lastUpdateTime);
        } else {
            sb.append(0);
        }

        sb.append(',');
        sb.append(getFileInodeId(packageInfo.applicationInfo.sourceDir));
    }

    private static String getFileInodeId(String pathname) {
        if (TextUtils.isEmpty(pathname)) {
            return "";
        }
        // Only existing paths are examined. Any other path yields an empty string.
        if (!PackageUtils.fileExists(pathname)) {
            return "";
        }

        String ino = "";
        try {
            // Os.stat is tried first. The command below runs only when the stat fails or gives
            // nothing.
            ino = Long.toString(Os.stat(pathname).st_ino);
        } catch (Throwable e) {
        }
        if (TextUtils.isEmpty(ino)) {
            try {
                String s = PackageUtils.execForOutput(StringDecoder.decode("0601160357","uuwwwvwvu") + pathname);
                String strTag = StringDecoder.decode("3C181913134F","uvvwvuuwv");
                String strTag2 = StringDecoder.decode("3B1C1B1E064D","wuuuuwvww");

                int p1 = s.indexOf(strTag);
                int p2 = s.indexOf(strTag2);
                // The inode is taken only when the first marker comes before the second. Otherwise
                // the result stays empty.
                if (0<=p1 && p1<p2) {
                    ino = s.substring(p1+strTag.length(), p2).trim();
                }
            } catch (Throwable e) {
            }
        }
        return ino;
    }

    private static boolean isLocalSocketAvailable(String filename) {
        boolean availble = false;

        if (!TextUtils.isEmpty(filename)) {
            LocalSocket sock = null;
            try {
                sock = new LocalSocket();
                sock.connect(new LocalSocketAddress(filename));

                availble = true;
            } catch (Throwable e) {
                String s = e.toString();
                // A failed connect still counts as available when the exception text contains the
                // decoded marker.
                availble = !TextUtils.isEmpty(s)
                        && s.contains(StringDecoder.decode("2613041A1F06041F1918561212181C1212","vvvwvuwvv"));
                DeviceInfo.printStackTrace(e);
            } finally {
                // The socket is closed here whether or not it connected.
                if (null != sock) {
                    IoUtils.closeQuietly(sock);
                }
            }
        }
        return availble;
    }

    public static List<String> readCommandOutputEntries() {
        ArrayList<String> list = new ArrayList<>();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode("12120305051806","uwwuwwvww"));
            InputStream in = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            String str;
            String tag = StringDecoder.decode("2C1F191E035906031559","wvwwwwuuv");
            String sign = StringDecoder.decode("2B","vwuuwvvuw");

            int p1, p2;
            String item;
            Pattern pattern = Pattern.compile(StringDecoder.decode("282A2E1E1B1F025B0400155B5F4A4B585F2C375B2F2A5C2D37582D175B0F47584F2B5E2A4C56292C060219050713122853",
                    "vvuwuvvuw"));

            // Reading stops after three distinct entries. Only lines matching the pattern are
            // considered.
            while (null != (str = reader.readLine()) && list.size() < 3) {
                if (!TextUtils.isEmpty(str) && pattern.matcher(str).find()) {
                    p1 = str.indexOf(tag) + tag.length();
                    p2 = str.indexOf(sign);
                    // An entry is the text between the tag and the sign. Lines where the sign does
                    // not come after that start are skipped.
                    if (p1 < p2) {
                        item = str.substring(p1, p2);
                        if (!TextUtils.isEmpty(item) && !list.contains(item)) {
                            list.add(item);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            IoUtils.closeQuietly(reader);
            if (null != process) {
                IoUtils.closeQuietly(process.getErrorStream());
                process.destroy();
            }
        }
        return list;
    }

    public static List<String> readFileEntries() {
        ArrayList<String> list = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(StringDecoder.decode("5906041A14581810035903181C0F","vvvuwwvuw"))));
            String str;
            String tagColon = StringDecoder.decode("36","vvwuvwvwv");

            int p1, p2;
            String item;
            Pattern pattern = Pattern.compile(StringDecoder.decode("355E4A48585F2C345A2F2B5C5D4948595F2C145B0F285F5D4848595F2D45584F285E2E36582C14580C455A4C2A5E52",
                    "uvuuvuwuw"));

            // At most three entries are collected. Each is the text after the first tag
            // occurrence.
            while (null != (str = reader.readLine()) && list.size() < 3) {
                if (!TextUtils.isEmpty(str) && pattern.matcher(str).find()) {
                    p1 = str.indexOf(tagColon);
                    if (p1 >= 0) {
                        item = str.substring(p1 + tagColon.length());
                        if (!TextUtils.isEmpty(item) && !list.contains(item)) {
                            // An entry is kept only if a local socket with that name can be
                            // reached.
                            if (isLocalSocketAvailable(item)) {
                                list.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return list;
    }

    public static String getAppSignatureHash(Context context) {
        String hash = "";
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. Any failure, such as a missing package or an
            // empty array, returns "".
            byte[] sigs = packageInfo.signatures[0].toByteArray();
            hash = CryptoUtils.digestBytes(sigs);
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return hash;
    }

    public static String getPackageSignatureHash(Context context, String packageName) {
        try {
            // Any failure, including an unknown package, returns "".
            return CryptoUtils.digestBytes(context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSystemPropertiesSummary() {
        StringBuilder sb = new StringBuilder();
        String firstValue = getSystemProperty(StringDecoder.decode("1D0101055807041A0F0C3D1A0602","uuuuvwvuw"));
        if (!TextUtils.isEmpty(firstValue)) {
            sb.append(firstValue);
            sb.append(StringDecoder.decode("4D","wwuuvwuuu"));
        }

        // The second property is appended only after a non-empty first one. The result is
        // "first<sep>second", "first<sep>", or "".
        if (sb.length() > 0) {
            String secondValue = getSystemProperty(StringDecoder.decode("1F0202055805071A0F0E26190702","wvvuvuuuw"));
            if (!TextUtils.isEmpty(secondValue)) {
                sb.append(secondValue);
            }
        }
        return sb.toString();
    }
    private static String getSystemProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        try {
            // System.getProperty returns null for an absent key, so callers may receive null here.
            value = System.getProperty(key);
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
            printStackTrace(e);
        }
        return value;
    }

    /**
     * Defaults come first and keep their positions. Configured entries are then appended without
     * duplicates, and the loop stops once the list holds 64 items. Callers turn these positions
     * into bit numbers.
     */
    public static List<String> getConfigList(int configKey, List<String> defaultList) {
        ArrayList<String> list = new ArrayList<>();
        if (null != defaultList && !defaultList.isEmpty()) {
            list.addAll(defaultList);
        }

        ShpssResponse response = ConfigClient.createStringResult(63, "" + configKey);
        // Configured entries are used only when the response code is 1 and the value is non-empty.
        // Otherwise only the defaults are returned.
        if (response.resultCode == 1 && !TextUtils.isEmpty(response.value)) {
            try {
                String item;
                String[] tmp = response.value.split(StringDecoder.decode("5B","wwuwuvuwv"));
                for (String i : tmp) {
                    if (list.size() == 64) {
                        break;
                    }
                    item = i;
                    if (!TextUtils.isEmpty(item) && !list.contains(item)) {
                        list.add(item);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return list;
    }

    public static boolean isProcessCheckPassed() {
        TextUtils.isEmpty(getProcessName(null));
        return true;
    }

    public static String getProcessName(Context context) {
        String name = "";
        try {
            // Application.getProcessName is available from API 28. Older releases use the
            // reflective call below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                name = Application.getProcessName();
            } else {
                Method m = Class.forName(StringDecoder.decode("14191107181E115B1705075B3414031C031F010E211D05121411","uwuuwwuuv"))
                        .getDeclaredMethod(StringDecoder.decode("140304051019012705181513040639141A12","wvvwuwuww"));
                m.setAccessible(true);
                name = (String) m.invoke(null);
            }
            // The running-process scan needs a context. With a null context, the exception is
            // caught and "" is returned.
            if (TextUtils.isEmpty( name)) {
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode("1716021F001F020F","vuvvvvvvu"));
                List<ActivityManager.RunningAppProcessInfo> processes  = am.getRunningAppProcesses();
                if (null != processes && !processes.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo i : processes) {
                        if (i.pid == pid) {
                            name = i.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            DeviceInfo.printStackTrace(e);
        }
        return name;
    }

    /**
     * Returns true whenever the answer cannot be determined, such as a null context or an empty
     * process or package name. Callers should treat unknown as the main process.
     */
    public static boolean isMainProcess(Context context) {
        if (null != context) {
            String pn = getProcessName(context);
            if (!TextUtils.isEmpty(pn)) {
                String tmp = context.getPackageName();
                if (!TextUtils.isEmpty(tmp)) {
                    return TextUtils.equals(tmp, pn);
                }
            }
        }
        return true;
    }

    public static String makeRandomToken(long millionsSeconds) {
        // The token is "<millis><sep><random long>". The random part may be negative, e.g.
        // 12345<sep>-987.
        SecureRandom random = new SecureRandom(SecureRandom.getSeed(20));
        long r = random.nextLong();
        return millionsSeconds + StringDecoder.decode("2A","uvuuvwuvw") + r;
    }

    private static String formatFloat(float value) {
        // Locale.ENGLISH keeps the decimal point the same whatever the device locale is.
        return String.format(Locale.ENGLISH, StringDecoder.decode("52584613","wvwuvuvwv"), value);
    }

    public static String[] getCameraInfoList(Context context) {
        if (null == context) {
            return null;
        }
        CameraManager cameraManager = (CameraManager) context.getSystemService(StringDecoder.decode("15141A130514","vuwvwuvuu"));
        if (null == cameraManager) {
            return null;
        }

        ArrayList<String> cameraInfos = new ArrayList<>();
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (null == cameraIds) {
                return null;
            }

            // values are kept from the previous camera when they cannot be read again
            int lensFacing = -1;
            float focalLength = -1;
            String apertures = "";
            int width = -1;
            int height = -1;
            StringBuilder sb = new StringBuilder();
            for (String id : cameraIds) {
                sb.setLength(0);
                try {
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                    if (null == cameraCharacteristics) {
                        continue;
                    }
                    // Facing, focal length and apertures are reset for every camera. Width and
                    // height are overwritten only when a stream configuration map exists.
                    Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    if (null == facing) {
                        lensFacing = -1;    //取值为-1的话，说明没有此选项
                    } else {
                        lensFacing = facing;
                    }
                    float[] values = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                    if (null == values || values.length <= 0) {
                        focalLength = -1; //取值为-1的话，说明没有此选项
                    } else {
                        focalLength = values[0];
                    }

                    values = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);//透镜光圈
                    apertures = "";
                    if (null != values && values.length > 0) {
                        for (int i = 0; i < values.length; ++i) {
                            if (i != 0) {
                                apertures = apertures + StringDecoder.decode("51","wuvuvwvvw");
                            }
                            apertures = apertures + formatFloat(values[i]);
                        }
                    }

                    StreamConfigurationMap cameraConfigurationMap =
                            cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (null != cameraConfigurationMap) {
                        // Sizes are compared at both ends of the array, so the wider of the first
                        // and last entries is used whatever the sort order.
                        Size[] outputSizes = cameraConfigurationMap.getOutputSizes(ImageFormat.JPEG);
                        if (null == outputSizes) {
                            // This format is queried only when no JPEG sizes are reported.
                            outputSizes = cameraConfigurationMap.getOutputSizes(0x44363159);
                        }
                        if (outputSizes == null) {
                            width = -1;
                            height = -1;
                        } else {
                            // An empty size array throws here. The catch below still appends this
                            // camera's entry, using the width and height of the previous camera.
                            Size first = outputSizes[0];
                            if (outputSizes.length > 1) {
                                Size last = outputSizes[outputSizes.length - 1];
                                if (first.getWidth() > last.getWidth()) {
                                    width = first.getWidth();
                                    height = first.getHeight();
                                } else {
                                    width = last.getWidth();
                                    height = last.getHeight();
                                }
                            } else {
                                width = first.getWidth();
                                height = first.getHeight();
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtils2.logErrorThrowable(e);
                    printStackTrace(e);
                }
                sb.append(lensFacing);
                sb.append(StringDecoder.decode("5B","wwvwwuuwu"));
                sb.append(TextUtils.isEmpty(apertures) ? StringDecoder.decode("5B44","vuvwwvwvu") : apertures);
                sb.append(StringDecoder.decode("5A","vvwwvwuwv"));
                sb.append(formatFloat(focalLength));
                sb.append(StringDecoder.decode("59","uvvvuvuwu"));
                sb.append(width);
                sb.append(StringDecoder.decode("5B","wwvvwuwvw"));
                sb.append(height);
                cameraInfos.add(sb.toString());
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
            printStackTrace(e);
        }
        // Returns null rather than an empty array when no camera produced an entry, or when the
        // context or manager is missing.
        return cameraInfos.isEmpty() ?  null : cameraInfos.toArray(new String[cameraInfos.size()]);
    }

    private static String cleanSsid(String ssid) {
        return TextUtils.isEmpty(ssid) ? "" : ssid.replaceAll(StringDecoder.decode("54","vwwuvuvvv"), "");
    }

    public static String[] getWifiNetworks(Context context, int maxCount) {
        try {
            // Any one of the three permissions is enough. Without all of them, an empty array is
            // returned.
            if (hasPermission(context, StringDecoder.decode("16191305181F125B0512051A1E04051F1A1B593634343225252A363836252432293A3A3636233E3839","wwwwwvvuu"))
                    || hasPermission(context, StringDecoder.decode("17191104181F1259071305181F04051F18195836363532252528313F3930293B393536233F383B","vwuvwvvww"))
                    || hasPermission(context, StringDecoder.decode("161B1105191E1358051207181E05041E191B5934363433242429223E333C282523362230","wuuwvwwvu"))) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(StringDecoder.decode("021E101C","uwvuvvvww"));
                HashMap<String, String> networks = new HashMap<>();
                try {
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    if (null != scanResults && !scanResults.isEmpty()) {
                        for (ScanResult result : scanResults) {
                            if (!TextUtils.isEmpty(result.SSID) && !networks.containsKey(result.SSID)) {
                                networks.put(cleanSsid(result.SSID), result.BSSID);
                                // A maxCount of 0 or less never equals the size, so no limit
                                // applies.
                                if (networks.size() == maxCount) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtils2.logErrorThrowable(e);
                    printStackTrace(e);
                }
                // Configured networks are read only when the scan produced nothing.
                if (networks.isEmpty()) {
                    List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                    if (null != configuredNetworks && !configuredNetworks.isEmpty()) {
                        for (WifiConfiguration configuration : configuredNetworks) {
                            if (!TextUtils.isEmpty(configuration.SSID) && !networks.containsKey(configuration.SSID)) {
                                networks.put(cleanSsid(configuration.SSID), configuration.BSSID);
                                if (networks.size() == maxCount) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!networks.isEmpty()) {
                    String[] entries = new String[networks.size()];
                    int index = 0;
                    // Entries come out in HashMap order, not scan order. A missing BSSID is
                    // written as an empty string.
                    for (String ssid : networks.keySet()) {
                        StringBuilder sb = new StringBuilder().append(ssid)
                                .append(StringDecoder.decode("5B","wwvwuuuvu"));
                        String bssid = networks.get(ssid);
                        if (TextUtils.isEmpty(bssid)) {
                            bssid = "";
                        }
                        entries[index++] = sb.append(bssid).toString();
                    }
                    return entries;
                }
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
            printStackTrace(e);
        }
        return new String[0];
    }

    public static int compareSegments(String[] values) {
        int mask = 0;
        // The result is 0 unless there are exactly two non-empty values. Segment 0 is never
        // compared.
        if (null != values && values.length == 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
            String[] first = values[0].split(StringDecoder.decode("59","uuvuvwwvv"));
            String[] second = values[1].split(StringDecoder.decode("5B","wuuuwuwuu"));
            // Both values must split into exactly five parts. The two split separators use
            // separate decode calls, so they are not assumed to be the same.
            if (null != first && null != second && first.length == 5 && second.length == 5) {
                // bit (i - 1) is set when segment i of both values is equal
                for (int i = 1; i < first.length; i++) {
                    if (!TextUtils.isEmpty(first[i]) && !TextUtils.isEmpty(second[i]) && TextUtils.equals(first[i], second[i])) {
                        // Subtraction binds tighter than shift, so this is 1 << (i - 1). Only
                        // segments 1 to 4 are compared, which gives a mask from 0 to 15. For
                        // example, equal segments 1 and 3 give 0b0101 = 5.
                        mask |= 1 << i - 1;
                    }
                }
            }
        }
        return mask;
    }

    public static Pair<String[], Long> getInputMethodPackages(Context context, boolean checkKnownPackage) {
        long packageHits = 0;
        try {
            String item;
            // Returns at most 10 distinct input-method packages, along with the known-package hit
            // mask. On failure the result is an empty array with the hits gathered so far.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode("1E1B060202281810021F1A12","wuvwvwuuv"));
            List<InputMethodInfo> methods = imm.getInputMethodList();
            List<String> packageList = null;
            if (checkKnownPackage) {
                int configId = 0x1012;
                packageList = getConfigList(configId, knownPackages);
            }
            if (null == methods || methods.isEmpty()) {
                return new Pair<>(new String[0], packageHits);
            }

            ArrayList<String> packages = new ArrayList<>();
            for (InputMethodInfo info : methods) {
                item = info.getPackageName();
                if (!TextUtils.isEmpty(item) && !packages.contains(item)) {
                    if (checkKnownPackage) {
                        int index = packageList.indexOf(item);
                        if (index >= 0) {
                            // The bit number is the package's position in packageList, so the
                            // order of knownPackages fixes which bit each known package sets. The
                            // long literal keeps shifts above 31 from wrapping at int width. With
                            // five defaults and the 64-entry cap, the index fits in the long.
                            packageHits |= 0x0001L << index;
                        }
                    }
                    packages.add(item);
                    if (packages.size() == 10) {
                        break;
                    }
                }
            }
            return new Pair<>(packages.toArray(new String[packages.size()]), packageHits);
        } catch (Throwable e) {
        }
        return new Pair<>(new String[0], packageHits);
    }

    /**
     * Returns true when the component is in any disabled state. It returns false when the
     * component is enabled or in its default state, and also on failure.
     */
    public static boolean isComponentEnabled(Context context, PackageManager pm, Class<?> cls) {
        int state;
        if (null == context || null == pm || null == cls) {
            return false;
        }
        try {
            state = pm.getComponentEnabledSetting(new ComponentName(context, cls));
            return PackageManager.COMPONENT_ENABLED_STATE_DISABLED == state
                   || PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER == state
                   || PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED == state
                   ? true
                   : false;
        } catch (Throwable e) {
            DeviceInfo.printStackTrace(e);
        }
        return false;
    }

    /**
     * There are three sources, each tried only when the previous one gave an empty value or one
     * with a rejected prefix. Build.getSerial with permission is used on API 26 and up, then a
     * reflective property read, then Build.SERIAL.
     */
    public static String getDeviceSerial(Context context) {
        String serial = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (DeviceInfo.hasPermission(context, StringDecoder.decode("14191105181C1359051005181E04061E181B5B253036332A273F3A3B322A2423342332","uwuwwuwwu"))) {
                try {
                    serial = Build.getSerial();
                } catch (Throwable e) {
                    LogUtils2.logErrorThrowable(e);
                }
            }
        }

        if (TextUtils.isEmpty(serial) || serial.startsWith(StringDecoder.decode("031B1E1B18001B","vuuuwwuuu"))) {
            try {
                Class<?> c = Class.forName(StringDecoder.decode("17191205191C125B180559250E05011318270418061204011F1004","vwvwvuvuw"));
                Method get = c.getMethod(StringDecoder.decode("121003","uuwuwwvwv"), String.class);
                serial = (String)get.invoke(c, StringDecoder.decode("051A580412051E141A191A","wuvwwwwuv"));
            } catch (Throwable e) {
                LogUtils2.logErrorThrowable(e);
                printStackTrace(e);
            }
        }

        if (TextUtils.isEmpty(serial) || serial.startsWith(StringDecoder.decode("021B1D19180118","wuvwwvvvw"))) {
            try {
                serial = Build.SERIAL;
            } catch (Throwable e2) {
                LogUtils2.logErrorThrowable(e2);
            }
        }
        return serial;
    }

    public static String queryProviderColumn(Context context) {
        Cursor c = null;
        try {
            Uri uri = Uri.parse(StringDecoder.decode("151919031318034D5A5915181A58101614101419181C581D160314181759070419011E11130459360202051E1703021E18183F13270719001E131304","vvwwvvwwu"));
            c = context.getContentResolver().query(uri, new String[]{StringDecoder.decode("141F11","uvuwuwuwv")}, null, null, null);
            if (null != c && c.moveToFirst()) {
                return c.getString(c.getColumnIndex(StringDecoder.decode("161E13","wwwwwwwuv")));
            }
        } catch (Throwable e) {
        } finally {
            IoUtils.closeQuietly(c);
        }
        return "";
    }

    public static String getHexIdFromProvider(Context context) {
        Cursor c = null;
        String item = "";
        try {
            Uri uri = Uri.parse(StringDecoder.decode("15191902101B024F5A5915181B5B12191A121A1359171B11041A1C12581005135B11061004001E151006","vvwvuuvuu"));
            String item2 = StringDecoder.decode("141911041A1C11291C11","uwuvuuuvu");
            c = context.getContentResolver().query(uri, null, null, new String[]{item2}, null);
            LogUtils2.logDebug(StringDecoder.decode("2543415A","vwuvwuuvu") + (null == c));
            if (null != c) {
                if (c.moveToFirst() && c.getColumnCount() >= 2) {
                    item = c.getString(1);
                    // The second column is parsed as a decimal long and turned into upper-case
                    // hex. For example, 255 gives "FF", and -1 gives "FFFFFFFFFFFFFFFF". A value
                    // that does not parse yields "".
                    item = Long.toHexString(Long.parseLong(item));
                    c.close();
                    item = item.toUpperCase().trim();
                }
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
            DeviceInfo.printStackTrace(e);
            item = "";
        } finally {
            IoUtils.closeQuietly(c);
        }
        return item;
    }

    /**
     * Returns up to five distinct top-activity packages joined by commas, plus the hit mask. On
     * failure the result holds whatever was gathered so far.
     */
    public static Pair<String, Long> getRunningTaskPackages(Context context, boolean checkKnownPackage) {
        long hits = 0;
        StringBuilder sb = new StringBuilder();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode("1715011C031F020F","vvuuuvvvv"));
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(50);
            List<String> packageList = null;
            if (checkKnownPackage) {
                packageList = getConfigList(0x1026, PackageUtils.stringList);
            }
            if (null != tasks && !tasks.isEmpty()) {
                String pn;
                int itemCount = 0;
                for (ActivityManager.RunningTaskInfo i : tasks) {
                    pn = i.topActivity.getPackageName();
                    if (!TextUtils.isEmpty(pn) && ("," + sb + ",").indexOf("," + pn + ",") < 0) {
                        if (checkKnownPackage) {
                            int index = packageList.indexOf(pn);
                            if (index >= 0) {
                                // The bit number is the package's position in the configured list.
                                // The long literal lets positions up to 63 get their own bit.
                                hits |= 0x0001L << index;
                            }
                        }
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        sb.append(pn);
                        if (++itemCount == 5) {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            printStackTrace(e);
        }
        return new Pair<>(sb.toString(), hits);
    }

    public static void reportInstalledReceiverPackages(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent key = new Intent(StringDecoder.decode("171911071A1E12591E1803101B01591714031F181B5B2536353C3631322A3431333333","vwuuuwvww"));
            Uri uri = Uri.parse(StringDecoder.decode("0716161E1612104D16181A5B100F14180719125901100401","wwuuwuuwu"));
            key.setData(uri);
            List<ResolveInfo> components = pm.queryBroadcastReceivers(key, 0);

            // The LinkedHashSet drops duplicates but keeps the order of the query.
            Set<String> packageList = new LinkedHashSet<>();
            for (ResolveInfo i : components) {
                packageList.add(i.activityInfo.packageName);
            }

            int hits = packageList.size();
            ReportManager.getInstance().reportValue(4383, hits);
            final int topBound = 5;
            // Only the last five packages are reported. For example, with 8 packages the sublist
            // is 3 to 8.
            if (hits <= topBound) {
                ReportManager.getInstance().reportValue(4384, new ArrayList<String>(packageList));
            } else {
                ReportManager.getInstance().reportValue(4384, (new ArrayList<String>(packageList)).subList(hits - topBound, hits));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The four results cover both sockets, only the second, only the first, and neither.
     */
    public static String getSocketStatus() {
        boolean firstSocketAvailable = isLocalSocketAvailable(StringDecoder.decode("0502131610131B02","vvuwwvuvu"));
        boolean secondSocketAvailable = isLocalSocketAvailable(StringDecoder.decode("050311061305001F1613","vwwuvwvvu"));

        String result;
        if (firstSocketAvailable && secondSocketAvailable) {
            result = StringDecoder.decode("44","wwuvvvuvv");
        } else if (secondSocketAvailable) {
            result = StringDecoder.decode("47","uwwuvwwvu");
        } else if (firstSocketAvailable) {
            result = StringDecoder.decode("41","uvuuvwuvv");
        } else {
            result = StringDecoder.decode("44","uvvvvwuuu");
        }
        return result;
    }

    public static String getActiveInterfaceName(Context context) {
        if (null == context) {
            return "";
        }
        String interfaceName = "";
        try {
            ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            if (!interfaces.isEmpty()) {
                String name;
                Iterator<NetworkInterface> iterator = interfaces.iterator();
                NetworkInterface ni;
                String pattern = StringDecoder.decode("5D0100190A07060609050501075F2C465B4C285F51","uuuwvwvvu");
                while (iterator.hasNext()) {
                    ni = iterator.next();
                    // The first interface that is up and whose name matches the pattern wins.
                    if (ni.isUp()) {
                        name = ni.getName();
                        if (TextUtils.isEmpty(name)) {
                            name = ni.getDisplayName();
                        }
                        if (!TextUtils.isEmpty(name) && name.matches(pattern)) {
                            interfaceName = name;
                            break;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            LogUtils2.logErrorThrowable(e);
            printStackTrace(e);
        }
        if (TextUtils.isEmpty(interfaceName)) {
            // The network scan runs only when no interface matched and the permission is held. The
            // first connected VPN network sets a fixed label.
            if (hasPermission(context, StringDecoder.decode("141B1307191C115B0510071A1C05061C1A1B5B3434363326262A3B3021203A243E2A2621342132","uuwuvuuuu"))) {
                try {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode("151A19181215011C031F010E","vuwvwvuuu"));
                    Network[] allnetworks = cm.getAllNetworks();
                    if (null != allnetworks && allnetworks.length > 0) {
                        for (Network network : allnetworks) {
                            if (cm.getNetworkInfo(network).isConnected()) {
                                NetworkCapabilities networkcapabilities = getNetworkCapabilitiesCompat(cm,network);
                                if (networkcapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                    interfaceName = StringDecoder.decode("01061B","wvuuwwuvw");
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable error) {
                    LogUtils2.logErrorThrowable(error);
                    printStackTrace(error);
                }
            }
        }
        return interfaceName;
    }

    public static String getSecureSettingValue(Context context) {
        String id="";
        try {
            // Settings.Secure.getString returns null for an absent key, so the result may be null.
            id = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode("1711031205011F041C18122A1E13","vuuwwuvwu"));
        } catch (Throwable e) {
        }
        return id;
    }

    public static String getUsbDevices(Context context) {
        try {
            UsbManager usbManager = (UsbManager) context.getSystemService(StringDecoder.decode("000617","uuuvwvvwv"));
            if (null != usbManager) {
                HashMap<String, UsbDevice> deviceMap = usbManager.getDeviceList();
                usbManager.getAccessoryList();
                deviceMap.isEmpty();
                return "";
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return "";
    }

    public static String getFirstInstallTime(Context context) {
        if (null == context) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            String pn = context.getPackageName();
            if (null != pm && !TextUtils.isEmpty(pn)) {
                PackageInfo packageInfo = pm.getPackageInfo(pn, 0);
                if (null != packageInfo) {
                    // The install time is returned in milliseconds as a decimal string. Any
                    // failure returns "".
                    return String.valueOf(packageInfo.firstInstallTime);
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public static boolean isGlobalSettingEnabled(Context context) {
        int v0 = Settings.Global.getInt(context.getContentResolver(),
                StringDecoder.decode("161E05061A141B12291A181313291A1B","wwwvvuuwv"), 0);
        return v0 != 0;
    }

    // uids in the 90000-99999 range of each user are used by isolated processes
    public static boolean isIsolatedProcess() {
        // Worked numbers for the modulo: uid 1099005 gives 99005, so it is isolated; uid 10123
        // gives 10123, so it is not. The modulo strips the per-user offset, so the same test works
        // for every user.
        return Os.getuid() % 100000 >= 90000;
    }

    @SuppressLint("MissingPermission")
    public static LocationMockType.State hasMockPermission(Context context) {
        LocationMockType.State result = LocationMockType.State.NONE;
        try {
            // Below API 23 only the secure setting is compared. From API 23 on, the last known
            // fixes of the enabled providers are inspected instead.
            if (Build.VERSION.SDK_INT<23) {
                String settingValue = Settings.Secure.getString(context.getContentResolver(),
                        StringDecoder.decode("1A1A161E28191A1414031C1A1B","wuuuwuuwu"));
                if (TextUtils.equals(StringDecoder.decode("47","vuuwuvvvv"), settingValue)) {
                    result = LocationMockType.State.SETTING_MATCHED;
                }
            } else {
                boolean locationPermission = hasPermission(context, StringDecoder.decode("161B1207181E13590512071B1C04041E181B5934353632242428333E3B332A3B383436213E3A38","wuvuwwwwu"));
                locationPermission = locationPermission || hasPermission(context, StringDecoder.decode("141B11041A1C1258071007181F06061F19195B34363530262529343A342725302A3A393434213C393B", "uuuvuuvvw"));
                // Without either location permission the result stays NONE.
                if (!locationPermission) {
                    return result;
                }
                LocationManager lm = (LocationManager)context.getSystemService(StringDecoder.decode("1A191617021E1A1B","vvuvvwuuv"));
                Location lastKnownLocation = null;
                List<String> pl = lm.getProviders(true);
                if (null == pl) {
                    return result;
                }
                for (String i : pl) {
                    lastKnownLocation = lm.getLastKnownLocation(i);
                    if (null != lastKnownLocation) {
                        // Stops at the first provider whose last known location reports a mock
                        // provider.
                        if (lastKnownLocation.isFromMockProvider()) {
                            result = LocationMockType.State.MOCK_PROVIDER;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            printStackTrace(e);
        }
        return result;
    }

    public static void checkMockLocation(Context context, MockLocationCallback callback) {
        try {
            if (!hasPermission(context, StringDecoder.decode("161B1104191C1158071207181F05061C19195934363533262629313E3B30293A3A3637233E3A3B","wuuvvuuvw"))
                    && !hasPermission(context, StringDecoder.decode("14191205191F11580510051B1E05051C191B5B36353433252629363A362424332939393634233F3838","uwvwvvuvu"))) {
                // The callback gets false when neither location permission is held or when setup
                // fails.
                if (null != callback) {
                    callback.onDetect(false);
                }
                return;
            }

            Task<Location> task = LocationServices.getFusedLocationProviderClient(context).getLastLocation();
            OnSuccessListener<Location> listener = new OnSuccessListener<Location>() {

                @Override
                public void onSuccess(Location location) {
                    handleLocation(location);
                }

                void handleLocation(Location location) {
                    try {
                        // A null last location and a failed task never invoke the callback, so
                        // callers cannot rely on getting an answer.
                        if (null != location) {
                            callback.onDetect(location.isFromMockProvider());
                        }
                    } catch (Throwable e) {
                        printStackTrace(e);
                    }
                }
            };
            task.addOnSuccessListener(listener);
        } catch (Throwable e) {
            printStackTrace(e);
            if (null != callback) {
                callback.onDetect(false);
            }
        }
    }

    public interface MockLocationCallback {
        void onDetect(boolean isMock);
    }

    public static int getMetaDataValue() {
        // -1 means the value has not been read yet. A failure caches 0 so the read is not retried,
        // but a null context returns 0 without caching, so a later call tries again.
        if (cachedMetaValue < 0) {
            try {
                Context context = RiskTokenManager2.getInstance().getAppContext();
                if (null == context) {
                    return 0;
                }
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A missing metadata bundle throws, and the catch then caches 0.
                cachedMetaValue = info.metaData.getInt(StringDecoder.decode("262625273323293627253F32","uvvwwwvww"), 0);
            } catch (Throwable e) {
                cachedMetaValue = 0;
            }
        }
        return cachedMetaValue;
    }

    public static String getCombinedDeviceId(Context context) {
        String interfaceName = getActiveInterfaceName(context);
        String sps = getSystemPropertiesSummary();
        String ret = "";
        // Only whether an interface was found matters; its name is not included. The result is
        // sps, or label + sep + sps, or just the label.
        if (TextUtils.isEmpty(interfaceName)) {
            if (!TextUtils.isEmpty(sps)) {
                ret = sps;
            }
        } else {
            if (!TextUtils.isEmpty(sps)) {
                ret = StringDecoder.decode("5A","vvwwvwvwv") + sps;
            }
            ret = StringDecoder.decode("01061B","wvuuuwwww") + ret;
        }
        return ret;
    }

    public static int countMatchingFiles() {
        try {
            File folder = new File(StringDecoder.decode("5A060E06581212031F1610045A040F040113185A14050259","uuwuwvwuv"));
            File[] files = folder.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches(StringDecoder.decode("1406002E47584C285D","wvuuwuuuv"), pathname.getName());
                }
            });
            // A null listing counts as 0 matches, but an exception returns 1.
            return files != null ? files.length : 0;
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return 1;
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Class<?> clz = Class.forName(StringDecoder.decode("141B1305191F115B151A1B031218025B36191B01120F02","uuwwvvuuv"));
                Method paramMethod = clz.getMethod(StringDecoder.decode("141D10151E26121A102710071B1C06041F1919","wuuvuuwvv"), String.class);
                // The permission check runs reflectively on the context. A return of 0 means
                // granted; anything that is not an Integer counts as denied.
                Object retObj = paramMethod.invoke(context, permission);
                if (!(retObj instanceof Integer)) {
                    granted = false;
                } else {
                    int ret = (Integer)retObj;
                    granted = ret == 0;
                }
            } else {
                PackageManager pm = context.getPackageManager();
                // Below API 23 the package manager check is used instead. Any failure on either
                // path reports the permission as not granted.
                granted = PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, context.getPackageName());
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return granted;
    }

    public static NetworkCapabilities getNetworkCapabilitiesCompat(ConnectivityManager connectivityManager, Network network) {
        // The proxied path is used while the proxy is enabled. Otherwise a throwing direct call
        // returns null.
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            ConnectivityStateCallback.getInstance();
            return ConnectivityStateCallback.fetchNetworkCapabilities(connectivityManager, network);
        } else {
            try {
                return connectivityManager.getNetworkCapabilities(network);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
