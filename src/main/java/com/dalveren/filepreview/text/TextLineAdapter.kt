/*
 * Shows one string per row in a RecyclerView: each row inflates a TextLineBinding, and binding
 * copies the string at that position into the row's text view.
 */
package com.dalveren.filepreview.text

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.filepreview.databinding.TextLineBinding

class TextLineAdapter(val lines: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class TextLineViewHolder(
        val binding: TextLineBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val textView = TextLineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextLineViewHolder(textView)
    }

    /**
     * The cast holds because onCreateViewHolder only makes TextLineViewHolder, and positions stay
     * from 0 to lines.size - 1 because getItemCount reports that size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val line = lines[position]
        (holder as TextLineViewHolder).binding.textLine.text = line
    }

    override fun getItemCount() = lines.size
}
