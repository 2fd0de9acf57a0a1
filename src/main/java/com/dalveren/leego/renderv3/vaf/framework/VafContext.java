package com.dalveren.leego.renderv3.vaf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.js.core.exception.ExceptionCallback;
import com.dalveren.leego.render.common.BaseVafContext;
import com.dalveren.leego.renderv3.vaf.framework.cm.ContainerService;
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ImageLoader;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.task.ItemTaskManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The context of one tree of virtual views: the bundle it comes from, the page it is shown on,
 * the page's services, and its own event manager, UI task queue and view cache.
 */
public class VafContext implements BaseVafContext {

    /** Distance in pixels a touch may move and still count as a tap. */
    public static final int SLOP = (int) (ViewConfiguration.getTouchSlop() * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    public final VVBundleContext vvBundleContext;

    public final VVPageContext pageContext;

    private final EventManager eventManager = new EventManager();

    private final ThreadManager threadManager = new ThreadManager();

    private final ViewBaseCacheManager viewBaseCacheManager = new ViewBaseCacheManager();

    /**
     * Engine exceptions of this context go to the engine's reporter.
     */
    private final ExceptionCallback exceptionCallback = new ExceptionCallback() {
        @Override
        public void onException(Exception exception) {
            if (exception != null) {
                ExceptionReporter.INSTANCE.report(exception);
            }
        }
    };

    /**
     * Prepares the item views of this context's lists ahead of their display.
     */
    private final ItemTaskManager taskManager = new ItemTaskManager(this);

    /**
     * The list position last shown; item tasks nearer to it are prepared first.
     */
    public volatile int currentLocation;

    public final AtomicLong totalTaskCost = new AtomicLong();
    public final AtomicLong totalCreateCost = new AtomicLong();
    public final AtomicLong totalBindCost = new AtomicLong();

    private volatile boolean scrolling;

    private volatile String translate;

    /**
     * 0 until the translate state is first set; each update gives a new positive value.
     */
    private final AtomicInteger curTranslateHash = new AtomicInteger();

    /**
     * Whether the templates this context reads may go into the template cache; off until the
     * page that owns the context turns it on.
     */
    private volatile boolean cachedTemplate;

    public VafContext(VVBundleContext vvBundleContext, VVPageContext pageContext) {
        this.vvBundleContext = vvBundleContext;
        this.pageContext = pageContext;
    }

    public VVBundleContext getVvBundleContext() {
        return vvBundleContext;
    }

    public VVPageContext getPageContext() {
        return pageContext;
    }

    public boolean isCachedTemplate() {
        return cachedTemplate;
    }

    public void setCachedTemplate(boolean cachedTemplate) {
        this.cachedTemplate = cachedTemplate;
    }

    /**
     * Whether views render from the optimised node model.
     */
    public boolean optRender() {
        return ToggleManager.INSTANCE.getOptDRERender();
    }

    /**
     * The context views are built with: the page's activity while it is alive, else the
     * application.
     */
    public Context forViewConstruction() {
        Activity activity = getCurActivity();
        return activity != null ? activity : getApplicationContext();
    }

    public Context getApplicationContext() {
        return vvBundleContext.getApplicationContext();
    }

    public Activity getCurActivity() {
        return pageContext.getCurActivity();
    }

    public void setCurActivity(Activity activity) {
        pageContext.setCurActivity(activity);
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public ItemTaskManager getTaskManager() {
        return taskManager;
    }

    public ThreadManager getThreadManager() {
        return threadManager;
    }

    public ExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    public ViewManager getViewManager() {
        return pageContext.getViewManager();
    }

    public ContainerService getContainerService() {
        return pageContext.getContainerService();
    }

    @Override
    public <T> T getService(Class<T> type) {
        return pageContext.getServiceManager().getService(type);
    }

    @Override
    public <T> void registerService(Class<T> type, T service) {
        pageContext.getServiceManager().registerService(type, service);
    }

    /**
     * Whether the runtime feature toggle key is on (asked each time).
     */
    public boolean isFeatureOn(String key) {
        return DRERuntimeSwitch.INSTANCE.isRuntimeToggleOn(key);
    }

    public long getPageId() {
        return pageContext.getPageId();
    }

    public String getPageKey() {
        return pageContext.getPageKey();
    }

    public String getDrePageKey() {
        return pageContext.getPageKey();
    }

    private ImageLoader imageLoader;

    /**
     * The image loader registered as a service of the page, else one over the bundle's image
     * adapter and image manifest.
     */
    public IImageLoader getImageLoader() {
        IImageLoader registered = getService(IImageLoader.class);
        if (registered != null) {
            return registered;
        }
        synchronized (this) {
            if (imageLoader == null) {
                imageLoader = ImageLoader.build(getApplicationContext());
            }
            imageLoader.setImageLoaderAdapter(vvBundleContext.getImageLoaderAdapter());
            imageLoader.setImgManifest(vvBundleContext.getImgManifest());
            return imageLoader;
        }
    }

    public int getImageBizId() {
        return pageContext.getImageBizId();
    }

    /** The page's impression delay (ms), used by nodes that set none of their own. */
    public long getPageUbtImpressionDelay() {
        return pageContext.getUbtImpressionDelay();
    }

    /** Set from JS for the whole page ("setUbtImpressionDelay"). */
    public void setPageUbtImpressionDelay(long delay) {
        pageContext.setUbtImpressionDelay(delay);
    }

    public String getBizId() {
        return vvBundleContext.getDreBundleName();
    }

    public String getDreBundleName() {
        return vvBundleContext.getDreBundleName();
    }

    public int getDreVersionCode() {
        return vvBundleContext.getDreVersionCode();
    }

    public String getDreBundlePath() {
        return vvBundleContext.getDreBundlePath();
    }

    public String getBundleVersion() {
        return vvBundleContext.getBundleVersion();
    }

    public void saveViewBaseToCache(String key, ViewBase viewBase) {
        viewBaseCacheManager.saveViewBaseToCache(key, viewBase);
    }

    public ViewBase getViewBaseFromCache(String key) {
        return viewBaseCacheManager.getViewBaseFromCache(key);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Whether the page's outermost list is scrolling.
     */
    public void setInScroll(boolean inScroll) {
        pageContext.setInScroll(inScroll);
    }

    /**
     * Sets the translate state ("translate" or "original") that views bind their text with.
     */
    public void updateTranslate(String translate) {
        this.translate = translate;
        curTranslateHash.incrementAndGet();
    }

    public String getTranslate() {
        return translate;
    }

    public int getCurTranslateHash() {
        return curTranslateHash.get();
    }

    @Override
    public void onDestroy() {
        eventManager.destroy();
    }
}
