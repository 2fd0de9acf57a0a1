package k0;

/**
 * A weighted sample under the short name the shrinker gave it; SortComparator kind 2 orders
 * samples by their index a.
 */
public final class a_2 {
    /** The sample's index, in the order samples were added. */
    public final int a;

    public a_2(int a) {
        this.a = a;
    }
}
