/*
 * Gathers process, integrity and device signals for a risk report and passes them to
 * ReportManager. run() first calls collectRootChecks, which uses shell commands through
 * execAndRead to find the app's uid and look for several process entries under it, and checks
 * where a file descriptor opened in the app data directory resolves. The outcome is reported as a
 * flag plus a JSON detail, and the process-status entry is read into processInfo before that map
 * goes to HookDetector. When the constructor flag is true, collectDeviceInfo then fills deviceInfo
 * with build fields, identifiers and advertising-ID data. Whichever of the two maps are non-empty
 * are reported together as one list, and each step catches its own failures so the later steps
 * still run.
 */
package com.dalveren.shpssdk.risk.task.collector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.dalveren.shpssdk.model.ReportFields;
import com.dalveren.shpssdk.model.StringMap;
import com.dalveren.shpssdk.log.writer.IoUtils;
import com.dalveren.shpssdk.risk.AdIdHelper;
import com.dalveren.shpssdk.risk.PhoneIdentifiers;
import com.dalveren.shpssdk.risk.JsonUtils;
import com.dalveren.shpssdk.risk.PackageUtils;
import com.dalveren.shpssdk.risk.task.SdkModule;
import com.dalveren.shpssdk.risk.task.ReportManager;
import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.risk.DeviceInfo;
import com.dalveren.shpssdk.ntp.TimeChangeMonitor;
import com.dalveren.shpssdk.risk.RiskAppScanner;
import com.dalveren.shpssdk.risk.RiskTokenManager2;
import com.dalveren.shpssdk.risk.HookDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoCollector implements SdkModule {
    /**
     * Holds the process-status entry written by readProcessStatus. The same instance is handed to
     * HookDetector.detect and later becomes the first element of the report list in run.
     */
    private final StringMap processInfo;
    private final StringMap deviceInfo;
    /**
     * Fixed at construction and only read in run, where it decides whether collectDeviceInfo runs
     * at all.
     */
    private final boolean includeDeviceInfo;

    public static final String TAG =
            com.dalveren.shpssdk.strings.StringDecoder.decode("3225", "vwwvuwuuw");

    public SystemInfoCollector(boolean collectDeviceInfo) {
        processInfo = new StringMap(0);
        deviceInfo = new StringMap(1);
        includeDeviceInfo = collectDeviceInfo;
    }

    // Stack traces are suppressed: these stand in for printStackTrace().
    public static void INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(Exception e) {}

    public static void INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(Throwable e) {}

    public static void INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(JSONException e) {}

    /**
     * Runs a command and takes the text that starts four characters after the last occurrence of
     * one marker and ends at the last occurrence of a second marker, or at the end of the output.
     * Newlines are removed, and if only digits remain, 10000 is subtracted and the result is
     * formatted with a pattern. For example, digits "10123" give 123, which is then passed to
     * String.format. Empty output, a missing first marker or non-digit text all yield "".
     */
    private String getAppUid() {
        String uid = "";
        String output = execAndRead(com.dalveren.shpssdk.strings.StringDecoder.decode("1414015658070719155806101A1158161104180005", "wuuvwwuvv"));
        if (output.length() == 0) {
            return uid;
        }
        int i = output.lastIndexOf(com.dalveren.shpssdk.strings.StringDecoder.decode("001E12", "uwvuvuvvw"));
        int j = output.lastIndexOf(com.dalveren.shpssdk.strings.StringDecoder.decode("59051F13", "vuvwuwuuv"));
        if (i < 0) {
            return uid;
        }
        // A second marker that is absent (-1) or sits at position 0 is treated as the end of the
        // output, so the slice runs to the last character.
        if (j == -1 || j == 0) {
            j = output.length();
        }
        // This slice sits before the try, so an end index below i + 4 throws here, and the
        // exception propagates up to collectRootChecks' catch.
        String str = output.substring(i + 4, j);
        try {
            str = str.replaceAll("\n", "");
            if (isNumeric(str)) {
                // A digit string too long for an int makes valueOf throw NumberFormatException.
                // That is caught below, and uid stays "".
                int num = Integer.valueOf(str);
                uid = String.format(Locale.ENGLISH, com.dalveren.shpssdk.strings.StringDecoder.decode("024729175013", "wwvvuwuuu"), num - 10000);
            }
        } catch (Exception e) {
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
        }
        return uid;
    }

    /**
     * Runs a command built around this process's pid and scans its output line by line. It keeps
     * the line that starts with procStatePattern, strips the pattern and any regex matches, and
     * stores the rest in processInfo. Returns true only when a value was stored, meaning it was
     * non-empty and not equal to the one excluded value.
     */
    private boolean readProcessStatus() {
        String pid = String.valueOf(android.os.Process.myPid());
        Process process = null;
        BufferedReader reader = null;
        try {
            String cmd = com.dalveren.shpssdk.strings.StringDecoder.decode("1614025559060718155A", "uuvuvvuwv") + pid + com.dalveren.shpssdk.strings.StringDecoder.decode("59060114020205", "vuuuvwvvu");
            process = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String procStatePattern = com.dalveren.shpssdk.strings.StringDecoder.decode("220717161204271F114C", "vuvuwvwvu");
            String procState = "";
            String line;
            // Reading stops at end of output or at the sentinel line. Each later matching line
            // overwrites procState, so the last match before the sentinel wins.
            while ((line = reader.readLine()) != null && !line.equals(com.dalveren.shpssdk.strings.StringDecoder.decode("19031A1A", "wvvvwuuuv"))) {
                if (line.startsWith(procStatePattern)) {
                    procState = line;
                }
            }

            if (!TextUtils.isEmpty(procState)) {
                procState = procState.trim().replace(procStatePattern, "").replaceAll(com.dalveren.shpssdk.strings.StringDecoder.decode("29065D", "uuwwwwwuw"), "");

                if (!TextUtils.isEmpty(procState) && !procState.equals(com.dalveren.shpssdk.strings.StringDecoder.decode("45", "uuuuvuuww"))) {
                    processInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("3A474E", "uvvvuvvuv"), procState);
                    // Returning here skips the explicit close below, but the finally block still
                    // closes the reader and destroys the process.
                    return true;
                }
            }
            reader.close();
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(reader);
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Opens a fixed file name under path and reads the descriptor's integer field by reflection.
     * It formats that number into a link path and resolves the link with readSymbolicLink. If the
     * resolved last segment matches the file name, a sibling path is built and a readable result
     * adds one detail entry. Any other last segment records the expected and found names under a
     * different key. Returns true only on those two recording branches; exceptions leave it false.
     */
    private boolean checkFileDescriptorLink(String path, JSONObject feature) {
        // Files.readSymbolicLink needs API 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        if (TextUtils.isEmpty(path)) {
            return false;
        }
        FileOutputStream fos = null;
        boolean risk = false;
        JSONObject detail = new JSONObject();
        String fosPath = "";
        try {
            fosPath = path + File.separator + com.dalveren.shpssdk.strings.StringDecoder.decode("040C2901120502", "wvvuwvvuw");
            // FileOutputStream creates the file if it is absent and truncates it if it exists, so
            // this call writes to the data directory.
            fos = new FileOutputStream(fosPath);
            FileDescriptor fd = fos.getFD();
            Class<?> clazzFd = fd.getClass();
            Field field = clazzFd.getDeclaredField(com.dalveren.shpssdk.strings.StringDecoder.decode("11100514051E05021807", "uuvwwwuvw"));
            // setAccessible lets the reflective read go ahead whatever the field's access
            // modifier. If the platform refuses, the exception lands in the catch below.
            field.setAccessible(true);
            // The unboxing cast throws ClassCastException, which is caught below, if the field
            // does not hold an Integer.
            int fdV = (Integer) field.get(fd);
            String linkPath = String.format(Locale.ENGLISH, com.dalveren.shpssdk.strings.StringDecoder.decode("5A05041A165A06101B135A10115A5011", "uuvuuuuuw"), fdV);
            linkPath = Files.readSymbolicLink(Paths.get(linkPath)).toString();

            // Taking the substring from lastIndexOf(separator) keeps the leading separator, so a
            // link "/a/b/name" compares as "/name". A link with no separator gives substring(-1),
            // which throws and is caught.
            if (linkPath.substring(linkPath.lastIndexOf(File.separator)).equals(File.separator + com.dalveren.shpssdk.strings.StringDecoder.decode("040C2901120502", "wvvuwvvuw"))) {
                linkPath = linkPath.replace(com.dalveren.shpssdk.strings.StringDecoder.decode("040C2901120502", "wvvuwvvuw"), com.dalveren.shpssdk.strings.StringDecoder.decode("5B58", "uvwuwvwuu"));
                File fdFileGot = new File(linkPath);
                if (fdFileGot.canRead()) {
                    detail.put(com.dalveren.shpssdk.strings.StringDecoder.decode("1113", "wwvvvwuvw"), com.dalveren.shpssdk.strings.StringDecoder.decode("33313527", "uuvuuwwwv"));
                    feature.put(com.dalveren.shpssdk.strings.StringDecoder.decode("1113", "wwuuuuwvv"), detail);
                    risk = true;
                }
            } else {
                detail.put(com.dalveren.shpssdk.strings.StringDecoder.decode("1012", "vvuuuwuuv"), com.dalveren.shpssdk.strings.StringDecoder.decode("333B365B24384F", "uuuwwvuwu") + File.separator + com.dalveren.shpssdk.strings.StringDecoder.decode("040C2901120502", "wvvuwvvuw") + com.dalveren.shpssdk.strings.StringDecoder.decode("565B24254C", "vwvuvwvuv") + linkPath.substring(linkPath.lastIndexOf(File.separator)));
                feature.put(com.dalveren.shpssdk.strings.StringDecoder.decode("1013", "vwvwvuvww"), detail);
                risk = true;
            }
        } catch (Exception e) {
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
            try {
                detail.put(com.dalveren.shpssdk.strings.StringDecoder.decode("11122812", "wvwwvwvuu"), e.getMessage());
            } catch (JSONException ex) {
                INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(ex);
            }
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return risk;
    }

    /**
     * Both checks write into the one shared feature object. Key 4238 always gets a boolean, while
     * 4239 gets the JSON only when at least one check flagged. readProcessStatus runs before
     * HookDetector.detect so that processInfo already holds its entry when it is passed in.
     */
    private void collectRootChecks() {
        try {
            Context ctx = RiskTokenManager2.getInstance().getAppContext();
            JSONObject feature = new JSONObject();
            boolean riskMultiProc = checkMultipleProcessEntries(feature);
            // The two checks sit in separate statements, so both always run and each can add its
            // own detail even when the first has already flagged.
            boolean riskFd = checkFileDescriptorLink(ctx.getApplicationInfo().dataDir, feature);
            if (riskMultiProc || riskFd) {
                ReportManager.getInstance().reportValue(4238, true);
                ReportManager.getInstance().reportValue(4239, feature.toString());
            } else {
                ReportManager.getInstance().reportValue(4238, false);
            }
            readProcessStatus();
            HookDetector.getInstance().detect(processInfo);
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
        }
    }

    /**
     * Returns true when more than one distinct process name runs under the app's uid and has an
     * existing path. For each output line whose first space-delimited token equals uid exactly,
     * the text after the last space becomes the name and is formatted into a path. Only the first
     * line per existing name is kept. For example, two lines naming "a" and "b", both with
     * existing paths, give size 2 and flag.
     */
    private boolean checkMultipleProcessEntries(JSONObject feature) {
        boolean risk = false;
        String uid = getAppUid();
        if (TextUtils.isEmpty(uid)) {
            return risk;
        }

        // An empty uid returns earlier, so a failed uid lookup means this second command never
        // runs.
        String ptinfo = execAndRead(com.dalveren.shpssdk.strings.StringDecoder.decode("0606", "vuwuwvvuv"));
        if (TextUtils.isEmpty(ptinfo)) {
            return risk;
        }

        String[] lines = ptinfo.split("\n");
        if (lines != null && lines.length > 0) {
            String name = "";

            Map<String, String> realProcesses = new HashMap<>();
            for (String line : lines) {
                // contains is only a cheap pre-filter. The exact comparison of the first token
                // below rejects lines where uid appears somewhere other than the first field.
                if (line.contains(uid)) {
                    int index = line.indexOf(" ");
                    // With no space the prefix is "", which never equals the non-empty uid, so
                    // such lines are skipped.
                    if (index < 0) {
                        index = 0;
                    }
                    String uidTmp = line.substring(0, index);
                    if (uidTmp.equals(uid)) {
                        index = line.lastIndexOf(" ");
                        // If the last space is at index 0 or absent, the whole line is used as the
                        // name.
                        if (index <= 0) {
                            index = 0;
                        } else {
                            index += 1;
                        }
                        name = line.substring(index, line.length());
                        String path = String.format(Locale.ENGLISH, com.dalveren.shpssdk.strings.StringDecoder.decode("59111401175A111703175A5006", "vuuuvuuvw"), name);
                        File pathFile = new File(path);
                        if (pathFile.exists()) {
                            if (!realProcesses.containsKey(name)) {
                                realProcesses.put(name, line);
                            }
                        }
                    }
                }
            }

            // Only the first ten kept lines are attached. Because the values come from a HashMap,
            // which ten they are is not defined by insertion order.
            if (realProcesses.size() > 1) {
                try {
                    JSONObject process = new JSONObject();
                    process.put(com.dalveren.shpssdk.strings.StringDecoder.decode("101C19011005", "vuuuuwwwu"), uid);
                    JSONArray infos = new JSONArray();
                    int count = 0;
                    StringBuilder processStr = new StringBuilder();
                    for (String value : realProcesses.values()) {
                        infos.put(value);
                        processStr.append(value);
                        processStr.append(com.dalveren.shpssdk.strings.StringDecoder.decode("5B", "wuwwvvwwv"));
                        if (++count == 10) {
                            break;
                        }
                    }
                    process.put(com.dalveren.shpssdk.strings.StringDecoder.decode("1B1C181204", "wuvwwuwvv"), infos);
                    feature.put(com.dalveren.shpssdk.strings.StringDecoder.decode("031E13", "vwwwvwuwv"), process);
                    // size > 1 guarantees at least one value was appended, so there is always a
                    // trailing one-character separator here to drop.
                    processStr.deleteCharAt(processStr.length() - 1);
                    // The joined lines go out under 4256 right away, apart from the 4238/4239
                    // reports that collectRootChecks makes later.
                    ReportManager.getInstance().reportValue(4256, processStr.toString());
                    risk = true;
                } catch (Exception e) {
                    INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
                }
            }
        }
        return risk;
    }

    /**
     * Returns false for null or empty input and for any character that fails Character.isDigit,
     * and true otherwise.
     */
    private boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns "" for a null stream. Otherwise it accumulates 512-byte reads until read returns -1.
     * A read of zero bytes adds nothing and the loop goes on. On an exception, the text gathered
     * so far is returned instead of being discarded.
     */
    private static String readStream(BufferedInputStream bis) {
        if (bis == null) {
            return "";
        }
        int nread = 0;
        int bufferSize = 512;
        byte[] buffer = new byte[bufferSize];
        StringBuilder result = new StringBuilder();
        try {
            // The loop keeps reading until the end of the stream. Each chunk is
            // decoded on its own with the default charset.
            do {
                nread = bis.read(buffer);
                if (nread > 0) {
                    result.append(new String(buffer, 0, nread));
                }
            } while (nread != -1);
        } catch (Exception e) {
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
        }
        return result.toString();
    }

    /**
     * Returns the whole stdout of the command, or "" for an empty command, a null stream or any
     * exception. The return value at 320 is fully computed, with the stream read to its end,
     * before finally closes the stream and destroys the process. The exit code is never checked.
     */
    private String execAndRead(String cmdStr) {
        if (TextUtils.isEmpty(cmdStr)) {
            return "";
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmdStr);
            InputStream inputStream = process.getInputStream();
            if (inputStream == null) {
                return "";
            } else {
                return readStream(new BufferedInputStream(inputStream));
            }
        } catch (Exception e) {
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
        } finally {
            if (process != null) {
                IoUtils.closeQuietly(process.getInputStream());
                process.destroy();
            }
        }
        return "";
    }

    /**
     * Writes each field into deviceInfo in sequence inside a single try. An exception from any
     * getter skips every field after it, while the ones already written stay in the map.
     */
    private void collectDeviceInfo() {
        try {
            Context ctx = RiskTokenManager2.getInstance().getAppContext();
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("2545", "vvvwvwwvv"), DeviceInfo.getDeviceSerial(ctx));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("254F", "vvuwuvwuu"), DeviceInfo.sanitizeString(Build.MANUFACTURER));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("244745", "wvuvwvwwv"), DeviceInfo.sanitizeString(DeviceInfo.getModel()));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("264644", "uwvuvuuwv"), Build.VERSION.RELEASE);
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("264640", "uwwwwvvvw"), DeviceInfo.invokePublicGetter());
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("254346", "vwvwvuwvu"), String.valueOf(RiskAppScanner.isGlobalSettingEnabled(ctx)));
            String[] abis = DeviceInfo.getSupportedAbis();
            // The first ABI goes under one key. The second ABI, or "" when there is only one, goes
            // under another. A null or empty ABI array puts "" under two other keys.
            if (abis != null && abis.length > 0) {
                deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("24474E", "wvwvwuvwv"), abis[0]);
                if (abis.length > 1) {
                    deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("264546", "uwvvvwuuw"), abis[1]);
                } else {
                    deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("264545", "uwuwuuwvv"), "");
                }
            } else {
                deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("25464E", "vwwwwwvww"), "");
                deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("244546", "wwvuvuwvw"), "");
            }
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("264444", "uvuwvwuvw"), "" + DeviceInfo.countMatchingFiles());
            String systemprop = DeviceInfo.invokeDeclaredGetter();
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("254543", "vwuvuvvuv"), systemprop);
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("24474E", "wuvvuuwwu"), DeviceInfo.getUsbDevices(ctx));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("254047", "vvvuuvvvu"), DeviceInfo.getAppSignatureHash(ctx));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("254240", "vvvvuuwww"), PhoneIdentifiers.getNetworkTypes(ctx));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("26434D", "uvuwvuuwv"), PhoneIdentifiers.getSimSerials(ctx));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("254242", "vvuwuvvww"), Build.getRadioVersion());
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("24414D", "wuuwwvuwv"), String.valueOf(Build.DISPLAY));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("26434C", "uvuvuvuvu"), String.valueOf(Build.BOARD));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("254047", "vvwuvvwuv"), String.valueOf(Build.DEVICE));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("25424F", "vvvvuuuuv"), "" + Build.TIME);
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("244246", "wwvvuvuww"), Build.TAGS);
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("244247", "wwvwwuwvu"), Build.HARDWARE);
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("264047", "uuuwvuwuu"), Build.BRAND);
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("264345", "uvvvwvvwv"), Build.PRODUCT);
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("25444E", "vvwvwvwuw"), "" + TimeChangeMonitor.getCurrentTimeMillis());
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("244D4F", "wuvvvwwuv"), "" + Build.VERSION.SDK_INT);
            // The result of a single file-existence check picks between two one-character values
            // for this key.
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("394647", "vuvwvvwuw"), PackageUtils.fileExists(com.dalveren.shpssdk.strings.StringDecoder.decode("5A040E060213185A1B1C1558191F141D1A02111E191C58051A", "uwwuvvuuw")) ?
                    com.dalveren.shpssdk.strings.StringDecoder.decode("47", "vwvuwvuvw") : com.dalveren.shpssdk.strings.StringDecoder.decode("45", "uvwuvvvvw"));
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("11171E123307051805", "vvwvvuwww"), String.valueOf(AdIdHelper.getPlayServicesStatus(ctx)));
            // idPair is read through first and second without a null check. A null pair throws
            // into the catch, which drops only the two ad-ID fields because they are the last ones
            // written.
            Pair idPair = AdIdHelper.getAdIdPair(ctx);
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("11171F13", "vvvwuuuvw"), (String) idPair.second);
            deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("10171F13321817151A1212", "wvvwwvvwv"), String.valueOf(idPair.first));

        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_task_collectors_SystemInfoCollector_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
        }
    }

    /**
     * Runs synchronously and always returns null. Because the maps are final and set in the
     * constructor, only their emptiness decides what is sent. processInfo comes first in the list,
     * and when both maps are empty nothing is reported under 4152.
     */
    public Void run() {
        collectRootChecks();
        if (includeDeviceInfo) {
            collectDeviceInfo();
        }

        List<StringMap> payloads = new ArrayList<>();
        for (StringMap map : new StringMap[]{processInfo, deviceInfo}) {
            if (map != null && !map.getEntries().isEmpty()) {
                payloads.add(map);
            }
        }

        if (!payloads.isEmpty()) {
            ReportManager.getInstance().reportValue(4152, payloads);
        }
        return null;
    }

    /**
     * Does nothing, so collection happens only through execute or by calling run directly.
     */
    @Override
    public void start() {}

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void configure(HashMap map) {
    }

    /**
     * Delegates to run, so the result is always null.
     */
    @Override
    public Object execute() {
        return run();
    }

    /**
     * Writes into deviceInfo whatever includeDeviceInfo is set to. Calling it before run can make
     * deviceInfo non-empty, and then it is reported even when device collection is switched off.
     */
    public void addDefaultFields() {
        deviceInfo.putNonEmpty(com.dalveren.shpssdk.strings.StringDecoder.decode("254E45", "vwuvvuuvu"), JsonUtils.stringifyOrNull(new ReportFields().initDefaults()));
    }
}
