/*
 * Filters the country search list on a background thread and publishes the matches back into the
 * adapter. performFiltering scans the fragment's full cities list, which it never changes, and
 * publishResults replaces the adapter's visible items with the matches, toggles the empty-result
 * text and refreshes the list.
 */
package com.renreren.login.v2.ui.activity;

import android.view.View;
import android.widget.Filter;

import java.util.ArrayList;

public final class CountryFilter extends Filter {
    public final CountrySearchFragment.CountrySearchAdapter adapter;

    public CountryFilter(CountrySearchFragment.CountrySearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence query) {
        ArrayList<CountryItem> filterResultList = new ArrayList();
        for (CountryItem city : this.adapter.fragment.cities) {
            String lowerCaseName = city.name.toLowerCase();
            // A city matches when its lowercased name starts with the lowercased query, or its
            // original name contains the query; e.g. query "ch" matches "China" by the prefix test
            // and "Czech" by the case-sensitive contains test.
            if (lowerCaseName.startsWith(query.toString().toLowerCase()) || lowerCaseName.startsWith(query.toString().toUpperCase()) || city.name.contains(query)) {
                filterResultList.add(city);
            }
        }
        FilterResults results = new FilterResults();
        results.count = filterResultList.size();
        results.values = filterResultList;
        return results;
    }

    @Override
    public final void publishResults(CharSequence keyword, FilterResults results) {
        ArrayList<CountryItem> cities = (ArrayList) results.values;
        // Clearing and refilling keeps the same list instance that the adapter reads from.
        this.adapter.items.clear();
        this.adapter.items.addAll(cities);
        // INVISIBLE hides the empty text but keeps its space.
        if (results.count == 0) {
            this.adapter.fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.adapter.fragment.emptyView.setVisibility(View.INVISIBLE);
        }
        this.adapter.notifyDataSetChanged();
    }
}
