/*
 * Backs the display board's list: items holds the lines, which DisplayBoardManager edits directly
 * before notifying. Each row is a plain black TextView showing one line.
 */
package com.dalveren.sz.log.displayboard;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class LogLinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is public and changed from outside; each change must be followed by the matching
     * notify call on this adapter, or the RecyclerView goes out of sync with it.
     */
    public ArrayList<String> items = new ArrayList<>();

    public final class LineViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LineViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The type and bounds checks make a foreign holder or an index past the end a no-op
        // instead of a throw.
        if ((viewHolder instanceof LineViewHolder) && i < this.items.size()) {
            ((LineViewHolder) viewHolder).textView.setText(this.items.get(i));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type is ignored: every row is the same kind of TextView.
        TextView textView = new TextView(viewGroup.getContext());
        textView.setTextColor(Color.BLACK);
        return new LineViewHolder(textView);
    }
}
