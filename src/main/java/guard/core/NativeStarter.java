/*
 * Starts native work by calling zks with id 0; the first call also loads NativeBridge and its
 * library.
 */
package guard.core;

public class NativeStarter {
    public static void init() {
        NativeBridge.zks(0);
    }
}
