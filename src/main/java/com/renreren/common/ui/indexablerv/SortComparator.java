package com.renreren.common.ui.indexablerv;

import com.facebook.internal.instrument.InstrumentData;
import com.google.android.exoplayer2.upstream.SlidingPercentile;

import java.util.Comparator;

/**
 * One comparator whose behaviour is picked by type: 0 for index strings, 1 delegates to
 * InstrumentData.compareTo, 2 orders k0.WeightedSample by field a, any other type uses natural String order.
 */
public final class SortComparator implements Comparator {
    public SortComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (type) {
            case 0: {
                String o1 = (String) left;
                String o2 = (String) right;
                // "#" always sorts after every other index
                if (o1.equals("#")) {
                    return o2.equals("#") ? 0 : 1;
                }

                // Example: ("#", "A") gives 1 and ("A", "#") gives -1, so "#" ends up last.
                return o2.equals("#") ? -1 : o1.compareTo(o2);
            }
            case 1:
                return ((InstrumentData) left).compareTo((InstrumentData) right);
            case 2: {
                k0.WeightedSample first = (k0.WeightedSample) left;
                k0.WeightedSample second = (k0.WeightedSample) right;
                // Ascending by a. For example, a=3 against a=5 gives -2.
                return first.a - second.a;
            }
            default:
                return ((String) left).compareTo((String) right);

        }
    }

    public final int type;
}
