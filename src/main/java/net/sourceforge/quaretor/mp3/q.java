package net.sourceforge.quaretor.mp3;

/**
 * The encoder part that the native player state builds twice (its input and output encoders).
 * Nothing in the tree reads it or shows what it holds, so it is built empty, as mpg's i is.
 */
public final class q {
    public q() {
    }
}
