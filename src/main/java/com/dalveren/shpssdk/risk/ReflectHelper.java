/*
 * Resolves compact text keys to classes and answers reflective questions about them. findClass
 * turns a key into a Class in one of three ways: as a one-letter primitive code, as the runtime
 * class of a system service named by a Context constant, or as a normalised class name passed to
 * Class.forName. findMembers and hasMember both resolve their class through findClass; hasMember
 * also resolves each parameter type through it, then hands the search to hasMemberRecursive, which
 * climbs the superclass chain. Every error gives null, an empty list or false instead of an
 * exception.
 */
package com.dalveren.shpssdk.risk;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.shpssdk.strings.StringDecoder;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.List;

import unnamed.Invoker;

public class ReflectHelper {

    public static Class findClass(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        //基本类型
        if (className.length() == 1) {
            // For a one-character string, hashCode equals that char's value, so the switch chooses
            // a case by letter; the decoded string must then also equal the key before the
            // primitive class is returned.
            switch (className.hashCode()) {
                case (int) 'Z':
                    if(className.equals(StringDecoder.decode("2F","uuuwwuvww")))
                    return boolean.class;
                    break;
                case (int) 'C': {
                    if(className.equals(StringDecoder.decode("34","wuuvwwvvw")))
                    return char.class;
                    break;
                }
                case (int) 'I': {
                    if(className.equals(StringDecoder.decode("3F","vwuwwvvvv")))
                    return int.class;
                    break;
                }
                case (int) 'J': {
                    if(className.equals(StringDecoder.decode("3F","uvvuvvwww")))
                    return long.class;
                    break;
                }
                case (int) 'F': {
                    if(className.equals(StringDecoder.decode("33","uwwwwvuww")))
                    return float.class;
                    break;
                }
                case (int) 'D': {
                    if(className.equals(StringDecoder.decode("33","wwwvuwuvu")))
                    return double.class;
                    break;
                }
                case (int) 'S': {
                    if(className.equals(StringDecoder.decode("24","wwvwwvuwv")))
                    return short.class;
                    break;
                }
            }
            // Any other single-character key, or a failed equality check, yields null rather than
            // falling through to Class.forName.
            return null;
        }
        //SystemService模式
        if (className.startsWith(StringDecoder.decode("26","uuuwuvvwv"))) {
            // The first character is dropped and the rest is read as a static field name on
            // Context; only a String value is used as the service name.
            String serviceName = className.substring(1);
            try {
                Object serviceKey = ReflectionUtils.getStaticField(Context.class, serviceName);
                if (context == null || !(serviceKey instanceof String)) {
                    return null;
                }
                Object service = context.getSystemService((String) serviceKey);
                if (service != null) {
                    // The result is the concrete runtime class of the returned service object, not
                    // the declared interface.
                    return service.getClass();
                }
            } catch (Throwable e) {
                printStackTrace(e);
            }
            return null;
        }
        //格式化
        if(className.startsWith(StringDecoder.decode("3B","wvwwvvwvw"))){
            className = className.substring(1);
        }
        if (className.endsWith(StringDecoder.decode("4C","wuwuwwwuv"))) {
            // After the optional leading character is removed and the trailing marker is trimmed,
            // every match of the decoded regex is replaced before the name is passed to
            // Class.forName.
            className = Invoker.trimRange(className, 1, 0);
        }
        className = className.replaceAll(StringDecoder.decode("5A","uuwvuvwuw"), StringDecoder.decode("58","vwvvvuuwv"));
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            printStackTrace(e);
        }
        return null;
    }

    // Intentionally empty: stack traces are suppressed.
    public static void printStackTrace(Throwable e) {}

    public static List<String> findMembers(Context context, String classKey, String strLikes, boolean isMethod) {
        List<String> findMethods = new ArrayList<>();
        try {
            Class reflectClass = ReflectHelper.findClass(context, classKey);
            if (reflectClass == null) {
                return findMethods;
            }
            // Only members declared on the class itself are listed; inherited ones are not.
            AccessibleObject[] members = isMethod ? reflectClass.getDeclaredMethods() : reflectClass.getDeclaredFields();
            if (members.length <= 0) {
                return findMethods;
            }
            // The filter string is split on a decoded regex, and each non-empty part is lowercased
            // and kept once, so two parts that differ only in case count as one pattern.
            String[] likes = strLikes == null || strLikes.isEmpty() ? null : strLikes.split(StringDecoder.decode("5A","vuuuwvuvw"));
            List<String> matchLikes = new ArrayList<>();
            if (likes != null && likes.length > 0) {
                for (String like : likes) {
                    if (!TextUtils.isEmpty(like) && !matchLikes.contains(like.toLowerCase())) {
                        matchLikes.add(like.toLowerCase());
                    }
                }
            }
            for (AccessibleObject member : members) {
                String name = ((Member)member).getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // With no usable patterns every name is accepted; otherwise a name is kept when
                // its lowercase form contains any pattern, for example "getValue" matches pattern
                // "val".
                boolean isNeedAdd = matchLikes.isEmpty();
                if (!isNeedAdd) {
                    String lowerName = name.toLowerCase();
                    //模糊查找
                    for (String like : matchLikes) {
                        if (lowerName.contains(like)) {
                            isNeedAdd = true;
                            break;
                        }
                    }
                }
                if (!isNeedAdd) {
                    continue;
                }
                // Overloaded methods share one name, so each name appears once in the result.
                if (!findMethods.contains(name)) {
                    findMethods.add(name);
                }
            }
        } catch (Throwable e) {
            printStackTrace(e);
        }
        return findMethods;
    }

    public static boolean hasMember(Context context, String memberKey, boolean isMethod) {
        if (TextUtils.isEmpty(memberKey)) {
            return false;
        }
        try {
            // The key is split into the class key, the member name and, for methods, parameter
            // type keys from index 2 on; fewer than two parts gives false.
            String[] keys = memberKey.split(StringDecoder.decode("59","uwvvuvwuu"));
            if (keys.length <= 1) {
                return false;
            }
            String classKey = keys[0];
            Class clazz = ReflectHelper.findClass(context, classKey);
            if (clazz == null) {
                return false;
            }
            String name = keys[1];
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            List<Class> params = new ArrayList<>();
            if (isMethod) {
                for (int i = 2; i < keys.length; i++) {
                    Class paramClass = ReflectHelper.findClass(context, keys[i]);
                    // One unresolved parameter type makes the whole answer false, because
                    // searching with a shorter parameter list could match the wrong overload.
                    if (paramClass == null) {
                        return false;
                    }
                    params.add(paramClass);
                }
            }
            return hasMemberRecursive(clazz, name, params, isMethod);
        } catch (Throwable e) {
            printStackTrace(e);
        }
        return false;
    }

    /**
     * getDeclaredField and getDeclaredMethod see only the given class, so a miss recurses into the
     * superclass until getSuperclass returns null, which ends with false.
     */
    private static boolean hasMemberRecursive(Class clazz, String name, List<Class> params, boolean isMethod) {
        boolean ret = false;
        if (clazz == null || TextUtils.isEmpty(name)) {
            return ret;
        }
        try {
            if (!isMethod) {
                try {
                    clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // Field lookups ignore params, so null is passed on.
                    return hasMemberRecursive(clazz.getSuperclass(), name, null, false);
                }
            } else {
                try {
                    clazz.getDeclaredMethod(name, params.toArray(new Class[params.size()]));
                } catch (NoSuchMethodException e) {
                    return hasMemberRecursive(clazz.getSuperclass(), name, params, true);
                }
            }
            // Reached only when the lookup did not throw; any other Throwable, such as a linkage
            // error, leaves ret false.
            ret = true;
        } catch (Throwable e) {
        }
        return ret;
    }
}
