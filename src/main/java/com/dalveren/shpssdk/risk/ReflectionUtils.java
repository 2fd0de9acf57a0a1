/*
 * Wraps Java reflection so callers can read and write fields, call methods and build objects by
 * Class or by class name, private members included through setAccessible. The overloads all funnel
 * into getField, setField, invokeStatic, invokeInstanceWithArgs and newInstance, filling in null
 * for static targets or empty and one-element arrays for arguments. Failures go to the empty
 * printStackTrace methods, so a getter or invoker returns null and a setter does nothing.
 */
package com.dalveren.shpssdk.risk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

// General-purpose Java reflection helper utilities
public class ReflectionUtils {

    // Stack traces are deliberately suppressed
    public static void printStackTrace(ClassNotFoundException e) {
    }

    public static void printStackTrace(Throwable e) {
    }

    /**
     * obj must not be null: obj.getClass() throws NullPointerException outside any catch.
     */
    public static void setInstanceField(Object obj, String fieldName, Object value) {
        setField(obj.getClass(), obj, fieldName, value);
    }

    public static Object invokeStatic(Class targetClass, String methodName, Class[] paramTypes, Object[] args) {
        try {
            // getDeclaredMethod sees only methods declared on this exact class, not inherited
            // ones, and paramTypes must match exactly, so int.class and Integer.class select
            // different methods.
            Method method_ = targetClass.getDeclaredMethod(methodName, paramTypes);
            method_.setAccessible(true);
            // A null result means either a failure or a method returning void or null; callers
            // can't tell these apart.
            return method_.invoke(null, args);
        } catch (Throwable e) {
            printStackTrace(e);
            return null;
        }
    }

    public static Object invokeStaticByName(String className, String methodName, Class paramType, Object arg) {
        return invokeStaticByClassName(className, methodName, new Class[]{paramType}, new Object[]{arg});
    }

    public static Object invokeInstance(Object obj, String methodName, Class paramType, Object arg) {
        return invokeInstanceWithArgs(obj, methodName, new Class[]{paramType}, new Object[]{arg});
    }

    public static void setFieldByClassName(String className, Object obj, String fieldName, Object value) {
        try {
            // Class.forName loads with the caller's class loader and runs the class's static
            // initializer on first use.
            Class targetClass = Class.forName(className);
            setField(targetClass, obj, fieldName, value);
        } catch (ClassNotFoundException e) {
            printStackTrace(e);
        }
    }

    public static Object newInstanceByName(String className, Class[] paramTypes, Object[] args) {
        try {
            Class targetClass = Class.forName(className);
            return newInstance(targetClass, paramTypes, args);
        } catch (ClassNotFoundException e) {
            printStackTrace(e);
            return null;
        }
    }

    /**
     * Passing null for obj targets a static field; an instance field with a null obj throws, and
     * that throw is swallowed.
     */
    public static void setField(Class targetClass, Object obj, String fieldName, Object value) {
        try {
            Field field = targetClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Throwable e) {
            printStackTrace(e);
        }
    }

    public static Object invokeStaticByClassName(String className, String methodName, Class[] paramTypes, Object[] args) {
        try {
            Class targetClass = Class.forName(className);
            return invokeStatic(targetClass, methodName, paramTypes, args);
        } catch (Throwable e) {
            printStackTrace(e);
            return null;
        }
    }

    public static Object invokeStaticWithArg(Class targetClass, String methodName, Class paramType, Object arg) {
        return invokeStatic(targetClass, methodName, new Class[]{paramType}, new Object[]{arg});
    }

    public static Object getField(Class targetClass, Object obj, String fieldName) {
        try {
            Field field = targetClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Throwable e) {
            printStackTrace(e);
            return null;
        }
    }

    public static Object getInstanceField(Object obj, String fieldName) {
        // Looks up the field on the runtime class only, so a field declared in a superclass is not
        // found and null comes back.
        return getField(obj.getClass(), obj, fieldName);
    }

    public static Object invokeStaticByNameNoArgs(String className, String methodName) {
        return invokeStaticByClassName(className, methodName, new Class[0], new Object[0]);
    }

    public static Object getFieldByClassName(String className, Object obj, String fieldName) {
        try {
            Class targetClass = Class.forName(className);
            return getField(targetClass, obj, fieldName);
        } catch (ClassNotFoundException e) {
            printStackTrace(e);
            return null;
        }
    }

    public static void setStaticField(Class targetClass, String fieldName, Object value) {
        setField(targetClass, null, fieldName, value);
    }

    public static void setStaticFieldByName(String className, String fieldName, Object value) {
        setFieldByClassName(className, null, fieldName, value);
    }

    public static Object invokeInstanceNoArgs(Object obj, String methodName) {
        return invokeInstanceWithArgs(obj, methodName, new Class[0], new Object[0]);
    }

    public static Object invokeStaticNoArgs(Class targetClass, String methodName) {
        return invokeStatic(targetClass, methodName, new Class[0], new Object[0]);
    }

    /**
     * The one-argument form needs paramType to be the constructor's exact declared parameter type.
     */
    public static Object newInstanceWithArg(Class targetClass, Class paramType, Object arg) {
        return newInstance(targetClass, new Class[]{paramType}, new Object[]{arg});
    }

    /**
     * args go in order to the matched constructor; wrapper objects are unboxed for primitive
     * parameters.
     */
    public static Object newInstance(Class targetClass, Class[] paramTypes, Object[] args) {
        try {
            Constructor constructor_ = targetClass.getDeclaredConstructor(paramTypes);
            constructor_.setAccessible(true);
            return constructor_.newInstance(args);
        } catch (Throwable e) {
            printStackTrace(e);
            return null;
        }
    }

    public static Object invokeInstanceWithArgs(Object obj, String methodName, Class[] paramTypes, Object[] args) {
        try {
            // Unlike the field helpers built on obj.getClass(), a null obj returns null here
            // instead of throwing.
            if (obj == null) {
                return null;
            }
            Class objClass = obj.getClass();
            Method method_ = objClass.getDeclaredMethod(methodName, paramTypes);
            method_.setAccessible(true);
            // Exceptions thrown by the called method arrive wrapped in InvocationTargetException
            // and are swallowed like lookup failures.
            return method_.invoke(obj, args);
        } catch (Throwable e) {
            printStackTrace(e);
            return null;
        }
    }

    public static Object newInstanceNoArgs(Class targetClass) {
        return newInstance(targetClass, new Class[0], new Object[0]);
    }

    public static Object getStaticField(Class targetClass, String fieldName) {
        return getField(targetClass, null, fieldName);
    }

    public static Object newInstanceByNameWithArg(String className, Class paramType, Object arg) {
        return newInstanceByName(className, new Class[]{paramType}, new Object[]{arg});
    }

    public static Object getStaticFieldByName(String className, String fieldName) {
        return getFieldByClassName(className, null, fieldName);
    }

    public static Object newInstanceByNameNoArgs(String className) {
        return newInstanceByName(className, new Class[0], new Object[0]);
    }

}
