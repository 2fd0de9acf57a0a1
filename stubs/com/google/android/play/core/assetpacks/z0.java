// Stand-in for Play Core's internal asset-pack component (shrunk name
// com.google.android.play.core.assetpacks.z0, not served): made with the kind of component it
// stands for (0 by LaunchUtils, 1 by SdkHelper's dispatcher), which it keeps as `a`. Nothing in
// the app calls into it.
package com.google.android.play.core.assetpacks;

public final class z0 {
    public final int a;

    public z0(int a) {
        this.a = a;
    }
}
