package k0;

/**
 * A weighted sample; SortComparator kind 2 orders
 * samples by their index a.
 */
public final class WeightedSample {
    /** The sample's index, in the order samples were added. */
    public final int a;

    public WeightedSample(int a) {
        this.a = a;
    }
}
