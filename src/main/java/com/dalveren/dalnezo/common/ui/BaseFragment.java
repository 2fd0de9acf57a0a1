package com.dalveren.dalnezo.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

/**
 * The pay SDK's plain fragment base: inflates the subclass's binding, gives it a view model of its
 * own class, and moves on through the host's navigation graph.
 */
public abstract class BaseFragment<VM extends ViewModel, Binding extends ViewBinding> extends Fragment {
    private Binding binding;
    private VM viewModel;

    @NonNull
    public abstract Class<VM> getViewModelClass();

    @NonNull
    public abstract Binding inflateBinding(@NonNull LayoutInflater layoutInflater);

    /** Runs once the binding's views are attached; a missing saved state comes as an empty bundle. */
    public abstract void onViewCreated(@NonNull Bundle savedInstanceState);

    public Binding getBinding() {
        return binding;
    }

    public VM getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(getViewModelClass());
        }
        return viewModel;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater);
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(savedInstanceState != null ? savedInstanceState : new Bundle());
    }

    public void navigate(int actionId, Bundle args) {
        NavHostFragment.findNavController(this).navigate(actionId, args);
    }
}
