/*
 * Opens one store named safemode and keeps it in the static preferences field, which the dialog
 * listener reads after calling initPreferences. It first makes sure MMKV has a root directory,
 * then opens an MMKV instance with mode 2. If any part of that attempt throws, it opens platform
 * SharedPreferences under the same name instead. If that also throws, the field stays null.
 */
package com.dalveren.app.safemode.data.dao;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.camera.camera2.internal.i;

import com.tencent.mmkv.MMKV;

import kotlin.Result;
import kotlin.ResultKt;

public final class SafeModeDao {
    /**
     * Null until initPreferences succeeds. Volatile, so a store set on one thread is seen by
     * readers on other threads.
     */
    public static volatile SharedPreferences preferences;

    // Prefers MMKV storage and falls back to multi-process SharedPreferences when it cannot be opened.
    public static void initPreferences(Context context) {
        // Once the field is set, later calls do nothing, so the context of the first successful
        // call decides where the store lives.
        if (preferences == null) {
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                // A non-null root directory means MMKV is already initialized, so initialization
                // is skipped.
                if (MMKV.getRootDir() == null) {
                    try {
                        MMKV.initialize(context);
                    } catch (Throwable th) {
                        th.toString();
                        try {
                            // Runs only when the default initialize threw. Its own failure is
                            // swallowed, and mmkvWithID below then decides the outcome.
                            MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", new i(context));
                        } catch (Throwable th2) {
                            th2.toString();
                        }
                    }
                }
                result = MMKV.mmkvWithID("safemode", 2);
                Result.Companion successCompanion = Result.Companion;
            } catch (Throwable th3) {
                Result.Companion failureCompanion = Result.Companion;
                result = ResultKt.createFailure(th3);
            }
            // A Result.Failure here means the MMKV branch threw, so its failure result is
            // replaced by the fallback.
            if ((result instanceof Result.Failure ? ((Result.Failure) result).exception : null) != null) {
                Object sharedPreferences;
                try {
                    // Uses the same name as the MMKV instance, so crashCount is read from
                    // whichever store was opened.
                    sharedPreferences = context.getSharedPreferences("safemode", 0 | 4);
                } catch (Throwable th4) {
                    Result.Companion failureCompanion = Result.Companion;
                    sharedPreferences = ResultKt.createFailure(th4);
                }
                // On failure, result becomes null, so preferences stays null and the next call
                // tries again.
                result = sharedPreferences instanceof Result.Failure ? null : sharedPreferences;
            }
            preferences = (SharedPreferences) result;
        }
    }
}
