/*
 * Adapter type that BasePickerView casts its adapter to. As written it reports zero items, so
 * RecyclerView asks it for no view holders.
 */
package com.dalveren.sz.szwidget.picker;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A count of 0 also makes BasePickerView.onMeasure scroll to position 0.
        return 0;
    }
}
