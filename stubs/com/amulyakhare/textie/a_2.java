package com.amulyakhare.textie;

import android.text.SpannedString;

/**
 * Stand-in for the Textie library (com.amulyakhare.textie, not served): a formatter that turns
 * one piece of text into styled text (for example, a clickable link).
 */
public interface a_2 {

    SpannedString a(Object text);
}
