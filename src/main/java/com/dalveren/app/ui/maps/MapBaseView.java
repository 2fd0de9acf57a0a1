package com.dalveren.app.ui.maps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.ui.base.BaseFrameLayout;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base for map pickers. It inflates the subclass layout during construction and holds the hosting
 * activity only weakly.
 */
public abstract class MapBaseView extends BaseFrameLayout {
    public WeakReference<FragmentActivity> activityRef;
    public View contentView;

    public MapBaseView(Context context) {
        super(context);
        // The context must be a FragmentActivity, or the cast throws. The weak reference keeps
        // this view from holding a finished activity alive.
        activityRef = new WeakReference<>((FragmentActivity) context);
        View view = null;
        // Called from this constructor before subclass fields exist, so implementations should
        // return a constant. A value of 0 means no content view.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
        }
        if (view != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.addView(view, params);

            contentView = view;
        }
    }

    public abstract int getLayoutId();

    /**
     * get activity referent of the view
     *
     * @return activity refrence
     */
    public FragmentActivity getActivity() {
        return activityRef.get();
    }

    public void setHomeAction(int drawable) {
        // -1 keeps the default close icon.
        if (drawable != -1) {
            ImageButton closeButton = findViewById(R.id.location_close_window);
            Drawable d = o0.m(drawable);
            // Falls back to setImageDrawable when trySetDrawable returns false.
            if (!Logger2.isSameDrawable(d, closeButton)) {
                closeButton.setImageDrawable(d);
            }
        }
    }


    public final void closeWindow() {
        // Requires the activity to still be alive.
        getActivity().finish();
    }

    public void onLocationSelected(float lat, float lon, String country, String countryCode) {

    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.map_view_title)).setText(title);
    }

    /**
     * Forward-geocodes name and treats the first hit as a map touch. Blocks the calling thread. An
     * empty name, no geocoder, no hit or any exception does nothing.
     */
    public void setLocation(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (Geocoder.isPresent()) {
            Geocoder geocoder = new Geocoder(getContext());
            try {
                List<Address> addresses = geocoder.getFromLocationName(name, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address addr = addresses.get(0);
                    // Passes (lat, lon) in the order onMapTouched expects.
                    onMapTouched((float) addr.getLatitude(), (float) addr.getLongitude());
                }
            } catch (Exception e) {
            }
        }
    }

    public void setSendAction(boolean hide) {
        if (hide) {
            findViewById(R.id.send_location).setVisibility(GONE);
        }
    }

    public boolean manualLocation = false;

    /**
     * Overrides must call super so that manualLocation gets set.
     */
    public void onMapTouched(float lat, float lon) {
        manualLocation = true;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(getActivity());
    }


    @Override
    public void onDestroy() {

    }
}
