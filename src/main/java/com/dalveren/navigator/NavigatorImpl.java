/*
 * Turns navigation requests from activities into Android intents and activity results. push, popTo
 * and setRoot go through pushInternal into proceed. proceed runs interceptorChain and then either
 * passes a multi-level replace down the stack with result code -99 or calls dispatch. dispatch
 * runs the interceptors list, resolves the target to an intent by activity class or router path,
 * and starts it. Pops go through popWithResult, which finishes one activity per level using result
 * code -98, and setResult is the receiving side that continues those chains or binds returned data
 * into a ParamRoute activity.
 */
package com.dalveren.navigator;

import text.LogHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.camera.camera2.internal.MergedCallbackRunnable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.navigator.animation.AnimationCache;
import com.dalveren.navigator.animation.TransitionAnimation;
import com.dalveren.navigator.interceptor.DynamicFeatureInterceptResult;
import com.dalveren.navigator.interceptor.NavigationInterceptor;
import com.dalveren.navigator.interceptor.NavigationDataInterceptor;
import com.dalveren.navigator.interfaces.Action;
import com.dalveren.navigator.interfaces.JumpListener;
import com.dalveren.navigator.interfaces.ParamRoute;
import com.dalveren.navigator.options.JumpOption;
import com.dalveren.navigator.options.PopOption;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.RouteRegistry;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Transition animations are looked up in the shared AnimationCache map, keyed by a PopOption mode
 * or a PushOption enterAnim; a missing key shows a toast instead of animating.
 */
public final class NavigatorImpl extends Navigator {
    public final AnimationCache animations;
    public RouteRegistry router;

    public final Class<? extends JumpListener> defaultActivityClass;
    /**
     * Holds NavigationInterceptor instances consulted by dispatch; each one must allow the
     * navigation or dispatch returns without starting anything.
     */
    public ArrayList interceptors = new ArrayList<>();
    /**
     * Holds NavigationDataInterceptor instances run by proceed in list order; the last non-null
     * result replaces the navigation data.
     */
    public ArrayList interceptorChain = new ArrayList<>();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

    /**
     * Created lazily in proceed as a single-thread executor, the first time asyncEnabled is true.
     */
    public ExecutorService executor;
    public boolean asyncEnabled = false;

    public NavigatorImpl(RouteRegistry router, AnimationCache animations) {
        this.router = router;
        // Fixed to the home activity, so jump either forwards to a live home activity or starts a
        // new one.
        this.defaultActivityClass = HomeActivity_.class;
        this.animations = animations;
    }

    @Override
    public final void back(Activity from, JsonObject data) {
        if (data == null) {
            data = new JsonObject();
        }
        // The name travels back to the previous activity as FROM_NAME_INTENT_KEY; a ParamRoute
        // reports its path, any other activity its simple class name.
        String fromName;
        if (from instanceof ParamRoute) {
            fromName = ((ParamRoute) from).getPath();
        } else {
            fromName = from.getClass().getSimpleName();
        }
        popWithResult(from, data, new PopOption(0), fromName);
    }

    @Override
    public final void jump(Activity current, NavigationPath path, JsonObject data, JumpOption jumpOption) {
        if (data == null) {
            data = new JsonObject();
        }

        // An activity that already is the home class handles the jump itself through onJump, and
        // no intent is created.
        if (defaultActivityClass == null) {
            Toast.makeText(current, "Feature not available", Toast.LENGTH_SHORT).show();
        } else if (defaultActivityClass.isAssignableFrom(current.getClass())) {
            defaultActivityClass.cast(current).onJump(path, data, jumpOption);
        } else {
            int flags;
            // An animated jump uses only CLEAR_TOP, so the existing home instance is finished and
            // recreated; a non-animated jump adds SINGLE_TOP so the existing instance is kept and
            // receives the intent.
            if (jumpOption.animated) {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
            } else {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP;
            }
            Intent intent =
                    new Intent(current, defaultActivityClass)
                    .putExtra("NAVIGATION_PATH_INTENT_KEY", path)
                    .putExtra("PUSH_DATA_KEY", data.toString())
                    .putExtra("JUMP_FLAG_INTENT_KEY", true)
                    .putExtra("JUMP_OPTION_INTENT_KEY", jumpOption)
                    .addFlags(flags);
            current.startActivity(intent);
        }
    }

    @Override
    public final void pop(Activity current, JsonObject data, PopOption popOption) {
    	if (data == null) {
            data = new JsonObject();
        }
        String fromName;
        if (current instanceof ParamRoute) {
            fromName = ((ParamRoute) current).getPath();
        } else {
        	fromName = current.getClass().getSimpleName();
        }
    	popWithResult(current, data, popOption, fromName);
    }

    @Override
    public final void popTo(Activity from, JsonObject data, NavigationPath to) {
    	if (data == null) {
            data = new JsonObject();
        }
        // Despite the name, this is an ordinary push to the given path with default options and
        // does not unwind the stack.
        pushInternal(from, to, data, PushOption.defaults());
    }

    @Override
    public final void push(Activity from, NavigationPath to, JsonObject data, PushOption pushOption) {
        if (data == null) {
            data = new JsonObject();
        }
        pushInternal(from, to, data,pushOption);
    }

    @Override
    public final void setRoot(Activity from, NavigationPath root) {
    	pushInternal(from, root, new JsonObject(), PushOption.defaults());
	}

    public final void pushInternal(Activity from, NavigationPath to, JsonObject data, PushOption option) {
        NavigationDataInterceptor.NavigationData naviData = new NavigationDataInterceptor.NavigationData(from, to, data, option);
        proceed(naviData, false);
    }

    /**
     * needSetResult marks the caller as finishing, which selects FORWARD_RESULT below; transition
     * is passed on to route handlers.
     */
    public final void dispatch(Activity from, JsonObject data, NavigationPath to, PushOption pushOption, boolean needSetResult, boolean transition) {
        PushOption evaPush = pushOption;
        Intent i = null;
        boolean needFinish = needSetResult;
        Bundle deliverBundle = new Bundle();
        if (interceptors.size() > 0) {
            // Every interceptor is asked in order; putString overwrites, so only the
            // dynamicFeature of the last allowing interceptor reaches the intent.
            for (Object interceptor : interceptors) {
                NavigationInterceptor interceptor2 = (NavigationInterceptor) interceptor;
                DynamicFeatureInterceptResult result = interceptor2.intercept(from, to, new NavigateAction(this, to, data, needFinish, transition, evaPush), new NavigationContext());
                if (result.allowToNavigate) {
                    interceptor2.reset();
                    deliverBundle.putString("dfm_dependencies", result.dynamicFeature);
                } else {
                    return;
                }
            }
        }
        // An explicit activity class takes priority over the path, and the router is only
        // consulted when no class is set and the path is non-empty.
        if (to.activityClass != null) {
            if (data == null) {
                data = new JsonObject();
            }
            i = new Intent(from, to.activityClass).putExtra("PUSH_DATA_KEY", data.toString());
        } else if (router != null) {
            if (!TextUtils.isEmpty(to.path)) {
                NavigationRoute route = new NavigationRoute(to.path);
                RouteHandler handler = router.findHandler(route);
                // An app route handler opens the target itself, so nothing below runs, including
                // the dfm_dependencies bundle and the result flags.
                if (handler != null && handler.isAppRoute()) {
                    // route.params and data are passed to LogHelper.putAll before the handler
                    // receives data.
                    LogHelper.putAll(route.params, data);
                    handler.open(from, route, data, transition, needFinish, pushOption);
                    return;
                } else if (handler != null && !handler.isAppRoute()) {
                    LogHelper.putAll(route.params, data);
                    i = handler.createIntentWithOption(from, route, data, transition, pushOption);
                }
            }
        }
        if (i == null) {
            Toast.makeText(from, "Feature not available", Toast.LENGTH_SHORT).show();
            return;
        }
        i.putExtras(deliverBundle);

        // A finishing caller cannot receive a result, so FORWARD_RESULT makes the new activity
        // answer whoever started the caller.
        if (needFinish) {
            i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

            from.startActivity(i);
        } else {
            from.startActivityForResult(i, 1021);
        }
    }


    @Override
    public final void setResult(Activity currentActivity, int resultCode, Intent data) {
        String fromName;
        // -98: a pop over several levels is still being passed back down the stack
        if (resultCode == -98 && !(currentActivity instanceof JumpListener)) {
            if (data != null) {
                // The remaining pop levels, the data and the name of the first popped activity are
                // read back from the intent built in popWithResult.
                JsonObject json = parse(data.hasExtra("PUSH_DATA_KEY") ? data.getStringExtra("PUSH_DATA_KEY") : NavigatorDefaults.emptyJson);
                PopOption popOption = data.getParcelableExtra("POP_OPTION_INTENT_KEY");
                fromName = data.hasExtra("FROM_NAME_INTENT_KEY") ? data.getStringExtra("FROM_NAME_INTENT_KEY") : "";
                // The activity is told through Action.run before it is itself popped.
                if (popOption.count >= 1) {
                    if (currentActivity instanceof Action) {
                        ((Action) currentActivity).run();
                    }
                }
                // This activity continues the chain: with count 2 it finishes again with -98, and
                // with count 1 it returns RESULT_OK.
                popWithResult(currentActivity, json, popOption, fromName);
            }
        // -99: a push that replaces several activities is still being passed back down the stack
        } else if (resultCode == -99) {
            if (data != null) {
                JsonObject json = parse(data.hasExtra("PUSH_DATA_KEY") ? data.getStringExtra("PUSH_DATA_KEY") : NavigatorDefaults.emptyJson);
                // Reads the target, data and option with exitAnim already lowered by one, as built
                // in proceed.
                NavigationPath to = data.getParcelableExtra("NAVIGATION_PATH_INTENT_KEY");
                PushOption pushOption = data.getParcelableExtra("PUSH_OPTION_INTENT_KEY");
                if (pushOption.exitAnim >= 1) {
                    if (currentActivity instanceof Action) {
                        ((Action) currentActivity).run();
                    }
                }
                NavigationDataInterceptor.NavigationData naviData = new NavigationDataInterceptor.NavigationData(currentActivity, to, json, pushOption);
                // Rejoins proceed from this activity, which finishes again or dispatches once
                // exitAnim reaches 1.
                proceed(naviData, true);
            }
        } else if (currentActivity instanceof ParamRoute) {
            if (data == null) {
                ((ParamRoute) currentActivity).bindParams(new JsonObject());
            } else {
                JsonObject json = parse(data.hasExtra("PUSH_DATA_KEY") ? data.getStringExtra("PUSH_DATA_KEY") : NavigatorDefaults.emptyJson);
                if(data.hasExtra("FROM_NAME_INTENT_KEY")) {
                    fromName = data.getStringExtra("FROM_NAME_INTENT_KEY");
                } else {
                    fromName = "";
                }
                // Action.run is called only when the result ended a multi-level push or pop, shown
                // by exitAnim or count being at least 1.
                if (currentActivity instanceof Action) {
                    PushOption pushOption = data.getParcelableExtra("PUSH_OPTION_INTENT_KEY");
                    PopOption popOption = data.getParcelableExtra("POP_OPTION_INTENT_KEY");
                    if (pushOption != null && pushOption.exitAnim >= 1) {
                        ((Action) currentActivity).run();
                    } else if (popOption != null && popOption.count >= 1) {
                        ((Action) currentActivity).run();
                    }
                }
                ((ParamRoute) currentActivity).bindParams(json);
            }
        }
    }

    /**
     * getAsJsonObject throws when the string parses to anything other than a JSON object.
     */
    private JsonObject parse(String jsonString) {
        return JsonParser.parseString(jsonString).getAsJsonObject();
    }

    /**
     * With count 3, this activity finishes with -98 and count 2, the previous one repeats with
     * count 1, and the one before that finishes with RESULT_OK, so three activities close.
     */
    public final void popWithResult(Activity from, JsonObject data, PopOption popOption, String currentName) {
        if (popOption.count > 1) {
            // The PopOption is changed in place before it is written into the result intent.
            popOption.count--;
            Intent i = new Intent()
                .putExtra("PUSH_DATA_KEY", data.toString())
                .putExtra("POP_OPTION_INTENT_KEY", popOption)
                    .putExtra("FROM_NAME_INTENT_KEY", currentName);
            from.setResult(-98, i);
            from.finish();
            // Intermediate levels close without animation, so only the last pop shows the
            // transition.
            from.overridePendingTransition(0, 0);
        } else {
            Intent i = new Intent()
                .putExtra("PUSH_DATA_KEY", data.toString())
                    .putExtra("FROM_NAME_INTENT_KEY", currentName);
            // Extras from the option are merged last, so keys that collide with PUSH_DATA_KEY or
            // FROM_NAME_INTENT_KEY replace those values.
            Bundle extras = popOption.extras;
            if (extras != null) {
                i.putExtras(extras);
            }
            from.setResult(Activity.RESULT_OK, i);
            from.finish();
            // The pop animation is chosen by popOption.mode and applied after finish.
            TransitionAnimation anim = animations.animations.get(popOption.mode);
            if(anim == null) {
                Toast.makeText(from, "Feature not available", Toast.LENGTH_SHORT).show();
            } else {
                anim.applyPop(from);
            }
        }
    }

    public final void proceed(NavigationDataInterceptor.NavigationData naviData, boolean needResult) {
        final NavigationDataInterceptor.NavigationData navigationData;
        NavigationDataInterceptor.NavigationData changedData = null;
        final ArrayList interceptors = this.interceptorChain;
        int size = interceptors.size();
        int index = 0;
        // A disabled interceptor ends the call, so no navigation happens at all.
        while (index < size) {
            NavigationDataInterceptor interceptor = (NavigationDataInterceptor) interceptors.get(index);
            if (interceptor.isEnabled()) {
                changedData = interceptor.intercept();
                index++;
            } else {
                return;
            }
        }
        if (changedData == null) {
            navigationData = naviData;
        } else {
            navigationData = changedData;
        }
        if (asyncEnabled) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            ExecutorProxy.executeOn(new MergedCallbackRunnable(10, this, navigationData), executor);
        }
        PushOption option = navigationData.option;
        Activity from = navigationData.activity;
        NavigationPath to = navigationData.path;
        JsonObject data = navigationData.data;
        boolean isTransitionEnabled;
        // exitAnim is used as the number of activities to replace; a JumpListener stops that
        // unwinding and pushes normally from itself.
        if (option.exitAnim > 0 && !(from instanceof JumpListener)) {
            int level = option.exitAnim;
            if (level != 1) {
                if (level > 1) {
                    // With exitAnim 3 this activity finishes with -99 and exitAnim 2; the previous
                    // one then receives it in setResult and re-enters proceed.
                    new JsonObject();
                    // Hand the remaining levels to the previous activity
                    Intent intent = new Intent()
                            .putExtra("PUSH_OPTION_INTENT_KEY", new PushOption(option.enterAnim, option.exitAnim-1, option.requestCode, option.data, option.clearTop))
                            .putExtra("NAVIGATION_PATH_INTENT_KEY", to)
                            .putExtra("PUSH_DATA_KEY", data.toString());
                    from.setResult(-99, intent);
                    from.finish();
                    from.overridePendingTransition(0, 0);
                    return;
                }
                // The PushOption arguments keep enterAnim, requestCode, data and clearTop and
                // lower only exitAnim by one.
                return;
            } else {
                TransitionAnimation enterAnimation = this.animations.animations.get(option.enterAnim);
                // At the last level the new activity is started as a finishing push, so
                // FORWARD_RESULT lets it answer this activity's own caller.
                dispatch(from, data, to, option, true, enterAnimation != null && enterAnimation.enabled);
                from.finish();
                TransitionAnimation anaimation = this.animations.animations.get(option.enterAnim);
                if (anaimation == null) {
                    Toast.makeText(from, "Feature not available", Toast.LENGTH_SHORT).show();
                } else {
                    anaimation.applyPush(from);
                }
                return;
            }
        }
        // A missing or disabled enter animation means dispatch gets transition false, yet
        // applyPush still runs whenever the animation exists.
        TransitionAnimation enterAnimation = this.animations.animations.get(option.enterAnim);
        if (enterAnimation == null || !enterAnimation.enabled) {
            isTransitionEnabled = false;
        } else {
            isTransitionEnabled = true;
        }
        dispatch(from, data, to, option, false, isTransitionEnabled);
        TransitionAnimation animation = this.animations.animations.get(option.enterAnim);
        if (animation == null) {
            Toast.makeText(from, "Feature not available", Toast.LENGTH_SHORT).show();
        } else {
            animation.applyPush(from);
        }
    }
}
