/*
 * Base RecyclerView holder that keeps a view binding and uses the binding's root as the item view,
 * so subclasses reach child views through binding.
 */
package com.dalveren.app.cws.view.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;

public class BindingViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
    @NotNull
    public final VB binding;

    public BindingViewHolder(@NotNull VB binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
