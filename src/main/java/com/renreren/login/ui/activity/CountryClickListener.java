/*
 * Handles a tap on a country row in the search list. It reads the row's current item from the
 * adapter's filtered list and logs it. It then finishes the hosting activity with RESULT_OK,
 * adding the country name and dial code as extras.
 */
package com.renreren.login.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalveren.sz.picuploadsdk.Logger2;

public final class CountryClickListener implements View.OnClickListener {
  public final CountrySearchFragment.CountryAdapter adapter;
  public final CountrySearchFragment.CountryAdapter.CountryViewHolder holder;

  public CountryClickListener(final CountrySearchFragment.CountryAdapter adapter, final CountrySearchFragment.CountryAdapter.CountryViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(final View v) {
    final int position = holder.getAdapterPosition();
    // getAdapterPosition is negative while the holder is unbound or its row is being removed, so
    // such taps are ignored.
    if (position < 0) {
      return;
    }
    final CountryItem item = adapter.filtered.get(position);
    Logger2.log("PickCountryActivity", String.format("phone code %s %s", item.name, item.dialCode));

    final Activity activity = adapter.fragment.getActivity();
    // A fragment detached from its activity gets null here, and the tap then only logs.
    if (activity != null) {
      final Intent intent = new Intent();
      intent.putExtra("country_name", item.name);
      intent.putExtra("dial_prefix", item.dialCode);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
  }
}
