package com.dalveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * Binding of the DRE debug screen (layout dre_debug): bundle url, module and page fields, the
 * action buttons and the debug switches.
 */
public final class DreDebugBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final EditText moduleNameView;
    @NonNull
    public final EditText pageNameView;
    @NonNull
    public final EditText downloadUrlView;
    @NonNull
    public final ProgressBar downloadProgress;
    @NonNull
    public final Button downloadButton;
    @NonNull
    public final Button launchButton;
    @NonNull
    public final Button preloadButton;
    @NonNull
    public final Button checkButton;
    @NonNull
    public final Button clearButton;
    @NonNull
    public final Button clearDebugBundleButton;
    @NonNull
    public final Button forceGcButton;
    @NonNull
    public final CheckBox enableDebug;
    @NonNull
    public final CheckBox enablePreload;
    @NonNull
    public final CheckBox forceUseDRE;
    @NonNull
    public final CheckBox autoDumpJsMemory;
    @NonNull
    public final CheckBox writeDiskLog;
    @NonNull
    public final CheckBox writeImpressionLog;
    @NonNull
    public final TextView diskLogSize;
    @NonNull
    public final Button clearDiskLog;

    private DreDebugBinding(@NonNull ScrollView rootView, @NonNull View[] views) {
        this.rootView = rootView;
        this.moduleNameView = (EditText) views[0];
        this.pageNameView = (EditText) views[1];
        this.downloadUrlView = (EditText) views[2];
        this.downloadProgress = (ProgressBar) views[3];
        this.downloadButton = (Button) views[4];
        this.launchButton = (Button) views[5];
        this.preloadButton = (Button) views[6];
        this.checkButton = (Button) views[7];
        this.clearButton = (Button) views[8];
        this.clearDebugBundleButton = (Button) views[9];
        this.forceGcButton = (Button) views[10];
        this.enableDebug = (CheckBox) views[11];
        this.enablePreload = (CheckBox) views[12];
        this.forceUseDRE = (CheckBox) views[13];
        this.autoDumpJsMemory = (CheckBox) views[14];
        this.writeDiskLog = (CheckBox) views[15];
        this.writeImpressionLog = (CheckBox) views[16];
        this.diskLogSize = (TextView) views[17];
        this.clearDiskLog = (Button) views[18];
    }

    @NonNull
    public static DreDebugBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DreDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dre_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DreDebugBinding bind(@NonNull View rootView) {
        int[] ids = {
                R.id.moduleNameView,
                R.id.pageNameView,
                R.id.downloadUrlView,
                R.id.downloadProgress,
                R.id.downloadButton,
                R.id.launchButton,
                R.id.preloadButton,
                R.id.checkButton,
                R.id.clearButton,
                R.id.clearDebugBundleButton,
                R.id.forceGcButton,
                R.id.enableDebug,
                R.id.enablePreload,
                R.id.forceUseDRE,
                R.id.autoDumpJsMemory,
                R.id.writeDiskLog,
                R.id.writeImpressionLog,
                R.id.diskLogSize,
                R.id.clearDiskLog
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        return new DreDebugBinding((ScrollView) rootView, views);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
