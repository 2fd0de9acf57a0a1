package net.sourceforge.quaretor.mpg;

public final class h {
    public h() {
        // Each h builds two distinct customtabs a_2 instances.
        new androidx.browser.customtabs.a_2();
        new androidx.browser.customtabs.a_2();
    }
}
