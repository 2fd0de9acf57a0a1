package com.amulyakhare.textie;

import android.widget.TextView;

/**
 * Stand-in for the Textie library (com.amulyakhare.textie, not served): the style of a piece.
 * a() adds the piece to its builder (once); b(text) puts text after it. The nested a (and a_2)
 * also take a formatter c that styles the piece's text. d(view) shows the builder's text.
 */
public class d {

    public final e piece;
    public CharSequence suffix;

    public d(e piece) {
        this.piece = piece;
    }

    public d a() {
        piece.owner.add(piece);
        return this;
    }

    public d b(CharSequence text) {
        suffix = text;
        return this;
    }

    /** Shows the text built so far by the piece's builder in the view. */
    public void d(TextView view) {
        piece.owner.d(view);
    }

    public static class a extends d {

        public com.amulyakhare.textie.a_2 c;

        public a(e piece) {
            super(piece);
        }
    }

    public static class a_2 extends a {

        public a_2(e piece) {
            super(piece);
        }
    }
}
