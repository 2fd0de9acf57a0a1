/*
 * Gathers static helpers: a network-connectivity check, file deletion and renaming, a
 * whitespace-only string test, reading a raw JSON resource, and reflection helpers. The reflection
 * helpers search a class and its superclasses for a field or method and invoke it, throwing when
 * the lookup or the call fails. The class also holds shared static state, mainly contextHolder,
 * which SSZContentProvider sets at startup and the configuration classes read. Through INSTANCE it
 * also serves as a factory: create builds an object from two values the container supplies, and
 * construct returns a new ArrayList.
 */
package com.dalveren.szconfigurationcenter;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalveren.app.asm.binder.ConnectivityStateCallback;
import androidx.camera.camera2.internal.u2;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.android.play.core.splitinstall.internal.x;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.gson.internal.ObjectConstructor;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.chat.sdk.ChatSdkHelper;
import com.dalveren.httpdns.HttpDNS;
import com.ixbevo.cybereye.CybereyeConfig;
import com.ixbevo.cybereye.network.BaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigUtils implements dagger.b_2, ObjectConstructor, ComponentFactory {
  public static BaseInfo networkInstance;
  public static CybereyeConfig cyberEyeInstance;
  /**
   * Set by SSZContentProvider.onCreate under the ConfigUtils class lock. Other readers either
   * check it for null or dereference it directly.
   */
  public static ContextHolder2 contextHolder = null;

  public static final ConfigUtils INSTANCE = new ConfigUtils();

  public static boolean isNetworkAvailable() {
    // Depends on the HttpDNS singleton's context, so this returns false until that context is set.
    if (HttpDNS.getInstance().getContext() == null) {
      return false;
    } else {
      ConnectivityManager mng =
          (ConnectivityManager) HttpDNS.getInstance().getContext().getSystemService("connectivity");
      if (mng == null) {
        return false;
      } else {
        // When the connectivity proxy is enabled, the active network comes from
        // ConnectivityStateCallback instead of the manager. Either way, only a connected network
        // counts.
        NetworkInfo networkInfo = ConnectivityProxyConfig.isConnectivityProxyEnabled() ? ConnectivityStateCallback.fetchActiveNetworkInfo(mng)
            : mng.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
      }
    }
  }

  public static boolean deleteFile(String filePath) {
    // A null or blank path returns false without touching the file system. A path to a file that
    // does not exist returns true, since nothing is left to delete.
    File file = isBlank(filePath) ? null : new File(filePath);
    boolean isDeleted = false;
    if (file != null) {
      // Directories go through the recursive delete. Something that exists but is neither a
      // directory nor a regular file returns false.
      if (file.isDirectory()) {
        isDeleted = ConfigUtils.deleteDirectory(file);
      } else if ((!file.exists() || (file.isFile() && (file.delete())))) {
        isDeleted = true;
      }
    }
    return isDeleted;
  }

  public static boolean deleteDirectory(File folder) {
    if (!folder.exists()) {
      return true;
    }

    if (!folder.isDirectory()) {
      return false;
    }

    File[] files = folder.listFiles();
    // listFiles returns null on an I/O error. Both that case and an empty folder go straight to
    // deleting the folder itself.
    if (files == null || files.length == 0) {
      return folder.delete();
    }

    // Depth-first, stopping at the first failure, so entries already deleted stay gone and the
    // folder remains. Entries that are neither file nor directory are skipped, and the final
    // delete then fails because the folder is not empty.
    for (File file : files) {
      if (file.isFile()) {
        if (!file.delete()) {
          return false;
        }
      } else if (file.isDirectory()) {
        if (!deleteDirectory(file)) {
          return false;
        }
      }
    }

    return folder.delete();
  }

  public static boolean isBlank(String str) {
    if (str == null) {
      return true;
    }
    // Example: null and "  \t" count as blank, while " a " does not, because the loop returns at
    // the first non-whitespace character.
    int strLen = str.length();
    for (int i = 0; i < strLen; i++) {
      if ((!Character.isWhitespace(str.charAt(i)))) {
        return false;
      }
    }
    return true;
  }

  public static JSONObject readSharingInfo() {
    InputStream inputStream = null;
    InputStream is = null;
    try {
      // Reads through the application's static instance, so that instance must be set before this
      // is called.
      inputStream =
          ShopeeApplication.instance.getResources().openRawResource(R.raw.sharinginfo_v2);
      is = inputStream;
      Writer writer = new StringWriter();
      // Copies the stream as UTF-8 in 1024-char chunks into a string. The inner finally closes the
      // stream even when a read fails.
      char[] buffer = new char[1024];
      try {
        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
          writer.write(buffer, 0, n);
        }
      } finally {
        if (is != null) {
          is.close();
        }
      }
      String configuration = writer.toString();
      JSONObject sharingInfoObj = new JSONObject(configuration);

      return sharingInfoObj;
    } catch (JSONException e) {
      AppLogger.d(e);
    } catch (IOException e) {
      AppLogger.d(e);
    }
    return null;
  }

  public static boolean renameFile(File oldFile, String newName) {
    if (!oldFile.exists()) {
      return false;
    } else if (isBlank(newName)) {
      return false;
    } else {
      // Renaming to the same name succeeds without touching the disk. Otherwise the file moves to
      // the new name in the same parent directory, and renameTo's result is returned.
      return newName.equals(oldFile.getName()) ? true : oldFile
          .renameTo(new File(oldFile.getParent() + File.separator + newName));
    }
  }

  public static Object invokeMethod(Object target, String methodName, Class returnClass, Class argClass,
      Serializable arg) {
    // Lookup uses the exact declared parameter type, so argClass must be that type, not a subtype.
    Class[] parameterTypes = new Class[]{argClass};
    Method method = ConfigUtils.findMethod(target.getClass(), methodName, parameterTypes);
    try {
      // Failures from invoke, and from casting the result to returnClass, are rethrown with the
      // method name and the target type. A missing method throws earlier, from findMethod.
      return returnClass
          .cast(method.invoke(target, new Object[]{arg}));
    } catch (Exception e) {
      throw new x(
          String.format("Failed to invoke method %s on an object of type %s", methodName,
              target.getClass()), e);
    }
  }

  public static Object invokeMethodWithLists(Object target, String methodName, Class ap, ArrayList aa,
      Class fc, File fi, Class os, ArrayList oa) {
    // ap, fc and os are the declared parameter types, and aa, fi and oa are the arguments in the
    // same order. The result must be an Object array or the cast fails.
    Class[] parameterTypes = new Class[]{ap, fc, os};
    Method method = ConfigUtils.findMethod(target.getClass(), methodName, parameterTypes);
    try {
      return Object[].class
          .cast(method.invoke(target, new Object[]{aa, fi, oa}));
    } catch (Exception e) {
      throw new x(
          String.format("Failed to invoke method %s on an object of type %s", methodName,
              target.getClass()), e);
    }
  }

  public static Object invokeStaticBoolean(Class declaringClass, String dexPath) {
    // Looks up the static isDexOptNeeded(String) on the class or a superclass and invokes it with
    // a null receiver. The result must be a Boolean.
    Method method = findMethod(declaringClass, "isDexOptNeeded", new Class[]{String.class});

    try {
      return Boolean.class
          .cast(method.invoke((Object) null, new Object[]{dexPath}));
    } catch (Exception e) {
      throw new x(
          String.format("Failed to invoke static method %s on type %s", "isDexOptNeeded", declaringClass),
          e);
    }
  }

  public static Field findField(Object object, String fieldName) {
    Class objectClass = object.getClass();

    // Walks from the object's class up to Object and returns the first declared field with that
    // name, so a subclass field hides a superclass field of the same name. Private fields are made
    // accessible.
    while (objectClass != null) {
      try {
        Field field = objectClass.getDeclaredField(fieldName);
        if (!field.isAccessible()) {
          field.setAccessible(true);
        }

        return field;
      } catch (NoSuchFieldException e) {
        objectClass = objectClass.getSuperclass();
      }
    }

    throw new x(String
        .format("Failed to find a field named %s on an object of instance %s", fieldName,
            object.getClass().getName()));
  }

  public static Method findMethod(Class clazz, String methodName, Class... parameterTypes) {
    Class loopClass = clazz;

    // Same upward walk for methods. Only superclasses are searched, never interfaces, so an
    // interface default method is not found.
    while (loopClass != null) {
      try {
        Method method = loopClass.getDeclaredMethod(methodName, parameterTypes);
        if (!method.isAccessible()) {
          method.setAccessible(true);
        }

        return method;
      } catch (NoSuchMethodException e) {
        loopClass = loopClass.getSuperclass();
      }
    }

    // Reached only after the walk passes Object with no match. The message lists the parameter
    // types that were searched for.
    throw new x(String
        .format("Could not find a method named %s with parameters %s in type %s", methodName,
            Arrays.asList(parameterTypes), clazz));
  }

  @Override
  public Object create(ComponentContainer container) {
    // Both dependencies are fetched from the container on every call, so every call builds a new
    // object.
    return new com.google.mlkit.vision.face.internal.c(
        container.get(com.google.mlkit.vision.face.internal.d.class),
        container.get(com.google.mlkit.common.sdkinternal.d.class));
  }

  @Override
  public Object construct() {
    // Each call returns a new, empty, mutable list.
    return new ArrayList();
  }

  public static final void sendEvent(final String guid) {
    // Posts a task built from guid to the handler returned by ChatSdkHelper.getMainHandler, so it
    // runs later on that handler's thread rather than during this call.
    ChatSdkHelper.getMainHandler().post(new u2(4, guid, null));
  }
}
