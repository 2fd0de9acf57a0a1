package com.dalveren.dalnezo.auth.password.ui.adapter;

import android.text.format.DateFormat;

import com.dalveren.ui.component.bottomsheet.adapter.DatePickerAdapter;
import com.dalveren.ui.component.item.ListItemView;

import java.util.Date;

/**
 * The date picker's listener for one KYC date row; owner is the row's click listener (its adapter,
 * bean and holder).
 */
public final class KycDateSelectionCallback implements DatePickerAdapter.DateSelectionListener {

    public final KycDatePickerClickListener owner;

    public KycDateSelectionCallback(KycDatePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSelect(int year, int month, int day) {
        // stored as yyyyMMdd, the format parsed when the item is bound
        String text = String.valueOf(year * 10000 + month * 100 + day);
        owner.bean.value = text;
        ListItemView listItemView = (ListItemView) owner.holder.itemView;
        listItemView.setItemTitle(owner.bean.field_name);
        Date date = new Date();
        date.setDate(1);
        // Date counts years from 1900 and months from 0. For example, 1990-05-07 becomes
        // setYear(90) and setMonth(4).
        date.setYear(year - 1900);
        date.setMonth(month - 1);
        date.setDate(day);
        String desc = DateFormat.getMediumDateFormat(listItemView.getContext()).format(date);
        listItemView.setItemDesc(desc);
        KycFieldsAdapter.refreshSubmitButton(owner.adapter);
    }
}
