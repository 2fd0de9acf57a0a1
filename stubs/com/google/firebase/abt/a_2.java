// Stand-in for Firebase A/B Testing's AbtException (shrunk name com.google.firebase.abt.a_2, not
// served): the experiments could not be replaced.
package com.google.firebase.abt;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
