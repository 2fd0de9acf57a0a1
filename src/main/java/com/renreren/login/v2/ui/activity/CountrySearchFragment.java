/*
 * Shows country search results in a RecyclerView with an empty-result text view beside it. The
 * inner adapter copies the fragment's cities into its own items list when it is created, so cities
 * must be assigned before the adapter is built; CountryFilter later narrows items from cities and
 * toggles the fragment's emptyView. Each row shows the name, the phone code with a plus sign and
 * an optional tag icon, and row clicks go to a MultiClickListener.
 */
package com.renreren.login.v2.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Invoker;

public class CountrySearchFragment extends Fragment {
    public CountrySearchAdapter adapter;
    /**
     * Full list that filtering always starts from; the adapter's items hold only the visible
     * subset.
     */
    public List<CountryItem> cities;
    public TextView emptyView;
    public String keyword;
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_city, container, false);
        this.emptyView = view.findViewById(R.id.tv_no_result);
        this.recyclerView = view.findViewById(R.id.recy);
        return view;
    }

    public final class CountrySearchAdapter extends RecyclerView.Adapter implements Filterable {
        public ArrayList items;
        /**
         * Outer instance kept on the adapter so CountryFilter can reach cities and emptyView
         * through it.
         */
        public final CountrySearchFragment fragment = CountrySearchFragment.this;

        public final class CountryViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView tagImage;
            public TextView codeText;

            public CountryViewHolder(View itemView) {
                super(itemView);
                this.nameText = itemView.findViewById(R.id.tv_name);
                this.codeText = itemView.findViewById(R.id.tv_code);
                this.tagImage = itemView.findViewById(R.id.tv_tag);
            }
        }

        public CountrySearchAdapter() {
            this.items = new ArrayList();
            this.items.clear();
            // Throws NullPointerException if cities is still null, since addAll needs a
            // collection.
            this.items.addAll(CountrySearchFragment.this.cities);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = new CountryViewHolder(LayoutInflater.from(CountrySearchFragment.this.getActivity()).inflate(R.layout.p_item_city, parent, false));
            // The click listener receives mode 0, this adapter and the holder; what a click does
            // is decided there.
            holder.itemView.setOnClickListener(new MultiClickListener(0, this, holder));
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CountryViewHolder cityHolder = (CountryViewHolder) holder;
            cityHolder.nameText.setText(((CountryItem) this.items.get(position)).name);
            // Phone code 86 is shown as "+86".
            cityHolder.codeText.setText(Invoker.toStringBuilder("+").append(((CountryItem) this.items.get(position)).phoneCode).toString());
            ImageView imageView = cityHolder.tagImage;
            // Untagged rows leave no space for the tag.
            int visibility = View.VISIBLE;
            if (!((CountryItem) this.items.get(position)).hasTag) {
                visibility = View.GONE;
            }
            imageView.setVisibility(visibility);
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final Filter getFilter() {
            return new CountryFilter(this);
        }
    }
}
