package net.sourceforge.quaretor.mpg;

/**
 * The decoder part that b_2 builds first. Nothing in the tree reads it or shows what it holds, so
 * it is built empty (guess: no state of its own).
 */
public final class i {
    public i() {
    }
}
