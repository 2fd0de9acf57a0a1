package com.dalveren.luban.api.rncrash;

import com.dalveren.luban.base.filecache.service.FileCacheDir;

import java.io.File;
import java.util.concurrent.locks.Lock;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the RN crash API with fixed results: cacheDir and fileLock return null,
 * reportRnCrashData ignores its file, and reportExistsData finishes at once, so callers of the
 * first two must handle null.
 */
public final class RnCrashModuleApiImpl implements RnCrashModuleApi {
   @Override
   public final FileCacheDir cacheDir() {
      return null;
   }

   @Override
   public final Lock fileLock() {
      return null;
   }

   @Override
   public final void reportRnCrashData(File file) {
   }

   @Override
   public final Object reportExistsData(@NotNull Continuation<? super Unit> continuation) {
      // Returning Unit.INSTANCE rather than a suspension marker tells the coroutine caller the
      // call completed without suspending.
      return Unit.INSTANCE;
   }
}
