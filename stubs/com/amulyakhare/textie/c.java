package com.amulyakhare.textie;

/**
 * Stand-in for the Textie library (com.amulyakhare.textie, not served): a piece of text on its way
 * into a builder. a() adds it as it is; b() gives it to be styled, and it is added when its
 * style's a() is called. One made from a c.a_2 is an icon piece instead: a drawable (b) drawn at
 * c by d pixels, which the caller adds to the builder's c_4 itself.
 */
public class c {

    public final f owner;
    public final CharSequence text;

    public final int drawableRes;
    public final int width;
    public final int height;

    public c(f owner, CharSequence text) {
        this.owner = owner;
        this.text = text;
        this.drawableRes = 0;
        this.width = 0;
        this.height = 0;
    }

    public c(a_2 builder) {
        this.owner = builder.a;
        this.text = null;
        this.drawableRes = builder.b;
        this.width = builder.c;
        this.height = builder.d;
    }

    public e a() {
        e piece = new e(owner, text);
        owner.add(piece);
        return piece;
    }

    public e b() {
        return new e(owner, text);
    }

    /** Builds an icon piece: b the drawable resource, c its width and d its height in pixels. */
    public static class a_2 {

        public final f a;
        public int b;
        public int c;
        public int d;

        public a_2(f builder) {
            this.a = builder;
        }
    }
}
