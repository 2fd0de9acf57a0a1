/*
 * Search page for the country picker. onCreateView inflates the layout and keeps the empty-result
 * view and the RecyclerView. The inner adapter shows the countries that match the search. The
 * adapter, CountryFilter and CountryClickListener all share the adapter's filtered list, and they
 * reach back to the fragment for countries, emptyView and its activity.
 */
package com.renreren.login.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;

import java.util.ArrayList;
import java.util.List;

public class CountrySearchFragment extends Fragment {
    public TextView emptyView;
    public RecyclerView recyclerView;

    public CountryAdapter adapter;
    /**
     * Full list that the filter searches. It must be set before an adapter is created, because the
     * adapter copies it on construction.
     */
    public List<CountryItem> countries;
    public String query;

    @Override
    public View onCreateView(final LayoutInflater i, final ViewGroup g, final Bundle b) {
        final View view = i.inflate(R.layout.fragment_search_city, g, false);
        emptyView = view.findViewById(R.id.tv_no_result);
        recyclerView = view.findViewById(R.id.recy);
        return view;
    }

    public final class CountryAdapter extends RecyclerView.Adapter implements Filterable {
        /**
         * Rows currently shown. CountryFilter replaces its contents and CountryClickListener reads
         * the tapped row from it, so its indexes match adapter positions.
         */
        public ArrayList<CountryItem> filtered = new ArrayList<>();
        // Enclosing fragment, used by the filter and click listener
        final CountrySearchFragment fragment = CountrySearchFragment.this;

        public final class CountryViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public TextView code;
            public ImageView tag;

            public CountryViewHolder(final View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.tv_name);
                code = itemView.findViewById(R.id.tv_code);
                tag = itemView.findViewById(R.id.tv_tag);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
            // Inflates through getActivity(), so the fragment must be attached when rows are
            // created.
            final View itemView = LayoutInflater.from(getActivity())
                .inflate(R.layout.p_item_city, viewGroup, false);
            final CountryViewHolder holder = new CountryViewHolder(itemView);
            // Each holder gets its own listener, which reads the holder's position at tap time, so
            // recycled rows still report the right item.
            holder.itemView.setOnClickListener(new CountryClickListener(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder qh, final int p) {
            final CountryViewHolder holder = (CountryViewHolder) qh;
            holder.name.setText(filtered.get(p).name);
            // %s on the int dial code gives, for example, "+1".
            holder.code.setText(String.format("+%s", filtered.get(p).dialCode));
            holder.tag.setVisibility(filtered.get(p).hot ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return filtered.size();
        }

        @Override
        public Filter getFilter() {
            // Returns a new filter on each call, but every filter writes into this same adapter.
            return new CountryFilter(this);
        }

        {
            // This instance initializer runs on construction and starts the adapter showing every
            // country; a null countries list throws here.
            filtered.clear();
            filtered.addAll(countries);
        }
    } // adapter
} // fragment
