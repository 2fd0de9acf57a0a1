package com.bumptech.glide;

/**
 * Marker type of the object that records which page showed an image; the monitor holder
 * {@link q} keeps one in its field {@code b}. Users cast it back to their own recorder type, so
 * it declares no members.
 */
public interface k {
}
