/*
 * Cuts each string in a list down to the text before its first comma. It returns an empty list
 * instead of throwing when the input is null or empty, or when the loop fails.
 */
package com.dalveren.chat.sdk.data.utils;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.chat.sdk.ChatSdkHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class StringListUtils {
  
  /**
   * 将列表中的每个字符串按逗号分隔，并保留每个字符串的第一个部分。
   *
   * @param list 输入的字符串列表
   * @return 第一个部分的列表；输入为空或出错时返回空列表
   */
  @NotNull
  public static List<String> extractFirstFields(List<String> list) {
    try {
      if (list == null || list.isEmpty()) {
        // Kotlin's emptyList is read-only, so callers must not add to the result on this path. The
        // normal path returns a mutable ArrayList.
        return CollectionsKt.emptyList();
      }
      ArrayList<String> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
      Iterator<String> iterator = list.iterator();
      while (iterator.hasNext()) {
        // With limit 0 split yields all parts, and element 0 is the text before the first comma.
        // For example "a,b,c" gives "a", and "abc" without a comma stays "abc".
        result.add(StringsKt.split(iterator.next(), new String[]{","}, false, 0).get(0));
      }
      return result;
    } catch (Throwable t) {
      // Any Throwable from the loop is logged and replaced by an empty list, so results collected
      // before the failure are dropped.
      AppLogger.d(t);
      ArrayList items = ChatSdkHelper.INSTANCE.getEnabledBizIds();
      return CollectionsKt.emptyList();
    }
  }
}
