package com.dalveren.dalnezo.auth.password.ui.adapter;

import com.dalveren.ui.component.bottomsheet.adapter.DatePickerAdapter;

/**
 * The date picker's answer for one KYC date field: DatePickerAdapter's confirm stores the picked
 * date in the owner's field as yyyyMMdd, rebinds its row and tells the adapter (KycParamChangeNotifier).
 */
public final class KycDateSelectionCallback implements DatePickerAdapter.DateSelectionListener {
    public final KycDatePickerClickListener owner;

    public KycDateSelectionCallback(KycDatePickerClickListener owner) {
        this.owner = owner;
    }

    /** The same store as the confirm button's, for a caller that reports the date itself. */
    @Override
    public final void onDateSelect(int year, int month, int day) {
        owner.param.value = String.valueOf(year * 10000 + month * 100 + day);
        owner.adapter.notifyItemChanged(owner.holder.getAdapterPosition());
        KycParamChangeNotifier.notifyParamChanged(owner.adapter);
    }
}
