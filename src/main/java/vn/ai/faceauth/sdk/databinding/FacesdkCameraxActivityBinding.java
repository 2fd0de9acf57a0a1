/*
 * Wraps the inflated camera activity layout, keeping its root RelativeLayout and the FrameLayout
 * found under the fragmentContainer id. Both inflate overloads inflate the layout unattached,
 * optionally add it to the parent, then pass it to bind, which looks up the container and fails at
 * once if it is absent.
 */
package vn.ai.faceauth.sdk.databinding;

import text.LogHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import guard.core.NativeBridge;

import vn.ai.faceauth.sdk.R;

public final class FacesdkCameraxActivityBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final FrameLayout fragmentContainer;

    private FacesdkCameraxActivityBinding(
            RelativeLayout rootView,
            FrameLayout fragmentContainer
    ) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FacesdkCameraxActivityBinding inflate(
            LayoutInflater inflater
    ) {
        // Inflates with no parent and never attaches.
        return inflate(inflater, null, false);
    }

    public static FacesdkCameraxActivityBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Because attaching is done by hand below, parent must be non-null whenever attachToParent
        // is true.
        View view = inflater.inflate(R.layout.facesdk_camerax_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FacesdkCameraxActivityBinding bind(
            View rootView
    ) {
        int id = R.id.fragmentContainer;
        FrameLayout fragmentContainer = (FrameLayout) LogHelper.findViewInGroup(id, rootView);
        if (fragmentContainer == null) {
            String name = rootView.getResources().getResourceName(id);
            // The message is a native-supplied prefix followed by the resource name, so bind never
            // returns a binding with a null container.
            throw new NullPointerException(NativeBridge.vmr(295).concat(name));
        }
        // The cast throws ClassCastException if the root view is not a RelativeLayout.
        return new FacesdkCameraxActivityBinding((RelativeLayout) rootView, fragmentContainer);
    }
}
