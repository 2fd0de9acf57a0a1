/*
 * Runs the KYC step of the forget-password flow. It lists the required fields in a vertical
 * RecyclerView through KycFieldsAdapter and reacts to VerifyKycViewModel events. setupArguments
 * reports the flow start, creates the helper, the adapter and the btnRetry handler, and disables
 * btnRetry at first. It then observes the field list, toast, submit, tip and result LiveData with
 * the view lifecycle owner. KycListObserver reads the adapter field and KycBeanObserver reads the
 * helper field, so both are assigned before those observers are registered. inflateBinding checks
 * every required child view, and a back press reports result -1.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.q0;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renreren.login.ui.activity.ConsentListObserver;
import com.renreren.login.ui.activity.ErrorDialogObserver;
import com.renreren.login.ui.activity.LoginEventObserver;
import com.beeasy.toppay.R;
import com.google.mlkit.vision.common.internal.h;
import com.dalveren.app.ui.auth2.antireject.MultiActionClickListener;
import com.dalveren.dalnezo.auth.databinding.RelativeRecyclerBinding;
import com.dalveren.dalnezo.auth.password.ui.adapter.KycFieldsAdapter;
import com.dalveren.dalnezo.common.ui.BackPressListener;
import com.dalveren.dalnezo.common.ui.BaseBindingFragment;
import com.dalveren.ui.component.button.PButton;
import com.dalveren.ui.component.loading.PDefaultLoaderBox;
import com.dalveren.ui.component.tips.PTips;

import androidx.viewbinding.ViewBindings;

public class VerifyKycFragment extends BaseBindingFragment implements BackPressListener {

    /**
     * Constant 0, set in the static initializer.
     */
    public static final int DEFAULT_CODE;

    /**
     * The field initializer covers the time before setupArguments, which resets it to the start of
     * the KYC step.
     */
    public long startTime = System.currentTimeMillis();
    public KycFieldsAdapter adapter;

    /**
     * KycBeanObserver passes each verification result bean to this helper.
     */
    public h helper;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void setupArguments(@NonNull final Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        // The KYC start is always reported with false for the downgraded flag, while the captcha
        // screen reads that flag from its bundle.
        ForgetPasswordAnalytics.trackFlowStart(startTime,
            ForgetPasswordAnalytics.VerificationMethod.KYC.getValue(), false);
        // Must be assigned before the result observer below is registered, because KycBeanObserver
        // dereferences it.
        helper = new h();
        ((RelativeRecyclerBinding) getContentBinding()).tipsRecycler.setLayoutManager(
            new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter holds this fragment, and its click listener is set before it is attached to
        // the RecyclerView, so the first bound rows already have it. Later, KycListObserver
        // replaces its fields list.
        adapter = new KycFieldsAdapter(this);
        adapter.clickListener = new q0(this, 11);
        ((RelativeRecyclerBinding) getContentBinding()).tipsRecycler.setAdapter(adapter);
        ((RelativeRecyclerBinding) getContentBinding()).btnRetry
            .setOnClickListener(new MultiActionClickListener(this, 2));
        ((RelativeRecyclerBinding) getContentBinding()).btnRetry.setEnabled(false);

        ((VerifyKycViewModel) getViewModel()).kycFields.observe(getViewLifecycleOwner(),
            new KycListObserver(this));

        ((VerifyKycViewModel) getViewModel()).toastEvent.observe(getViewLifecycleOwner(),
            new ConsentListObserver(this, 1));

        ((VerifyKycViewModel) getViewModel()).submitEvent.observe(getViewLifecycleOwner(),
            new LoginEventObserver(this, 2));

        ((VerifyKycViewModel) getViewModel()).tipMessage.observe(getViewLifecycleOwner(),
            new ErrorDialogObserver(this, 2));
        ((VerifyKycViewModel) getViewModel()).forgetPasswordResult.observe(getViewLifecycleOwner(),
            new KycBeanObserver(this));
    }

    @NonNull
    @Override
    public final Class<VerifyKycViewModel> getViewModelClass() {
        return VerifyKycViewModel.class;
    }

    @Override
    @NonNull
    public final ViewBinding inflateBinding(@NonNull final LayoutInflater inflater) {
        // The root is inflated without a parent and cast to RelativeLayout. id tracks the child
        // being checked, so the exception names the first view missing.
        View view = inflater.inflate(R.layout.spp_fragment_verify_kyc, null, false);
        int id = R.id.btn_layout;
        FrameLayout layout = ViewBindings.findChildViewById(view, R.id.btn_layout);
        if (layout != null) {
            id = R.id.btn_next;
            PButton button = ViewBindings.findChildViewById(view, R.id.btn_next);
            if (button != null) {
                id = R.id.loader_box;
                // The loader box and the tips view must exist, but they are only checked for
                // presence and are not passed to RelativeRecyclerBinding.
                if ((PDefaultLoaderBox) ViewBindings.findChildViewById(view, R.id.loader_box) != null) {
                    id = R.id.merchant_service_home_tips;
                    if ((PTips) ViewBindings.findChildViewById(view, R.id.merchant_service_home_tips) != null) {
                        id = R.id.recycler_view;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            return new RelativeRecyclerBinding((RelativeLayout) view, layout, button,
                                recyclerView);
                        }
                    }
                }
            }
        }
        // Example: if btn_next is missing, id is still btn_next and the message names it.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBackPressed() {
        // Reports result -1 with "System error" and the time since startTime for the KYC method.
        ForgetPasswordAnalytics.trackFlowResult(-1, ForgetPasswordAnalytics.VerificationMethod.KYC.getValue(),
            "System error", startTime);
    }
}
