package net.sourceforge.quaretor.mpg;

/**
 * The decoder part that c builds last over the shared float table. Nothing in the tree reads it or
 * shows what it holds, so, like i, it is built with no state of its own (guess).
 */
public final class f {
    public f(final a_2 floatTable) {
    }
}
