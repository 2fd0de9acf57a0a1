package com.dalveren.addon.testing;

import java.lang.reflect.Proxy;

/** Stands a collaborator interface up from one answer function (no mocking library in the build). */
public final class Fakes {
    public interface Answer {
        Object answer(String method, Object[] args);
    }

    private Fakes() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T of(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            Object value = answer.answer(method.getName(), args == null ? new Object[0] : args);
            Class<?> r = method.getReturnType();
            if (value == null && r.isPrimitive() && r != void.class) {
                return r == boolean.class ? false : r == long.class ? (Object) 0L : r == float.class ? (Object) 0f
                        : r == double.class ? (Object) 0d : r == char.class ? (Object) '\0' : r == byte.class ? (Object) (byte) 0
                        : r == short.class ? (Object) (short) 0 : (Object) 0;
            }
            return value;
        });
    }
}
