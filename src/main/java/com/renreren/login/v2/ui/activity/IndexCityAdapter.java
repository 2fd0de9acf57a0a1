/*
 * Binds CountryItem entries into an indexable list made of letter headers and country rows. The
 * base IndexableAdapter decides which positions are headers and asks this class to create and bind
 * the matching holder: headers show their index name, and rows show name, phone code and tag icon.
 * Every entity passed to bindItem must be a CountryItem, or the cast fails.
 */
package com.renreren.login.v2.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renreren.common.ui.indexablerv.IndexableAdapter;
import com.renreren.common.ui.indexablerv.IndexableEntity;
import com.beeasy.toppay.R;

public final class IndexCityAdapter extends IndexableAdapter {
    /**
     * Inflater taken once from the constructor's context and reused for every holder.
     */
    public LayoutInflater inflater;

    public final class CityItemViewHolder extends RecyclerView.ViewHolder {
        public TextView codeText;
        public TextView nameText;
        public ImageView tagImage;

        public CityItemViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.codeText = itemView.findViewById(R.id.tv_code);
            this.tagImage = itemView.findViewById(R.id.tv_tag);
        }
    }

    public final class IndexHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;

        public IndexHeaderViewHolder(View itemView) {
            super(itemView);
            this.indexText = itemView.findViewById(R.id.tv_index);
        }
    }

    public IndexCityAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final RecyclerView.ViewHolder createIndexViewHolder(ViewGroup parent) {
        return new IndexHeaderViewHolder(this.inflater.inflate(R.layout.p_item_index_city, parent, false));
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        // Rows reuse the same p_item_city layout as the search results list.
        return new CityItemViewHolder(this.inflater.inflate(R.layout.p_item_city, parent, false));
    }

    @Override
    public final void bindIndex(RecyclerView.ViewHolder holder, String indexName) {
        ((IndexHeaderViewHolder) holder).indexText.setText(indexName);
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, IndexableEntity entity) {
        CityItemViewHolder cityHolder = (CityItemViewHolder) holder;
        String nameText = ((CountryItem) entity).name;
        // The name is set when non-empty; otherwise the recycled view's previous text is
        // cleared.
        if (!TextUtils.isEmpty(nameText)) {
            cityHolder.nameText.setText(nameText);
        } else {
            cityHolder.nameText.setText("");
        }
        cityHolder.codeText.setText("+" + ((CountryItem) entity).phoneCode);
        // 0 and 8 are View.VISIBLE and View.GONE, so an untagged row collapses the icon instead of
        // leaving a gap.
        cityHolder.tagImage.setVisibility(((CountryItem) entity).hasTag ? 0 : 8);
    }
}
