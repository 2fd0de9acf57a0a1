/*
 * Gives one shared access point to the monitoring module APIs and sets up how each API is created.
 * Each nullable property resolves its API on first read. It asks SpearStore first; on a miss, it
 * runs the creator that registerSpearApis stored in SpearRegistry.creators. Each stored creator
 * registers a service name and factory with ServiceRegistrar, reads SpearStore again, and falls
 * back to a new instance from that factory. So registerSpearApis must run before any property is
 * first read. installCoreModules reads the crash, ANR and frame graph properties and must come
 * after it. installCoreModules runs its body once, guarded by initialized. It hands each module to
 * installAndAddTask, which installs it and registers its tasks with TaskManagerFacade, while
 * reportAllExistsData schedules delayed IO work for portal modules that report they can report.
 */
package com.dalveren.luban.core

import android.os.SystemClock
import androidx.camera.camera2.internal.w0
import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.api.anr.AnrModuleApiImpl
import com.dalveren.luban.api.applicationexit.ApplicationExitModuleApi
import com.dalveren.luban.api.applicationexit.ApplicationExitApi
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogModuleApiImpl
import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockModuleApiImpl
import com.dalveren.luban.api.cpu.CpuModuleApi
import com.dalveren.luban.api.cpu.CpuModuleNoop
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.custom.CustomModuleApiImpl
import com.dalveren.luban.api.denominatorreport.DenominatorReportModuleApi
import com.dalveren.luban.api.denominatorreport.DenominatorReportModuleApiImpl
import com.dalveren.luban.api.devicelabel.DeviceLabelModuleApi
import com.dalveren.luban.api.devicelabel.DeviceLabelModuleApiImpl
import com.dalveren.luban.api.dreerror.DreErrorModuleApi
import com.dalveren.luban.api.dreerror.DreErrorModuleNoop
import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.api.focuswindow.FocusWindowModuleNoop
import com.dalveren.luban.api.fps.FpsModuleApi
import com.dalveren.luban.api.fps.FpsModuleNoop
import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.api.framegraph.FrameGraphModuleNoop
import com.dalveren.luban.api.fullload.FullLoadModuleApi
import com.dalveren.luban.api.fullload.FullLoadModuleNoop
import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.api.image.ImageModuleImpl
import com.dalveren.luban.api.io.IOModuleApi
import com.dalveren.luban.api.io.NoOpIOModuleApi
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.api.javacrash.NoOpJavaCrashModuleApi
import com.dalveren.luban.api.jsframegraph.JSFrameGraphModuleApi
import com.dalveren.luban.api.jsframegraph.NoOpJSFrameGraphModuleApi
import com.dalveren.luban.api.koom.KoomModuleApi
import com.dalveren.luban.api.koom.NoOpKoomModuleApi
import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.api.launch.LaunchModuleApiImpl
import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.api.launch2.NoOpLaunch2ModuleApi
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.api.lcp.NoOpLcpModuleApi
import com.dalveren.luban.api.litewindow.LiteWindowModuleApi
import com.dalveren.luban.api.litewindow.LiteWindowModuleApiImpl
import com.dalveren.luban.api.lock.LockModuleApi
import com.dalveren.luban.api.lock.LockModuleApiImpl
import com.dalveren.luban.api.looper.LooperModuleApi
import com.dalveren.luban.api.memory.MemoryModuleApi
import com.dalveren.luban.api.memory.MemoryModuleApiImpl
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.api.nativecrash.NativeCrashModuleApiImpl
import com.dalveren.luban.api.nativeleak.NativeLeakModuleApi
import com.dalveren.luban.api.nativeleak.NativeLeakModuleNoop
import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.api.network.NetworkModuleApiImpl
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.api.nonfatal.NoopNonFatalModuleApi
import com.dalveren.luban.api.pageexit.PageExitModuleApi
import com.dalveren.luban.api.pageexit.PageExitModuleApiImpl
import com.dalveren.luban.api.pageloading.PageLoadingModuleApi
import com.dalveren.luban.api.pageloading.PageLoadingModuleApiImpl
import com.dalveren.luban.api.rnblock.RNBlockModuleApi
import com.dalveren.luban.api.rnblock.RNBlockModuleApiImpl
import com.dalveren.luban.api.rncrash.RnCrashModuleApi
import com.dalveren.luban.api.rncrash.RnCrashModuleApiImpl
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.api.rncrash2.NoopRnCrash2ModuleApi
import com.dalveren.luban.api.rnlag.RNLagModuleApi
import com.dalveren.luban.api.rnlag.NoopRNLagModuleApi
import com.dalveren.luban.api.storage.StorageModuleApi
import com.dalveren.luban.api.storage.NoopStorageModuleApi
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.api.ui.UIModuleApiImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.ServiceRegistrar
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.portal.BasePortalModule2
import com.dalveren.luban.threads.ThreadDispatcher
import com.dalveren.luban.threads.ThreadType
import com.dalveren.luban.toggle.ToggleConfig
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Single access point for the monitoring module APIs. Each getter computes its module on first
 * read through synchronizedLazy: SpearStore first, then the creator from registerSpearApis.
 */
object SpearCollector {

  // Each module is looked up first in the spear registry, then through the creator added in registerSpearApis
  val fpsModule: FpsModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(FpsModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        // Debug builds fail loudly. If registerSpearApis has not put a creator for this type into
        // SpearRegistry.creators, or its result is not an FpsModuleApi, the getter throws. The
        // creator call is not wrapped here, so anything it throws also reaches the caller of
        // fpsModule. A failure of SpearStore.resolve above is swallowed in both build types
        // and only leads to this fallback.
        SpearRegistry.creators[FpsModuleApi::class.java]?.invoke() as? FpsModuleApi
          ?: throw RuntimeException("get ${FpsModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        // Release builds never throw from this getter. A missing creator, a creator that throws
        // and a result that fails the cast all end as null, so callers must handle a null module.
        // With the registered creator in place, a miss after registration returns an
        // FpsModuleNoop, so a non-null value does not by itself mean SpearStore held an instance.
        try { SpearRegistry.creators[FpsModuleApi::class.java]?.invoke() as? FpsModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * Same two-step lookup as fpsModule. installCoreModules reads this property first of all, so in
   * a debug build a missing creator surfaces there as the RuntimeException before any other module
   * is installed. Its registered creator falls back to NoOpJavaCrashModuleApi.
   */
  val javaCrashModule: JavaCrashModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(JavaCrashModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[JavaCrashModuleApi::class.java]?.invoke() as? JavaCrashModuleApi
          ?: throw RuntimeException("get ${JavaCrashModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        // A creator exception is swallowed here, so installCoreModules passes null to
        // installAndAddTask, which skips it without any log line.
        try { SpearRegistry.creators[JavaCrashModuleApi::class.java]?.invoke() as? JavaCrashModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * installCoreModules reads this second. Its registered fallback is NativeCrashModuleApiImpl
   * rather than a Noop class, so a SpearStore miss after registration still yields an Impl
   * instance.
   */
  val nativeCrashModule: NativeCrashModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(NativeCrashModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[NativeCrashModuleApi::class.java]?.invoke() as? NativeCrashModuleApi
          ?: throw RuntimeException("get ${NativeCrashModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        // In release builds a null here reaches installAndAddTask, which ignores it, so the native
        // crash module is not installed and no error is raised.
        try { SpearRegistry.creators[NativeCrashModuleApi::class.java]?.invoke() as? NativeCrashModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * installCoreModules does not read this property, so the lookup and its creator run on the first
   * read elsewhere. The registered fallback is RnCrashModuleApiImpl.
   */
  val rnCrashModule: RnCrashModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(RnCrashModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[RnCrashModuleApi::class.java]?.invoke() as? RnCrashModuleApi
          ?: throw RuntimeException("get ${RnCrashModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[RnCrashModuleApi::class.java]?.invoke() as? RnCrashModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * installCoreModules reads this third, after both crash modules. A debug throw from either
   * earlier getter stops that method before this one is read. The fallback after a store miss is
   * AnrModuleApiImpl.
   */
  val anrModule: AnrModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(AnrModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi
          ?: throw RuntimeException("get ${AnrModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        // A null result makes the ANR step of installCoreModules do nothing.
        try { SpearRegistry.creators[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The registered creator falls back to NoopNonFatalModuleApi. With that creator present, callers
   * get a no-op object instead of null when SpearStore stays empty.
   */
  val nonFatalModule: NonFatalModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(NonFatalModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
          ?: throw RuntimeException("get ${NonFatalModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is NetworkModuleApiImpl. The creator registers the service
   * under a name that differs in form from most other entries.
   */
  val networkModule: NetworkModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(NetworkModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[NetworkModuleApi::class.java]?.invoke() as? NetworkModuleApi
          ?: throw RuntimeException("get ${NetworkModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[NetworkModuleApi::class.java]?.invoke() as? NetworkModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback is ImageModuleImpl; this default class is named without the Api segment the other
   * Impl classes carry.
   */
  val imageModule: ImageModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(ImageModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[ImageModuleApi::class.java]?.invoke() as? ImageModuleApi
          ?: throw RuntimeException("get ${ImageModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[ImageModuleApi::class.java]?.invoke() as? ImageModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback is NoopStorageModuleApi, so a store miss after registration gives a no-op storage
   * object.
   */
  val storageModule: StorageModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(StorageModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi
          ?: throw RuntimeException("get ${StorageModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is CustomModuleApiImpl.
   */
  val customModule: CustomModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(CustomModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
          ?: throw RuntimeException("get ${CustomModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is MemoryModuleApiImpl.
   */
  val memoryModule: MemoryModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(MemoryModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[MemoryModuleApi::class.java]?.invoke() as? MemoryModuleApi
          ?: throw RuntimeException("get ${MemoryModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[MemoryModuleApi::class.java]?.invoke() as? MemoryModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is LaunchModuleApiImpl. launch2Module is resolved under its
   * own key and creator, so reading one does not resolve the other.
   */
  val launchModule: LaunchModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(LaunchModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[LaunchModuleApi::class.java]?.invoke() as? LaunchModuleApi
          ?: throw RuntimeException("get ${LaunchModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[LaunchModuleApi::class.java]?.invoke() as? LaunchModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * Separate type and creator from launchModule. The fallback here is NoOpLaunch2ModuleApi.
   */
  val launch2Module: Launch2ModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(Launch2ModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[Launch2ModuleApi::class.java]?.invoke() as? Launch2ModuleApi
          ?: throw RuntimeException("get ${Launch2ModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[Launch2ModuleApi::class.java]?.invoke() as? Launch2ModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is FocusWindowModuleNoop.
   */
  val focusWindowModule: FocusWindowModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(FocusWindowModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[FocusWindowModuleApi::class.java]?.invoke() as? FocusWindowModuleApi
          ?: throw RuntimeException("get ${FocusWindowModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[FocusWindowModuleApi::class.java]?.invoke() as? FocusWindowModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is PageLoadingModuleApiImpl.
   */
  val pageLoadingModule: PageLoadingModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(PageLoadingModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[PageLoadingModuleApi::class.java]?.invoke() as? PageLoadingModuleApi
          ?: throw RuntimeException("get ${PageLoadingModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[PageLoadingModuleApi::class.java]?.invoke() as? PageLoadingModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is BlockModuleApiImpl.
   */
  val blockModule: BlockModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(BlockModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[BlockModuleApi::class.java]?.invoke() as? BlockModuleApi
          ?: throw RuntimeException("get ${BlockModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[BlockModuleApi::class.java]?.invoke() as? BlockModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is NoOpLcpModuleApi.
   */
  val lcpModule: LcpModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(LcpModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[LcpModuleApi::class.java]?.invoke() as? LcpModuleApi
          ?: throw RuntimeException("get ${LcpModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[LcpModuleApi::class.java]?.invoke() as? LcpModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is PageExitModuleApiImpl.
   */
  val pageExitModule: PageExitModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(PageExitModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[PageExitModuleApi::class.java]?.invoke() as? PageExitModuleApi
          ?: throw RuntimeException("get ${PageExitModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[PageExitModuleApi::class.java]?.invoke() as? PageExitModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is FullLoadModuleNoop.
   */
  val fullLoadModule: FullLoadModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(FullLoadModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[FullLoadModuleApi::class.java]?.invoke() as? FullLoadModuleApi
          ?: throw RuntimeException("get ${FullLoadModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[FullLoadModuleApi::class.java]?.invoke() as? FullLoadModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is NoOpIOModuleApi.
   */
  val ioModule: IOModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(IOModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[IOModuleApi::class.java]?.invoke() as? IOModuleApi
          ?: throw RuntimeException("get ${IOModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[IOModuleApi::class.java]?.invoke() as? IOModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is NoOpKoomModuleApi.
   */
  val koomModule: KoomModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(KoomModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[KoomModuleApi::class.java]?.invoke() as? KoomModuleApi
          ?: throw RuntimeException("get ${KoomModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[KoomModuleApi::class.java]?.invoke() as? KoomModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is NoopRNLagModuleApi.
   */
  val rnLagModule: RNLagModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(RNLagModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[RNLagModuleApi::class.java]?.invoke() as? RNLagModuleApi
          ?: throw RuntimeException("get ${RNLagModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[RNLagModuleApi::class.java]?.invoke() as? RNLagModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is RNBlockModuleApiImpl.
   */
  val rnBlockModule: RNBlockModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(RNBlockModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[RNBlockModuleApi::class.java]?.invoke() as? RNBlockModuleApi
          ?: throw RuntimeException("get ${RNBlockModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[RNBlockModuleApi::class.java]?.invoke() as? RNBlockModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is DeviceLabelModuleApiImpl.
   */
  val deviceLabelModule: DeviceLabelModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(DeviceLabelModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[DeviceLabelModuleApi::class.java]?.invoke() as? DeviceLabelModuleApi
          ?: throw RuntimeException("get ${DeviceLabelModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[DeviceLabelModuleApi::class.java]?.invoke() as? DeviceLabelModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is UIModuleApiImpl.
   */
  val uiModule: UIModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(UIModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[UIModuleApi::class.java]?.invoke() as? UIModuleApi
          ?: throw RuntimeException("get ${UIModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[UIModuleApi::class.java]?.invoke() as? UIModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * Unlike the other getters, this creator comes from LooperModuleRegistrar, not from a block in
   * registerSpearApis, so its result on a store miss is set there. The as? cast still applies: a
   * wrong type becomes the debug exception or a release null.
   */
  val looperModule: LooperModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(LooperModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[LooperModuleApi::class.java]?.invoke() as? LooperModuleApi
          ?: throw RuntimeException("get ${LooperModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[LooperModuleApi::class.java]?.invoke() as? LooperModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * Resolved separately from rnCrashModule, under its own key. The fallback after a store miss is
   * NoopRnCrash2ModuleApi.
   */
  val rnCrash2Module: RnCrash2ModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(RnCrash2ModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
          ?: throw RuntimeException("get ${RnCrash2ModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback is ApplicationExitApi, whose class name carries neither Impl nor Noop. It must
   * still pass the as? ApplicationExitModuleApi cast, or debug builds throw.
   */
  val applicationExitModule: ApplicationExitModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(ApplicationExitModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[ApplicationExitModuleApi::class.java]?.invoke() as? ApplicationExitModuleApi
          ?: throw RuntimeException("get ${ApplicationExitModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[ApplicationExitModuleApi::class.java]?.invoke() as? ApplicationExitModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is DreErrorModuleNoop.
   */
  val dreErrorModule: DreErrorModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(DreErrorModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[DreErrorModuleApi::class.java]?.invoke() as? DreErrorModuleApi
          ?: throw RuntimeException("get ${DreErrorModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[DreErrorModuleApi::class.java]?.invoke() as? DreErrorModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is DenominatorReportModuleApiImpl.
   */
  val denominatorReportModule: DenominatorReportModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(DenominatorReportModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[DenominatorReportModuleApi::class.java]?.invoke() as? DenominatorReportModuleApi
          ?: throw RuntimeException("get ${DenominatorReportModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[DenominatorReportModuleApi::class.java]?.invoke() as? DenominatorReportModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * installCoreModules reads this only when ToggleConfig.LUBAN_DISABLE_MODULE_FRAME_GRAPH is
   * false. When the toggle is set, that call never triggers this lookup. The fallback after a
   * store miss is FrameGraphModuleNoop.
   */
  val frameGraphModule: FrameGraphModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(FrameGraphModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi
          ?: throw RuntimeException("get ${FrameGraphModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[FrameGraphModuleApi::class.java]?.invoke() as? FrameGraphModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * Read right after frameGraphModule under the same toggle, so a debug throw from
   * frameGraphModule means this getter is not reached there. The fallback is
   * NoOpJSFrameGraphModuleApi.
   */
  val jsFrameGraphModule: JSFrameGraphModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(JSFrameGraphModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[JSFrameGraphModuleApi::class.java]?.invoke() as? JSFrameGraphModuleApi
          ?: throw RuntimeException("get ${JSFrameGraphModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[JSFrameGraphModuleApi::class.java]?.invoke() as? JSFrameGraphModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is AptLogModuleApiImpl.
   */
  val aptLogModule: AptLogModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(AptLogModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
          ?: throw RuntimeException("get ${AptLogModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The registered creator builds its fallback LockModuleApiImpl directly rather than through a
   * stored factory. The result is still a new instance each time that branch runs.
   */
  val lockModule: LockModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(LockModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[LockModuleApi::class.java]?.invoke() as? LockModuleApi
          ?: throw RuntimeException("get ${LockModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[LockModuleApi::class.java]?.invoke() as? LockModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * As with lockModule, the creator constructs its fallback CpuModuleNoop directly rather than
   * calling a stored factory.
   */
  val cpuModule: CpuModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(CpuModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[CpuModuleApi::class.java]?.invoke() as? CpuModuleApi
          ?: throw RuntimeException("get ${CpuModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[CpuModuleApi::class.java]?.invoke() as? CpuModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * The fallback after a store miss is NativeLeakModuleNoop.
   */
  val nativeLeakModule: NativeLeakModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(NativeLeakModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[NativeLeakModuleApi::class.java]?.invoke() as? NativeLeakModuleApi
          ?: throw RuntimeException("get ${NativeLeakModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[NativeLeakModuleApi::class.java]?.invoke() as? NativeLeakModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * Last getter. Its creator is also the last one registerSpearApis stores, and it falls back to
   * LiteWindowModuleApiImpl.
   */
  val liteWindowModule: LiteWindowModuleApi? by synchronizedLazy {
    (try { SpearStore.resolve(LiteWindowModuleApi::class.java) } catch (e: Throwable) { null })
      ?: if (AppContext.isDebuggable) {
        SpearRegistry.creators[LiteWindowModuleApi::class.java]?.invoke() as? LiteWindowModuleApi
          ?: throw RuntimeException("get ${LiteWindowModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
      } else {
        try { SpearRegistry.creators[LiteWindowModuleApi::class.java]?.invoke() as? LiteWindowModuleApi } catch (e: Throwable) { null }
      }
  }
  
  /**
   * Starts false and is flipped once by the compareAndSet in installCoreModules. No shown method
   * sets it back, so installCoreModules runs its body at most once per process.
   */
  val initialized = AtomicBoolean(false)
  
  val started = AtomicBoolean(false)
  
  /**
   * Hands one creator block per module API to SpearRegistry. The blocks are not run by this
   * method; each runs only when a getter above finds nothing in SpearStore and falls back to
   * SpearRegistry.creators. Call this before any getter is first read: otherwise, with
   * SpearStore still empty, debug builds throw and release builds yield null.
   */
  fun registerSpearApis() {
    // uptimeMillis is monotonic and ignores wall-clock changes, so costTime cannot go negative
    // from a clock adjustment.
    val startTs = SystemClock.uptimeMillis()
    // Same SpearRegistry as the import, written out in full. This call only stores the block; the
    // time spent inside the block is not part of costTime, because the block runs later from a
    // getter.
    com.dalveren.luban.common.spear.SpearRegistry.register(FpsModuleApi::class.java) {
      // The name is passed to registerService with the factory. The instance returned is the one
      // read back from SpearStore, not anything returned by that call.
      val name = "com.dalveren.luban.module.fps.business.FpsModule"
      // Each call builds a new FpsModuleNoop. The same Callable is handed to ServiceRegistrar and
      // reused as the fallback below, so that fallback is a new object separate from any the
      // factory made before.
      val factory = Callable { FpsModuleNoop() }
      // Runs inside the creator, so this registration with ServiceRegistrar happens on the first
      // fpsModule read that misses SpearStore, not when registerSpearApis is called.
      ServiceRegistrar.registerService(FpsModuleApi::class.java, name, factory)
      // A second SpearStore lookup for this type. When this block is reached through fpsModule,
      // the first lookup in the getter has already missed.
      val result = SpearStore.resolve(FpsModuleApi::class.java)
      // Never yields null. When SpearStore has nothing for the type after registration, a
      // fresh Noop from the same factory is returned. So in debug builds the RuntimeException in
      // fpsModule fires only when no creator was registered at all or the creator's result fails
      // the cast, not when the real module is absent.
      if (result != null) {
        // The verbose message, including the interpolated name, is built only when LLog.enabled is
        // true.
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        // Unlike the verbose line, this warning is not behind the LLog.enabled check.
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        // If the factory throws, debug builds pass the exception out of fpsModule, while release
        // builds turn it into null in the getter.
        factory.call()
      }
    }
    // Same steps as the FpsModuleApi block. If SpearStore stays empty after registration, the
    // NoOpJavaCrashModuleApi made here is what installCoreModules passes to installAndAddTask.
    com.dalveren.luban.common.spear.SpearRegistry.register(JavaCrashModuleApi::class.java) {
      val name = "com.dalveren.luban.module.javacrash.business.JavaCrashModule"
      val factory = Callable { NoOpJavaCrashModuleApi() }
      // Registers the factory under JavaCrashModuleApi with the name above; the return value of
      // registerService is not used.
      ServiceRegistrar.registerService(JavaCrashModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(JavaCrashModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        // A fresh NoOpJavaCrashModuleApi. installAndAddTask installs it only if it is a Module,
        // and otherwise skips it.
        factory.call()
      }
    }
    // installCoreModules reaches this block through nativeCrashModule. The factory yields
    // NativeCrashModuleApiImpl, which is also the fallback.
    com.dalveren.luban.common.spear.SpearRegistry.register(NativeCrashModuleApi::class.java) {
      val name = "com.dalveren.luban.module.nativecrash.business.NativeCrashModule"
      val factory = Callable { NativeCrashModuleApiImpl() }
      ServiceRegistrar.registerService(NativeCrashModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(NativeCrashModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        // An Impl instance, not a Noop, even though the warning above says noop.
        factory.call()
      }
    }
    // Reached only through rnCrashModule or a direct creator call, since installCoreModules does
    // not read that property.
    com.dalveren.luban.common.spear.SpearRegistry.register(RnCrashModuleApi::class.java) {
      val name = "com.dalveren.luban.module.rncrash.business.RnCrashModule"
      val factory = Callable { RnCrashModuleApiImpl() }
      ServiceRegistrar.registerService(RnCrashModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(RnCrashModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Reached third by installCoreModules. Both the factory and the fallback yield
    // AnrModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(AnrModuleApi::class.java) {
      val name = "com.dalveren.luban.module.anr.business.AnrModule"
      val factory = Callable { AnrModuleApiImpl() }
      ServiceRegistrar.registerService(AnrModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(AnrModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        // The same message as every other block, so the log does not show which API was empty; the
        // name is logged only on success.
        factory.call()
      }
    }
    // The factory and fallback both yield NoopNonFatalModuleApi.
    com.dalveren.luban.common.spear.SpearRegistry.register(NonFatalModuleApi::class.java) {
      val name = "com.dalveren.luban.module.nonfatal.business.NonFatalModule"
      val factory = Callable { NoopNonFatalModuleApi() }
      ServiceRegistrar.registerService(NonFatalModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(NonFatalModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // The service name passed on here has no business package segment, unlike most entries.
    // ServiceRegistrar receives it exactly as written.
    com.dalveren.luban.common.spear.SpearRegistry.register(NetworkModuleApi::class.java) {
      val name = "com.dalveren.luban.module.NetworkModule"
      val factory = Callable { NetworkModuleApiImpl() }
      ServiceRegistrar.registerService(NetworkModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(NetworkModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield ImageModuleImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(ImageModuleApi::class.java) {
      val name = "com.dalveren.luban.module.image.business.ImageModule"
      val factory = Callable { ImageModuleImpl() }
      ServiceRegistrar.registerService(ImageModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(ImageModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield NoopStorageModuleApi.
    com.dalveren.luban.common.spear.SpearRegistry.register(StorageModuleApi::class.java) {
      val name = "com.dalveren.luban.module.storage.business.StorageModule"
      val factory = Callable { NoopStorageModuleApi() }
      ServiceRegistrar.registerService(StorageModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(StorageModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield CustomModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(CustomModuleApi::class.java) {
      val name = "com.dalveren.luban.module.custom.business.CustomModule"
      val factory = Callable { CustomModuleApiImpl() }
      ServiceRegistrar.registerService(CustomModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(CustomModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield MemoryModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(MemoryModuleApi::class.java) {
      val name = "com.dalveren.luban.module.memory.business.MemoryModule"
      val factory = Callable { MemoryModuleApiImpl() }
      ServiceRegistrar.registerService(MemoryModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(MemoryModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield LaunchModuleApiImpl. This block is separate from the Launch2ModuleApi block
    // that follows.
    com.dalveren.luban.common.spear.SpearRegistry.register(LaunchModuleApi::class.java) {
      val name = "com.dalveren.luban.module.launch.business.LaunchModule"
      val factory = Callable { LaunchModuleApiImpl() }
      ServiceRegistrar.registerService(LaunchModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(LaunchModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Registered under Launch2ModuleApi with its own name and a NoOpLaunch2ModuleApi factory.
    com.dalveren.luban.common.spear.SpearRegistry.register(Launch2ModuleApi::class.java) {
      val name = "com.dalveren.luban.module.launch2.business.Launch2Module"
      val factory = Callable { NoOpLaunch2ModuleApi() }
      ServiceRegistrar.registerService(Launch2ModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(Launch2ModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield FocusWindowModuleNoop.
    com.dalveren.luban.common.spear.SpearRegistry.register(FocusWindowModuleApi::class.java) {
      val name = "com.dalveren.luban.module.focuswindow.business.FocusWindowModule"
      val factory = Callable { FocusWindowModuleNoop() }
      ServiceRegistrar.registerService(FocusWindowModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(FocusWindowModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield PageLoadingModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(PageLoadingModuleApi::class.java) {
      val name = "com.dalveren.luban.module.pageloading.business.PageLoadingModule"
      val factory = Callable { PageLoadingModuleApiImpl() }
      ServiceRegistrar.registerService(PageLoadingModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(PageLoadingModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield BlockModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(BlockModuleApi::class.java) {
      val name = "com.dalveren.luban.module.block.business.BlockModule"
      val factory = Callable { BlockModuleApiImpl() }
      ServiceRegistrar.registerService(BlockModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(BlockModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield NoOpLcpModuleApi.
    com.dalveren.luban.common.spear.SpearRegistry.register(LcpModuleApi::class.java) {
      val name = "com.dalveren.luban.module.lcp.business.LcpModule"
      val factory = Callable { NoOpLcpModuleApi() }
      ServiceRegistrar.registerService(LcpModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(LcpModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield PageExitModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(PageExitModuleApi::class.java) {
      val name = "com.dalveren.luban.module.pageexit.business.PageExitModule"
      val factory = Callable { PageExitModuleApiImpl() }
      ServiceRegistrar.registerService(PageExitModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(PageExitModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield FullLoadModuleNoop.
    com.dalveren.luban.common.spear.SpearRegistry.register(FullLoadModuleApi::class.java) {
      val name = "com.dalveren.luban.module.fullload.business.FullLoadModule"
      val factory = Callable { FullLoadModuleNoop() }
      ServiceRegistrar.registerService(FullLoadModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(FullLoadModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield NoOpIOModuleApi.
    com.dalveren.luban.common.spear.SpearRegistry.register(IOModuleApi::class.java) {
      val name = "com.dalveren.luban.module.io.business.IOModule"
      val factory = Callable { NoOpIOModuleApi() }
      ServiceRegistrar.registerService(IOModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(IOModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield NoOpKoomModuleApi.
    com.dalveren.luban.common.spear.SpearRegistry.register(KoomModuleApi::class.java) {
      val name = "com.dalveren.luban.module.koom.business.KoomModule"
      val factory = Callable { NoOpKoomModuleApi() }
      ServiceRegistrar.registerService(KoomModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(KoomModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield NoopRNLagModuleApi.
    com.dalveren.luban.common.spear.SpearRegistry.register(RNLagModuleApi::class.java) {
      val name = "com.dalveren.luban.module.rnlag.business.RNLagModule"
      val factory = Callable { NoopRNLagModuleApi() }
      ServiceRegistrar.registerService(RNLagModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(RNLagModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield RNBlockModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(RNBlockModuleApi::class.java) {
      val name = "com.dalveren.luban.module.rnblock.business.RNBlockModule"
      val factory = Callable { RNBlockModuleApiImpl() }
      ServiceRegistrar.registerService(RNBlockModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(RNBlockModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield DeviceLabelModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(DeviceLabelModuleApi::class.java) {
      val name = "com.dalveren.luban.module.devicelabel.business.DeviceLabelModule"
      val factory = Callable { DeviceLabelModuleApiImpl() }
      ServiceRegistrar.registerService(DeviceLabelModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(DeviceLabelModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield UIModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(UIModuleApi::class.java) {
      val name = "com.dalveren.luban.module.ui.business.UIModule"
      val factory = Callable { UIModuleApiImpl() }
      ServiceRegistrar.registerService(UIModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(UIModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Passes LooperModuleRegistrar as the creator in place of a block. None of the name, factory,
    // re-resolve or fallback steps used by the other entries appear here for LooperModuleApi.
    com.dalveren.luban.common.spear.SpearRegistry.register(LooperModuleApi::class.java, LooperModuleRegistrar)
    // Registered under RnCrash2ModuleApi, a key separate from RnCrashModuleApi. Both paths yield
    // NoopRnCrash2ModuleApi.
    com.dalveren.luban.common.spear.SpearRegistry.register(RnCrash2ModuleApi::class.java) {
      val name = "com.dalveren.luban.module.rncrash2.business.RnCrash2Module"
      val factory = Callable { NoopRnCrash2ModuleApi() }
      ServiceRegistrar.registerService(RnCrash2ModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(RnCrash2ModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // The factory yields ApplicationExitApi, so even the fallback here is that class rather than a
    // type named Noop or Impl.
    com.dalveren.luban.common.spear.SpearRegistry.register(ApplicationExitModuleApi::class.java) {
      val name = "com.dalveren.luban.module.applicationexit.business.ApplicationExitModule"
      val factory = Callable { ApplicationExitApi() }
      ServiceRegistrar.registerService(ApplicationExitModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(ApplicationExitModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield DreErrorModuleNoop.
    com.dalveren.luban.common.spear.SpearRegistry.register(DreErrorModuleApi::class.java) {
      val name = "com.dalveren.luban.module.dreerror.business.DreErrorModule"
      val factory = Callable { DreErrorModuleNoop() }
      ServiceRegistrar.registerService(DreErrorModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(DreErrorModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Both paths yield DenominatorReportModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(DenominatorReportModuleApi::class.java) {
      val name = "com.dalveren.luban.module.denominatorreport.business.DenominatorReportModule"
      val factory = Callable { DenominatorReportModuleApiImpl() }
      ServiceRegistrar.registerService(DenominatorReportModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(DenominatorReportModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Reached through frameGraphModule, which installCoreModules reads only while the frame graph
    // toggle is off. Both paths yield FrameGraphModuleNoop.
    com.dalveren.luban.common.spear.SpearRegistry.register(FrameGraphModuleApi::class.java) {
      val name = "com.dalveren.luban.module.framegraph.business.FrameGraphModule"
      val factory = Callable { FrameGraphModuleNoop() }
      ServiceRegistrar.registerService(FrameGraphModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(FrameGraphModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Reached through jsFrameGraphModule under the same toggle. Both paths yield
    // NoOpJSFrameGraphModuleApi.
    com.dalveren.luban.common.spear.SpearRegistry.register(JSFrameGraphModuleApi::class.java) {
      val name = "com.dalveren.luban.module.jsframegraph.business.JSFrameGraphModule"
      val factory = Callable { NoOpJSFrameGraphModuleApi() }
      ServiceRegistrar.registerService(JSFrameGraphModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(JSFrameGraphModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // This service name also has no business segment; both paths yield AptLogModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(AptLogModuleApi::class.java) {
      val name = "com.dalveren.luban.module.aptlog.AptLogModule"
      val factory = Callable { AptLogModuleApiImpl() }
      ServiceRegistrar.registerService(AptLogModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(AptLogModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    com.dalveren.luban.common.spear.SpearRegistry.register(LockModuleApi::class.java) {
      val name = "com.dalveren.luban.module.lock.business.LockModule"
      // The factory is written inline and not kept in a local, so the fallback below has to
      // construct its own instance.
      ServiceRegistrar.registerService(LockModuleApi::class.java, name, Callable { LockModuleApiImpl() })
      val result = SpearStore.resolve(LockModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        // A new LockModuleApiImpl built here, separate from anything the inline factory made.
        LockModuleApiImpl()
      }
    }
    // Same inline-factory form as the LockModuleApi block; both the factory and the fallback
    // construct CpuModuleNoop.
    com.dalveren.luban.common.spear.SpearRegistry.register(CpuModuleApi::class.java) {
      val name = "com.dalveren.luban.module.cpu.business.CpuModule"
      ServiceRegistrar.registerService(CpuModuleApi::class.java, name, Callable { CpuModuleNoop() })
      val result = SpearStore.resolve(CpuModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        CpuModuleNoop()
      }
    }
    // Both paths yield NativeLeakModuleNoop.
    com.dalveren.luban.common.spear.SpearRegistry.register(NativeLeakModuleApi::class.java) {
      val name = "com.dalveren.luban.module.nativeleak.business.NativeLeakModule"
      val factory = Callable { NativeLeakModuleNoop() }
      ServiceRegistrar.registerService(NativeLeakModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(NativeLeakModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    // Last registration. Both paths yield LiteWindowModuleApiImpl.
    com.dalveren.luban.common.spear.SpearRegistry.register(LiteWindowModuleApi::class.java) {
      val name = "com.dalveren.luban.module.litewindow.business.LiteWindowModule"
      val factory = Callable { LiteWindowModuleApiImpl() }
      ServiceRegistrar.registerService(LiteWindowModuleApi::class.java, name, factory)
      val result = SpearStore.resolve(LiteWindowModuleApi::class.java)
      if (result != null) {
        if (LLog.enabled) LLog.verbose("SpearHelper", "[fetchSpear] register $name")
        result
      } else {
        LLog.warn("SpearHelper", "[fetchSpear] empty after register, return noop")
        factory.call()
      }
    }
    
    // Covers only the register calls, since no creator block runs here. For example, a start of
    // 1000 and an end of 1004 logs 4ms.
    val costTime = SystemClock.uptimeMillis() - startTs
    // The message is built only when LLog.enabled is true.
    if (LLog.enabled) LLog.verbose("SpearCollector", "addSpearApi cost ${costTime}ms")
  }
  
  /**
   * Reading each property here triggers its lookup. So this must run after registerSpearApis, or
   * debug builds throw at the first read and release builds install nothing for modules missing
   * from SpearStore.
   */
  fun installCoreModules() {
    // Only the first caller on any thread sees false and runs the body. The flag is set before any
    // install, so if an install throws, later calls still skip the whole body.
    if (initialized.compareAndSet(false, true)) {
      // Order matters. Java crash, then native crash, then ANR are installed and their tasks
      // registered before the frame graph modules.
      installAndAddTask(javaCrashModule)
      installAndAddTask(nativeCrashModule)
      installAndAddTask(anrModule)

      // The toggle is read once, at the single run of this body. If it is true, both frame graph
      // getters stay unread by this method.
      if (!ToggleConfig.LUBAN_DISABLE_MODULE_FRAME_GRAPH) {
        installAndAddTask(frameGraphModule)
        installAndAddTask(jsFrameGraphModule)
      }
    }
  }

  /**
   * Takes Any? so the nullable getter results can be passed straight in. Null and non-Module
   * values are skipped without a log.
   */
  fun installAndAddTask(obj: Any?) {
    if (obj != null && obj is Module) {
      // install runs before any task is registered, so a throw here leaves the module's tasks
      // unregistered and goes to the caller.
      obj.install()
      // A null taskFactory registers nothing.
      obj.taskFactory()?.let {
        TaskManagerFacade.register(it)
      }
      // Runs in addition to the single taskFactory, so a module can register tasks from both; a
      // null list registers nothing.
      obj.taskFactories()?.forEach {
        TaskManagerFacade.register(it)
      }
      // Logged only after install and every task registration have returned.
      if (LLog.enabled) LLog.verbose("SpearCollector", "[installAndAddTask] ${obj.javaClass.simpleName}")
    }
  }

  /**
   * Acts only on BasePortalModule2 instances whose canReport returns true; null or other types do
   * nothing. The method returns right after scheduling, without waiting for the work.
   */
  fun reportAllExistsData(obj: Any?) {
    if (obj != null && obj is BasePortalModule2) {
      if (obj.canReport()) {
        // Schedules on ThreadType.IO with a delay of 10000 ms, that is ten seconds after this
        // call. The work passed in is built from obj by w0.
        ThreadDispatcher.dispatchDelayed(10000L, ThreadType.IO, w0(obj, 17))

        // Logged when the work is scheduled, not when the delayed work runs.
        if (LLog.enabled) LLog.verbose("SpearCollector", "[reportAllExistsData] ${obj.javaClass.simpleName}")
      }
    }
  }
}
