package net.sourceforge.quaretor.mpg;

/**
 * The decoder's static tables, five arrays of entries a_2 that e reads to have them set up. Nothing in
 * the tree reads an entry or shows what the tables hold, so they are built empty (guess).
 */
public final class d {
    public static final a_2[] a = new a_2[0];
    public static final a_2[] b = new a_2[0];
    public static final a_2[] c = new a_2[0];
    public static final a_2[] d = new a_2[0];
    public static final a_2[] e = new a_2[0];

    /** One table entry; nothing shows its fields. */
    public static final class a_2 {
    }
}
