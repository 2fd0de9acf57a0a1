// Stand-in for the shrunk Kotlin stdlib class kotlin.collections.c0 (an empty-collection singleton of the
// app's R8-shrunk stdlib), which the served kotlin-stdlib does not hold under that name: its one shared
// instance a_5, the empty value ui/proxy/ProxyConstants.EMPTY names.
package kotlin.collections;

public final class c0 {
    public static final c0 a_5 = new c0();

    private c0() {
    }
}
