/*
 * Filters the search fragment's country list by the typed text. Filter runs performFiltering on a
 * worker thread, which builds a fresh list. It then runs publishResults on the main thread, which
 * copies that list into the adapter, shows or hides the empty view and refreshes the rows.
 */
package com.renreren.login.ui.activity;

import android.view.View;
import android.widget.Filter;

import java.util.ArrayList;

public final class CountryFilter extends Filter {
    private final CountrySearchFragment.CountryAdapter adapter;

    @Override
    public FilterResults performFiltering(final CharSequence text) {
        final ArrayList<CountryItem> filtered = new ArrayList<>();

        for (final CountryItem i: adapter.fragment.countries) {
            final String lower = i.name.toLowerCase();
            // A name matches when its lower-case form starts with the lower-cased text, so "ind"
            // matches "India". It also matches when it contains the text exactly as typed, so
            // "nesia" matches "Indonesia". text has toString called on it, so null text throws.
            if (lower.startsWith(text.toString().toLowerCase())
                || lower.startsWith(text.toString().toUpperCase())
                || i.name.contains(text)) {
                filtered.add(i);
            }
        }

        final FilterResults r = new FilterResults();
        r.count = filtered.size();
        r.values = filtered;
        return r;
    } // performing

    @Override
    public void publishResults(final CharSequence text, final FilterResults r) {
        final ArrayList<CountryItem> filtered = (ArrayList<CountryItem>) r.values;
        adapter.filtered.clear();
        adapter.filtered.addAll(filtered);
        // Zero matches shows the no-result view; otherwise INVISIBLE hides it while keeping its
        // layout space.
        if (r.count == 0) {
            adapter.fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.fragment.emptyView.setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    } // publish

    public CountryFilter(final CountrySearchFragment.CountryAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
