package com.amulyakhare.textie;

/**
 * Stand-in for the Textie library (com.amulyakhare.textie, not served): a piece of text on its way
 * into a builder. a() adds it as it is; b() gives it to be styled, and it is added when its
 * style's a() is called.
 */
public class c {

    public final f owner;
    public final CharSequence text;

    public c(f owner, CharSequence text) {
        this.owner = owner;
        this.text = text;
    }

    public e a() {
        e piece = new e(owner, text);
        owner.add(piece);
        return piece;
    }

    public e b() {
        return new e(owner, text);
    }
}
