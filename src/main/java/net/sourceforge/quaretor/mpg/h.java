package net.sourceforge.quaretor.mpg;

public final class h {
    public h() {
        // Each h builds two distinct SplashLaunchFlags instances.
        new androidx.browser.customtabs.SplashLaunchFlags();
        new androidx.browser.customtabs.SplashLaunchFlags();
    }
}
