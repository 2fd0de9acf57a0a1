/*
 * Inflates a date picker layout into the sheet's container, and in bindView sets the picker's
 * bounds from pickerType and applies an optional starting date. The left text view only closes the
 * sheet. The right one closes it and reports the picked date, either to a plain listener or, for a
 * KycDateSelectionCallback, by writing the date into the callback owner's param and refreshing
 * that row. createBuilder returns a builder that already carries this adapter.
 */
package com.dalveren.ui.component.bottomsheet.adapter;

import text.LogHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.q;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.password.ui.adapter.KycDatePickerClickListener;
import com.dalveren.dalnezo.auth.password.ui.adapter.KycDateSelectionCallback;
import com.dalveren.dalnezo.auth.password.ui.adapter.KycParamChangeNotifier;
import com.dalveren.ui.component.bottomsheet.BottomSheetFragment;
import com.dalveren.ui.component.bottomsheet.BottomSheetViewFinder;
import com.dalveren.ui.component.picker.PDatePicker;

import java.util.Calendar;

/**
 * 在底部加入了日期选择器的样式
 */
@Deprecated
public final class DatePickerAdapter extends BaseBottomSheetAdapter {
    /**
     * Assigned in bindView and stays null until then; the confirm handler reads the chosen date
     * from it.
     */
    public PDatePicker datePicker;
    public DateSelectionListener listener;

    /**
     * String resources for the two text views; 0 clears their text through bindText.
     */
    public int leftTextRes;
    public int rightTextRes;

    public int pickerType = 0; // 0 不限制 1 最大为当前时间并默认选中18年前 2 最大为当前时间 3 最小为当前时间 默认为0
    /**
     * Starting date; it is applied only when all three values are positive.
     */
    public int year;
    public int month;
    public int day;

    @NonNull
    @Override
    public View createView(@NonNull final LayoutInflater inflater, @NonNull final FrameLayout parent) {
        // attachToRoot is true, so the layout is added to parent and the call returns parent, not
        // the inflated layout.
        return inflater.inflate(R.layout.p_layout_bottom_sheet_date_pick, parent, true);
    }

    @Override
    public void bindView(@NonNull final BottomSheetViewFinder viewFinder) {
        datePicker = viewFinder.findView(R.id.date_pick);
        if (datePicker == null) {
            return;
        }
        datePicker.setType(0);
        // A pickerType outside 0 to 3 matches no case and behaves like 0.
        switch (pickerType) {
            case 0:
                break;
            case 1:
                datePicker.setMaxDate(System.currentTimeMillis());
                // 默认选中18年前的年份
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR) - 18;
                datePicker.getYearPicker().setSelectedYear(year);
                break;
            case 2:
                datePicker.setMaxDate(System.currentTimeMillis());
                break;
            case 3:
                datePicker.setMinDate(System.currentTimeMillis());
                break;
        }
        // Runs after the pickerType step, so a complete starting date overrides the year
        // preselected by type 1.
        if (year > 0 && month > 0 && day > 0) { // year == 0说明没有初始值
            datePicker.yearPicker.setSelectedYear(year, true);
            datePicker.monthPicker.setSelectedMonth(month, true);
            datePicker.dayPicker.setSelectedDay(day, true);
        }
        viewFinder.bindText(R.id.tv_item_left, leftTextRes);
        viewFinder.bindText(R.id.tv_item_right, rightTextRes);
        // 设置点击事件
        DismissClickListener dismissClickListener = new DismissClickListener(viewFinder);
        View leftView = viewFinder.findView(R.id.tv_item_left);
        if (leftView != null) {
            leftView.setOnClickListener(dismissClickListener);
        }
        View.OnClickListener confirmClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFinder.fragment.dismissAllowingStateLoss();
                if (listener != null) {
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int day = datePicker.getDay();
                    // A KycDateSelectionCallback has the date stored on its row; any other
                    // implementation is told through onDateSelect.
                    if (!(listener instanceof KycDateSelectionCallback)) {
                        listener.onDateSelect(year, month, day);
                        return;
                    }
                    // The date is then saved as yyyyMMdd digits: year 2001, month 3, day 9 gives
                    // 20010000 + 300 + 9 = 20010309, so the arithmetic alone pads month and day to
                    // two digits.
                    KycDateSelectionCallback callback = (KycDateSelectionCallback) listener;
                    LogHelper.logInfo("VerifyKycParamAdapter",
                            q.i("year = ", year, ", month = ", month, ", day = ").append(day).toString());
                    // 以yyyyMMdd格式保存
                    callback.owner.param.value = "" + (month * 100 + year * 10000 + day);
                    KycDatePickerClickListener owner = callback.owner;
                    // Refreshes the owner's row at its current position so that it shows the new
                    // value, then tells the notifier that the owner's adapter changed.
                    owner.adapter.notifyItemChanged(owner.holder.getAdapterPosition());
                    KycParamChangeNotifier.notifyParamChanged(callback.owner.adapter);
                }
            }
        };
        View rightView = viewFinder.findView(R.id.tv_item_right);
        if (rightView != null) {
            rightView.setOnClickListener(confirmClickListener);
        }
    }

    /**
     * Also sets cancelOnTouchOutside to true, which matches the builder's default.
     */
    public final BottomSheetFragment.BottomSheetBuilder createBuilder() {
        BottomSheetFragment.BottomSheetBuilder builder = new BottomSheetFragment.BottomSheetBuilder();
        builder.adapter = this;
        builder.cancelOnTouchOutside = true;
        return builder;
    }

    /**
     * Told the picked date (month 1-12). The confirm handler handles KycDateSelectionCallback
     * itself and calls this method for other implementations.
     */
    public interface DateSelectionListener {
        void onDateSelect(int year, int month, int day);
    }
}
