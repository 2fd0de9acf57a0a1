// The app's own class that its shrinker placed in androidx.appcompat.resources' package (it is no
// part of AppCompat): the default internal connection provider that InternalConnectionHolder
// creates lazily on first access.
package androidx.appcompat.resources;

public final class DefaultConnectionProvider {

    /** The provider's connection code: InternalConnectionHolder's DEFAULT_CODE. */
    public final int code;

    /** The KOOM event task's sample rate, stored when its listener starts (KoomEventListenerTask). */
    public static int j;

    /** The launch scene id the KOOM event task stores beside it (LaunchHelper.sceneId). */
    public static int k;

    public DefaultConnectionProvider() {
        this.code = 0;
    }
}
