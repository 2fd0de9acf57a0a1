/*
 * Supplies the indexable list's two kinds of rows. Index rows show an index string; country rows
 * show the name, "+" plus the dial code, and a hot marker. Both create methods inflate through one
 * inflater built from the constructor's context. Each bind method casts the holder back to its
 * matching inner class, so it must receive a holder made by the matching create method.
 */
package com.renreren.login.ui.activity;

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

public final class CountryIndexAdapter extends IndexableAdapter {
  public final class IndexViewHolder extends RecyclerView.ViewHolder {
    public TextView indexText;

    public IndexViewHolder(final View itemView) {
      super(itemView);
      indexText = itemView.findViewById(R.id.tv_index);
    }
  } // index holder

  public final class CountryItemViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView code;
    public ImageView tag;

    public CountryItemViewHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.tv_name);
      code = itemView.findViewById(R.id.tv_code);
      tag = itemView.findViewById(R.id.tv_tag);
    }
  } // item holder

  public LayoutInflater inflater;

  @Override
  public RecyclerView.ViewHolder createIndexViewHolder(final ViewGroup parent) {
    // false for attachToRoot leaves attaching to RecyclerView, while parent still supplies the
    // layout parameters.
    final View view = inflater.inflate(R.layout.p_item_index_city, parent, false);
    return new IndexViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent) {
    final View view = inflater.inflate(R.layout.p_item_city, parent, false);
    return new CountryItemViewHolder(view);
  }

  @Override
  public void bindIndex(final RecyclerView.ViewHolder holder, final String index) {
    ((IndexViewHolder) holder).indexText.setText(index);
  }

  @Override
  public void bindItem(final RecyclerView.ViewHolder holder, final IndexableEntity entity) {
    // entity must be a CountryItem, or the cast throws ClassCastException.
    final CountryItem item = (CountryItem) entity;
    final CountryItemViewHolder itemHolder = (CountryItemViewHolder) holder;
    final String name = item.name;
    // Only a non-empty name is written; a null or empty name leaves the view's text as it was.
    if (!TextUtils.isEmpty(name)) itemHolder.name.setText(name);
    final int code = item.dialCode;
    // The int is formatted with %s, so dial code 62 shows as "+62".
    itemHolder.code.setText(String.format("+%s", code));
    // GONE, unlike INVISIBLE, also removes the marker's space for countries that are not hot.
    itemHolder.tag.setVisibility(item.hot ? View.VISIBLE : View.GONE);
  }

  public CountryIndexAdapter(final Context context) {
    super();
    inflater = LayoutInflater.from(context);
  }
}
