/*
 * Creates a b_2 and an a_2, keeps both, then passes them to three more constructors.
 */
package net.sourceforge.quaretor.mpg;

public final class c {
	public a_2 b;
    public b_2 a;
    
    public c() {
    	a = new b_2();
        b = new a_2();
        // The cardview a_2 receives the pair as (a_2, b_2), the reverse of the order they were
        // created in.
        new androidx.cardview.a_2(b, a);
        new e(b);
        new f(b);
    }
}
