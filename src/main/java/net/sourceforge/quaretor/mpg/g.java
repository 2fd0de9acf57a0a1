/*
 * Holds an array of exactly two h instances, both created when g is constructed.
 */
package net.sourceforge.quaretor.mpg;

public final class g {
    public h[] a;
    
    public g() {
        this.a = new h[2];
        this.a[0] = new h();
        this.a[1] = new h();
    }
}
