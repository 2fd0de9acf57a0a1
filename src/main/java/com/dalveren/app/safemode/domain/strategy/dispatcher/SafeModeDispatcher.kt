/*
 * Carries out safe-mode recovery actions. execute maps each SafeModeAction variant to one side
 * effect, such as deleting directories, exiting, relaunching, opening the store page, requesting a
 * React update, logging out or resetting React state. executeEntity runs an ActionEntity's three
 * lists in order. showDialog posts a MaterialDialog on the top activity, and its confirm button
 * calls executeEntity through ActionCallback. The only state kept is a lazily created main-thread
 * Handler.
 */
package com.dalveren.app.safemode.domain.strategy.dispatcher

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.ixtefen.android.appkit.thread.ThreadManager
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.LoginPrefs
import com.dalveren.app.data.store.LoginStoreDataStore
import com.dalveren.app.data.store.LoginStorePreferences
import com.dalveren.app.react.ReactManager
import com.dalveren.app.safemode.domain.depends.ReactPushListener
import com.dalveren.app.safemode.domain.model.ActionEntity
import com.dalveren.app.safemode.domain.model.DialogEntity
import com.dalveren.app.safemode.domain.model.RecoveryAction
import com.dalveren.app.safemode.domain.model.SafeModeAction
import com.dalveren.app.safemode.domain.model.ScriptAction
import com.dalveren.app.safemode.util.SafeModeEnvironment
import com.dalveren.app.util.ProcessUtil
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import me.lwn.library.globalcontext.GlobalContext
import java.io.File

class SafeModeDispatcher {
  /**
   * Created on the first showDialog call and bound to the main looper, so dialogs are built on the
   * UI thread whichever thread calls showDialog.
   */
  private val mainHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
  }

  fun execute(action: SafeModeAction) {
    when (action) {
      is ScriptAction.Execute -> {
        action.args.contentToString()
      }
      is RecoveryAction.CleanData -> {
        action.args?.forEach { dir ->
          val context = GlobalContext.getApplication()
          dir?.let {
            val absDir = when {
              it.startsWith("internal://") -> {
                // The parent of cacheDir is the app data directory; the fixed path is used only
                // when that parent is null.
                val parent = context.cacheDir?.parentFile ?: File("/data/data/${context.packageName}")
                resolveWithin(parent, it.substring("internal://".length))
              }
              it.startsWith("external://") -> {
                val parent = context.externalCacheDir?.parentFile ?: File("/sdcard/Android/data/${context.packageName}")
                resolveWithin(parent, it.substring("external://".length))
              }
              else -> it
            }
            absDir?.let { path -> File(path).deleteRecursively() }
          }
        }
      }
      is RecoveryAction.Exit -> {
        System.exit(0)
        Process.killProcess(Process.myPid())
      }
      is RecoveryAction.Relaunch -> {
        ShopeeApplication.restartToSplash(false, null, null)
      }
      is RecoveryAction.Ignore -> {
        // Show dialog
        showDialog(null, null)
      }
      is RecoveryAction.UpdateApp -> {
        runCatching {
          val appId = GlobalContext.getAppId()
          val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId"))
          marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          GlobalContext.getApplication().startActivity(marketIntent)
        }
      }
      is RecoveryAction.UpdateRn -> {
        ReactManager.getInstance().requestUpdate(ReactPushListener())
      }
      is RecoveryAction.Logoff -> {
        // Toppay builds log out through the region API on a ThreadManager thread. Other builds
        // overwrite stored user info with an empty UserInfo in both the DataStore and the
        // loginStore preferences, then clear LoginPrefs.
        if (ProcessUtil.isToppayApp()) {
          val api = RegionDiffApiHolder.api
          ThreadManager.getInstance().post { api.logout() }
        } else {
          val context = ShopeeApplication.getInstance().coreContext
          // Throws if DataStoreProvider is uninitialized; the exception escapes execute and stops
          // any remaining actions in executeEntity.
          val dataStoreFactory = DataStoreProvider.dataStoreFactory ?: throw Exception("need to initialize first")
          val loginStoreDataStore = LoginStoreDataStore(
            dataStoreFactory.create(context, InstanceConfig("loginStore", 1, null, null))!!
          )
          val userInfo = UserInfo()
          loginStoreDataStore.setUserInfo(userInfo)
          val loginStorePreferences = LoginStorePreferences(
            GlobalContext.getApplication().getSharedPreferences("loginStore", Context.MODE_PRIVATE)
          )
          loginStorePreferences.setUserInfo(userInfo)

          LoginPrefs.getInstance().apply {
            editor.clear()
            apply()
          }
        }
      }
      is RecoveryAction.ResetRn -> {
        // Any exception is caught, so a failing reset does not stop later actions.
        runCatching {
          if (ProcessUtil.isToppayApp()) {
            ReactManager.getInstance().reactComponent.rnStore().setNeedReset(true)
          } else {
            androidx.activity.k.o()
          }
          true
        }.getOrDefault(false)
      }
      is RecoveryAction.ResetApp -> {
        val context = GlobalContext.getApplication()
        runCatching {
          SafeModeEnvironment.isInternalCacheUsable(context)
          SafeModeEnvironment.isExternalCacheUsable(context)
          true
        }.getOrDefault(false)
      }
    }
  }

  /**
   * Canonicalizing both paths resolves .. and symlinks. The separator suffix stops a sibling such
   * as /data/data/pkg2 from matching the base /data/data/pkg. I/O errors give null.
   */
  private fun resolveWithin(base: File, relative: String): String? = runCatching {
    val baseDir = base.canonicalFile
    val target = File(baseDir, relative).canonicalFile
    if (target == baseDir || target.path.startsWith(baseDir.path + File.separator)) target.absolutePath else null
  }.getOrNull()

  /**
   * Returns false only for a null entity. Otherwise it runs the before, execute and after lists in
   * that order, skips null lists and returns true.
   */
  fun executeEntity(entity: ActionEntity?): Boolean {
    if (entity == null) {
      return false
    }
    entity.before?.forEach(this::execute)
    entity.execute?.forEach(this::execute)
    entity.after?.forEach(this::execute)
    return true
  }

  fun showDialog(dialog: DialogEntity?, entity: ActionEntity?): Boolean {
    // Show dialog
    val top = ActivityStackManager2.getTopActivity() ?: return false
    mainHandler.post {
      val builder = MaterialDialog.Builder(top)
          .title(dialog?.title)
          .content(dialog?.content)
          .positiveText(dialog?.confirmText)
          .callback(ActionCallback(this, entity))
      builder.build().show()
    }
    return true
  }

  class ActionCallback(private val dispatcher: SafeModeDispatcher, private val entity: ActionEntity?) :
    MaterialDialog.ButtonCallback() {
    /**
     * Confirming runs the entity's actions; a null entity makes executeEntity return false without
     * doing anything.
     */
    override fun onPositive(dialog: MaterialDialog) {
      dispatcher.executeEntity(entity)
    }
  }
}
