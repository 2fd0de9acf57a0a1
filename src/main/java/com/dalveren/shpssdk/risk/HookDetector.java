/*
 * A singleton that looks for signs of runtime code hooking, both in the app's class loaders and in
 * the current call stack. detect clears the shared state, runs the class-loader checks, runs the
 * stack check only if those find nothing, and on a hit copies the findings into the caller's
 * StringMap. The helper methods write coded findings into results and matched map keys into
 * suspiciousNames, and reportTo reads both. All marker strings are decoded at runtime through
 * StringDecoder. Because detect is synchronized, runs never overlap on the shared collections.
 */
package com.dalveren.shpssdk.risk;

import android.text.TextUtils;

import com.dalveren.shpssdk.model.StringMap;
import com.dalveren.shpssdk.strings.StringDecoder;

import dalvik.system.BaseDexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HookDetector {
    /**
     * It is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object.
     */
    private static volatile HookDetector instance = null;
    /**
     * Lowercased map keys matched by scanMapField; being a set, duplicates collapse, and the keys
     * are joined into one entry by reportTo.
     */
    private HashSet<String> suspiciousNames = new HashSet();
    /**
     * Maps short decoded codes to the values that each check records, and is copied out to the
     * caller on a hit.
     */
    private HashMap<String, String> results = new HashMap<>();

    // Intentionally empty: stack traces are not printed.
    public static void suppressStackTrace(Throwable e) {
    }

    /**
     * The instance is created lazily; the second null check inside the lock stops two threads from
     * both creating one.
     */
    public static HookDetector getInstance() {
        if (instance == null) {
            synchronized (HookDetector.class) {
                if (instance == null) {
                    instance = new HookDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when a check reports a hit; any Throwable during the checks gives false
     * with nothing reported.
     */
    public synchronized boolean detect(StringMap detectedItems) {
        try {
            // The single instance keeps its state between calls, so both collections are reset on
            // every run. detect itself is synchronized, so runs never overlap.
            suspiciousNames.clear();
            results.clear();
            // The || short-circuits, so the stack check runs only if no class loader check hit,
            // and findings recorded by a check that returned false are never reported.
            if (checkClassLoaders() || checkStackTraceForHook()) {
                reportTo(detectedItems);
                return true;
            }
        } catch (Throwable e) {
            suppressStackTrace(e);
        }
        return false;
    }

    private void reportTo(StringMap detectedItems) {
        // With a null map nothing is reported, but detect still returns true.
        if (detectedItems == null) {
            return;
        }
        if (!suspiciousNames.isEmpty()) {
            // HashSet iteration order is unspecified, so the order of names in the joined string
            // can differ between runs.
            StringBuilder builder = new StringBuilder();
            for (String s : suspiciousNames) {
                if (builder.length() > 0) {
                    builder.append(StringDecoder.decode("59", "uvvwuvuvw"));
                }
                builder.append(s);
            }
            if (builder.length() > 0 && results != null) {
                // The joined names go under one decoded key, replacing any value a check stored
                // under that key.
                results.put(StringDecoder.decode("394440", "vuwuuvwwu"), builder.toString());
            }
        }

        if (results != null) {
            for (Map.Entry<String, String> en : results.entrySet()) {
                detectedItems.putNonEmpty(en.getKey(), en.getValue());
            }
        }
    }

    /**
     * Reads a field declared directly on the instance's own class, since getDeclaredField does not
     * see superclass fields, and treats it as a map whose keys are scanned; a missing or
     * inaccessible field gives false.
     */
    private boolean scanMapField(Object instance, String fieldName, String... filters) {
        Set<String> keys = null;
        try {
            Field f = instance.getClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            HashMap<String, String> objectKeys = (HashMap) f.get(instance);
            if (objectKeys != null) {
                keys = objectKeys.keySet();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return false;
        }
        String scopedMarker = StringDecoder.decode("141A1859111918101A12", "wuuwvvwwv");
        String scopedRequiredMarker = StringDecoder.decode("16191B5B121A1810191058171B1107181E115B111B065B19181414011F191B", "uvvuuuwwu");
        String directMarker = StringDecoder.decode("141911071A1E115B191A1414011C181B", "uwuuuwuuu");

        if (keys != null && !keys.isEmpty()) {
            Iterator i = keys.iterator();
            while (i.hasNext()) {
                // Each key is lowercased before every contains test, and keys matching any of the
                // exclusion markers below are ignored entirely.
                String k = ((String) i.next()).toLowerCase();
                // Keys containing any of these markers are skipped
                if (k.contains(StringDecoder.decode("14191105191C125804000705180401", "uwuwvuvvw"))
                        || k.contains(StringDecoder.decode("1D1601140D59", "wwwuuwwww"))
                        || k.contains(StringDecoder.decode("14191307181C135B0010151C1C03", "uwwuwuwuw"))
                        || k.contains(StringDecoder.decode("1F1400145800011F1B", "uuvuvuuvw"))
                        || k.contains(StringDecoder.decode("14181204181E1258001C12111303", "uvvvwwvvw"))
                        || k.contains(StringDecoder.decode("06031B59", "uvuwvvuwv"))
                        || k.contains(StringDecoder.decode("1E010206", "vuvvuvwwv"))
                        || k.contains(StringDecoder.decode("17181105181F110D5B", "vvuwwvuuu"))) {
                    continue;
                }
                // Keys with the scoped marker are recorded only if they also contain the required
                // marker, and they never reach the direct or filter checks.
                if (k.contains(scopedMarker)) {
                    if (k.contains(scopedRequiredMarker)) {
                        this.suspiciousNames.add(k);
                    }
                    continue;
                }
                // A direct-marker match is recorded but does not end the scan, so it alone still
                // yields false.
                if (k.contains(directMarker)) {
                    this.suspiciousNames.add(k);
                }
                // The first key containing any filter string is recorded and ends the scan with
                // true.
                if (filters != null && filters.length > 0) {
                    for (String suffix : filters) {
                        if (k.contains(suffix)) {
                            this.suspiciousNames.add(k);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Throws and catches an exception only to capture the current stack, which is then walked from
     * the innermost frame outward.
     */
    private boolean checkStackTraceForHook() {
        try {
            throw new Exception("");
        } catch (Exception e) {
            try {
                String flag = StringDecoder.decode("0D0719041211", "uwvwwuuuu");
                for (StackTraceElement s : e.getStackTrace()) {
                    if (s != null) {
                        // An exact, case-insensitive class name match records the class and
                        // reports a hit.
                        if (s.getClassName().equalsIgnoreCase(StringDecoder.decode("131358041815035917191204191E135B0F0618051312592F051805121234041E131212", "wvvvwwuwv"))) {
                            this.results.put(StringDecoder.decode("394743", "vuwuvvwvu"), s.getClassName());
                            return true;
                        } else if (s.getClassName().contains(flag)) {
                            this.results.put(StringDecoder.decode("384743", "wuwvvuwww"), s.getClassName());
                            return false;
                        } else if (s.getMethodName().contains(flag)) {
                            this.results.put(StringDecoder.decode("3A4443", "uvwvvvwwv"), s.getMethodName());
                            return false;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        return false;
    }

    // Looks for a marker in the names of the entries reachable from the loader's internal field
    private boolean scanDexElements(ClassLoader classLoader) {
        // A null loader, or any loader that is not a BaseDexClassLoader, fails this check and is
        // not scanned.
        if (!(classLoader instanceof BaseDexClassLoader)) {
            return false;
        }
        StringDecoder.decode("2D071805131135041C111012581C1405", "uwwvvuwvu");
        try {
            Class<?> holderClass = Class.forName(StringDecoder.decode("13141B011E1C59040E0401121A5933120F2716011F3B1E0403", "wuwwwwwww"));
            Class<?> elementClass = Class.forName(StringDecoder.decode("13171A031E1C59040F040213185933120F2616021E391E040353331B131B101903", "wvvuwwwwv"));

            Method elementNameMethod = elementClass.getMethod(StringDecoder.decode("02192502071E1811", "vvvvuwvvw"));
            Field elementsField = holderClass.getDeclaredField(StringDecoder.decode("13100F321B131A121B0306", "wuwwwvwwu"));
            elementsField.setAccessible(true);
            // The loader's private field yields a holder object, and the holder's element array is
            // read from it; each element's path comes from a no-argument method.
            Field loaderField = BaseDexClassLoader.class.getDeclaredField(StringDecoder.decode("0716011E391F0602", "wwuvuvuvu"));
            loaderField.setAccessible(true);

            Object[] dexElements = (Object[]) elementsField.get(loaderField.get(classLoader));
            if (dexElements != null) {
                for (Object dexElement : dexElements) {
                    String path = (String) elementNameMethod.invoke(dexElement);
                    if (path == null) {
                        continue;
                    }
                    // Only the second marker is lowercased, while the path itself is compared as
                    // it stands.
                    if (path.contains(StringDecoder.decode("2D071804121335041E111012591D1605", "uwwwwwwvw"))
                            || path.contains(StringDecoder.decode("2E061906101335041F1211135B1F1605", "vvvuuwwvv").toLowerCase())) {
                        // A fixed decoded value is recorded, and the scan stops at the first
                        // matching element; any reflection failure gives false.
                        results.put(StringDecoder.decode("3A4744", "uuwuuwuww"), StringDecoder.decode("0E06180610125A0714021E1B1C0602", "vvwuuvwwu"));
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    private boolean probeLoaderClass(ClassLoader classLoader) {
        if (!(classLoader instanceof BaseDexClassLoader)) {
            return false;
        }
        StringDecoder.decode("11105B041A140059161B1107191C12580F071A0610125B2E061804101137041C121112", "uuuvuvvww");
        try {
            // Loads the decoded class through the given loader and creates it with its no-argument
            // constructor; if this succeeds, the method returns true in every case.
            Constructor<?> constructor = classLoader.loadClass(StringDecoder.decode("121259041915005914181305191F13580F0519041212582F061806131335041F131112", "vwwvvwvwu")).getDeclaredConstructor();
            constructor.setAccessible(true);
            Object loadedInstance = constructor.newInstance();
            String fieldName1 = StringDecoder.decode("131E121B123516141E10", "uwwwvvwwv");
            String k2 = StringDecoder.decode("1813021E1A123616161D13", "uvvvuvuwu");
            String k3 = StringDecoder.decode("16181B0501040214021A053617161E12", "uwuvuvwwv");

            String[] filters = {StringDecoder.decode("061F1A061312", "uwuvvwvww"), StringDecoder.decode("111404131B14", "vuvvuuvwu")};
            // The three decoded field names are scanned in order, stopping at the first that
            // matches a filter, which selects the more specific result code.
            if (scanMapField(loadedInstance, fieldName1, filters)
                    || scanMapField(loadedInstance, k2, filters)
                    || scanMapField(loadedInstance, k3, filters)) {
                results.put(StringDecoder.decode("394446", "vvuvwvvvw"), StringDecoder.decode("0E071A0410115A1E121A071005", "vwuwuuwvw"));
                return true;
            }

            results.put(StringDecoder.decode("394546", "vwuuvuuuw"), StringDecoder.decode("0D061A0512115A1F1219061004", "uvuvwuwww"));
            return true;
        } catch (ClassNotFoundException e) {
            String message = e.getMessage();
            // An empty message, or one containing the decoded text, counts as a plain miss.
            if (TextUtils.isEmpty(message)
                    || message.contains(StringDecoder.decode("121258071914035B141813041A1F125B0D0519041311582E051A06131334071F121210", "vwvuvvuuu"))) {
                return false;
            }
            // Extracts the first double-quoted name, so for a message containing "a.b.C" the start
            // index is the first quote and the name is a.b.C.
            int start = message.indexOf('"');
            if (start < 0) {
                return false;
            }
            int start2 = (start + 1);
            int end = message.indexOf('"', start2);
            // With no closing quote, end is -1, which is below start2, so the message is treated
            // as a miss.
            if (start2 > end) {
                return false;
            }
            String name = message.substring(start2, end);
            // A quoted name equal to the decoded expected name is a miss; any other name is
            // recorded as a hit.
            if (TextUtils.equals(StringDecoder.decode("111258051915005B161B1304181F13580D071A041313582F061A04101334051F131110", "uwvwvwvuw"), name)) {
                return false;
            }
            results.put(StringDecoder.decode("38474F", "wuvvvuwuu"), name);
            return true;
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException |
                 NoSuchMethodException e) {
            // Reflection failures while creating the class are reported as a hit, with the
            // exception's simple name recorded.
            results.put(StringDecoder.decode("3A4545", "uwvvwwuvu"), e.getClass().getSimpleName());
            return true;
        }
    }


    /**
     * Checks the system loader, its parent, the loader of this class, and that loader's parent, in
     * that order, running scanDexElements before probeLoaderClass for each; the first hit wins,
     * and an Exception gives false.
     */
    private boolean checkClassLoaders() {
        try {
            ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
            if (scanDexElements(systemLoader) || probeLoaderClass(systemLoader)) {
                return true;
            }
            ClassLoader platformLoader = systemLoader.getParent();
            if (scanDexElements(platformLoader) || probeLoaderClass(platformLoader)) {
                return true;
            }
            ClassLoader appLoader = HookDetector.class.getClassLoader();
            if (scanDexElements(appLoader) || probeLoaderClass(appLoader)) {
                return true;
            }
            ClassLoader bootLoader = appLoader == null ? null : appLoader.getParent();
            return scanDexElements(bootLoader) || probeLoaderClass(bootLoader);
        } catch (Exception e) {
        }
        return false;
    }
}
