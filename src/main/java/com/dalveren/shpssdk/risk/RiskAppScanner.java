package com.dalveren.shpssdk.risk;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.accessibility.AccessibilityManager;

import com.dalveren.shpssdk.model.AppInfo2;
import com.dalveren.shpssdk.risk.task.ReportManager;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers accessibility services from the AccessibilityManager and from secure settings, drops
 * blocked entries, and reports the raw counts plus at most MAX_ITEMS entries per list.
 */
public class RiskAppScanner {
    /**
     * Cap on entries per reported list; the counts under 4201 are not capped.
     */
    private final static int MAX_ITEMS = 10;

    private final static List<String> KNOWN_PACKAGES = new ArrayList<>();

    static {
        // Decoding errors are swallowed, so the list may be left empty or partly filled, and
        // containsKnownPackage then matches less.
        try {
            KNOWN_PACKAGES.add(new String(Base64.decode(StringDecoder.decode("403E101A432E061A43413E5E42423046433A4021402E211B42073920", "vuuwvwwuv"), Base64.DEFAULT)));
            KNOWN_PACKAGES.add(new String(Base64.decode(StringDecoder.decode("431A0F3F402C260343413E5D40423144403A4021432C211A40043920", "vuvuvvuvv"), Base64.DEFAULT)));
        } catch (Throwable t) {
        }
    }

    private final static String[] BLOCKED_PREFIXES = new String[]{
            StringDecoder.decode("1618185812181812191059", "uwuvuwwuu"),
            StringDecoder.decode("14191B5B17191107181E1258", "wvvuvwuuw"),
            StringDecoder.decode("141A1B5904161B0400191258", "wuvwwwvwu"),
            StringDecoder.decode("161A1B590E1C14191A1C5B", "uuvwvuuvw"),
            StringDecoder.decode("1418185B1B1F001F58", "wwuuvvuvv"),
            StringDecoder.decode("1518185B041C1F181958", "vwuuuuwwv"),
            StringDecoder.decode("141A1A591F001600101E5B", "wuwwwuwwu"),
            StringDecoder.decode("161A1B5B1214131A1A1B5B", "uuvuvuvwu"),
            StringDecoder.decode("14181B59011C011858", "wwvwwuwwv"),
            StringDecoder.decode("16181B5B1A06051A5B", "uwvuuvuuu")};

    private final static String[] BLOCKED_NAME_PARTS = new String[]{
            StringDecoder.decode("160302181C1B0601161B1A", "wvvwuuuuw"),
            StringDecoder.decode("1400031A111E1A19", "uuwuwwvuw"),
            StringDecoder.decode("15161A19041014180412", "vwvuvuwwv")};

    private final static List<String> IGNORED_SERVICES = new ArrayList<String>() {
        {
            add(StringDecoder.decode("141A185B141A1E1E001607", "wuuuuvvww"));
            add(StringDecoder.decode("14191B5B171E0106051E15135B1402011A18160213", "wvvuuwuuu"));
            add(StringDecoder.decode("151A18591A1A141A141A1417591703011818170110", "vuuwvvuwu"));
            add(StringDecoder.decode("151A1A58031800041A1F1807041A", "vuwvuuuwv"));
        }
    };

    /**
     * True only when the global setting is above zero; a missing setting reads as 0, and any error
     * is logged and gives false.
     */
    public static boolean isGlobalSettingEnabled(Context context) {
        boolean flag = false;
        try {
            int event = Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode("1712172A13191414191312", "vvuuvwuvu"), 0);
            if (event > 0) {
                flag = true;
            }
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
        }
        return flag;
    }

    /**
     * Counts are reported before filtering, so they include blocked and duplicate-free entries
     * alike; the return value is also the unfiltered enabled count.
     */
    public static int reportServiceCounts(Context context) {
        List<AppInfo2> enabledList = getEnabledServices(context);
        List<AppInfo2> installedList = getInstalledServices(context);
        ReportManager.getInstance().reportValue(4201, enabledList.size() + StringDecoder.decode("29", "vvwwvwvvv") + installedList.size());
        List<AppInfo2> enabledFilteredList = new ArrayList<>();
        List<String> enabledStringList = new ArrayList<>();
        List<String> installedStringList = new ArrayList<>();
        if (context != null) {
            context.getPackageManager();
        }
        for (AppInfo2 value : enabledList) {
            // The cap is checked before the block test, so at most MAX_ITEMS unblocked entries are
            // kept.
            if (enabledFilteredList.size() == MAX_ITEMS) {
                break;
            }
            if (isBlocked(value)) {
                continue;
            }
            enabledFilteredList.add(value);
            enabledStringList.add(value.toString());
        }
        ReportManager.getInstance().reportValue(4199, enabledStringList);
        for (AppInfo2 value : installedList) {
            if (installedStringList.size() == MAX_ITEMS) {
                break;
            }
            // Relies on AppInfo2 equality, so an installed service already reported as enabled is
            // not sent twice; only the kept enabled entries are excluded.
            if (isBlocked(value) || enabledFilteredList.contains(value)) {
                continue;
            }
            installedStringList.add(value.toString());
        }
        ReportManager.getInstance().reportValue(4200, installedStringList);
        return enabledList.size();
    }

    /**
     * Get service info from accessibility services
     */
    private static List<AppInfo2> toServiceRefs(List<AccessibilityServiceInfo> sources) {
        // Entries lacking resolve info, service info, package or service name are skipped; for
        // duplicates the first occurrence wins.
        List<AppInfo2> refs = new ArrayList<>();
        if (sources == null || sources.isEmpty()) {
            return refs;
        }
        for (AccessibilityServiceInfo value : sources) {
            ResolveInfo resolveInfo = value.getResolveInfo();
            if (resolveInfo == null) {
                continue;
            }
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo == null) {
                continue;
            }
            String pkgName = serviceInfo.packageName;
            String svcName = serviceInfo.name;
            if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(svcName)) {
                continue;
            }
            AppInfo2 item = new AppInfo2(pkgName, svcName);
            // Duplicates are rejected before any extra details are attached, so a skipped item
            // does no further lookup work.
            if (refs.contains(item))
                continue;
            item.setResolveInfo(resolveInfo);
            item.scanSuspiciousPaths(value.packageNames);
            item.populateFrom(serviceInfo.applicationInfo);
            refs.add(item);
        }
        return refs;
    }

    /**
     * Returns an empty list when the context or the manager is null.
     */
    private static List<AppInfo2> getInstalledServices(Context context) {
        List<AppInfo2> refs = new ArrayList<>();
        if (null != context) {
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(StringDecoder.decode("1615151206051E151F1B1F020E", "wvvwuvwwv"));
            if (null != manager) {
                refs.addAll(toServiceRefs(manager.getInstalledAccessibilityServiceList()));
            }
        }
        return refs;
    }

    /**
     * Null or invalid items count as blocked, so they are never reported; tests run as package
     * prefix, then name part on the getVersion value, then exact package match.
     */
    private static boolean isBlocked(AppInfo2 item) {
        if (item == null || !item.isValid()) {
            return true;
        }
        boolean matched = false;
        String pkg = item.getPackageName();
        String svc = item.getVersion();
        for (String prefix : BLOCKED_PREFIXES) {
            if (pkg.startsWith(prefix)) {
                matched = true;
                break;
            }
        }
        if (!matched) {
            for (String token : BLOCKED_NAME_PARTS) {
                if (svc.contains(token)) {
                    matched = true;
                    break;
                }
            }
        }
        if (!matched) {
            matched = IGNORED_SERVICES.contains(pkg);
        }
        return matched;
    }

    /**
     * Null or empty input gives false; matching is exact, not by prefix.
     */
    public static boolean containsKnownPackage(String[] sourceList) {
        if (sourceList != null && sourceList.length > 0) {
            for (String pkg : sourceList) {
                if (KNOWN_PACKAGES.contains(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Merges the manager's enabled list with entries parsed from secure settings; settings entries
     * that duplicate a manager entry are dropped, so the richer manager entry is kept.
     */
    private static List<AppInfo2> getEnabledServices(Context context) {
        List<AppInfo2> refs = new ArrayList<>();
        if (null != context) {
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(StringDecoder.decode("1614161206041C141F1B1E010E", "wwuwuwuvv"));
            if (null != manager) {
                refs.addAll(toServiceRefs(manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)));
            }
            String enabledServices = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode("101914151910112A1616141004061C171C1B1C030C28061007031E161206", "uwuwuuuuw"));
            if (!TextUtils.isEmpty(enabledServices)) {
                // Entries are joined by ':', so a value holding two components yields two
                // candidates.
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                splitter.setString(enabledServices);
                while (splitter.hasNext()) {
                    String componentNameString = splitter.next();
                    if (TextUtils.isEmpty(componentNameString)) {
                        continue;
                    }
                    // Split at the first separator only; entries without one, or with an empty
                    // side, are skipped.
                    int componentIndex = componentNameString.indexOf(StringDecoder.decode("58", "wuuuuuvvw"));
                    if (componentIndex < 0) {
                        continue;
                    }
                    String pkgName = componentNameString.substring(0, componentIndex);
                    String svcName = componentNameString.substring(componentIndex + 1);
                    if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(svcName)) {
                        continue;
                    }
                    AppInfo2 item = new AppInfo2(pkgName, svcName);
                    if (refs.contains(item)) {
                        continue;
                    }
                    refs.add(item);
                }
            }
        }
        return refs;
    }
}
