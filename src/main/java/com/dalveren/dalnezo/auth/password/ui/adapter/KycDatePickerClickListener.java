/*
 * Opens a bottom-sheet date picker for a KYC date field when its row is tapped, preset to today's
 * date. KycDateSelectionCallback handles the picked date; it receives this listener and so its
 * adapter, bean and holder.
 */
package com.dalveren.dalnezo.auth.password.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.password.model.bean.KycFieldsBean;
import com.dalveren.ui.component.bottomsheet.BottomSheetFragment;
import com.dalveren.ui.component.bottomsheet.adapter.DatePickerAdapter;

import java.util.Calendar;

public final class KycDatePickerClickListener implements View.OnClickListener {

    public final KycFieldsAdapter adapter;
    public final KycFieldsBean bean;
    public final RecyclerView.ViewHolder holder;
    /** bean, under the name DatePickerAdapter's confirm button writes the picked date to. */
    public final KycFieldsBean param;

    public KycDatePickerClickListener(KycFieldsAdapter adapter, KycFieldsBean bean, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.param = bean;
    }

    @Override
    public final void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        DatePickerAdapter datePickerAdapter = new DatePickerAdapter();
        datePickerAdapter.leftTextRes = R.string.auth_service_button_cancel_dialogue;
        datePickerAdapter.rightTextRes = R.string.auth_service_button_confirm_dob;
        datePickerAdapter.pickerType = 1;
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so March gives 2 and is shifted to 3 for the picker. The
        // clamps keep month in 0..12, day in 0..31 and year non-negative.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerAdapter.year = Math.max(currentYear, 0);
        datePickerAdapter.month = Math.max(Math.min(currentMonth, 12), 0);
        datePickerAdapter.day = Math.max(Math.min(currentDay, 31), 0);
        datePickerAdapter.listener = new KycDateSelectionCallback(this);
        BottomSheetFragment.BottomSheetBuilder builder = datePickerAdapter.createBuilder();
        // Tapping outside dismisses the sheet. showNow shows it at once in the fragment's child
        // FragmentManager, which ties it to that fragment's lifecycle.
        builder.cancelOnTouchOutside = true;
        builder.build().showNow(adapter.fragment.getChildFragmentManager(), "");
    }

}
