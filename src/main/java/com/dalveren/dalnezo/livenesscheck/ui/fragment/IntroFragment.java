/*
 * Shows the instruction screen that opens the liveness flow and decides how the flow continues.
 * onViewCreated applies fonts, shows the compliance block for one region only, logs a view event,
 * and wires Next to log a leave event and navigate to LivenessCheckFragment.
 * onRequestPermissionsResult repeats that navigation when LivenessCheckCore.PERMISSIONS are held.
 * Otherwise it shows a dialog whose two buttons end the flow by putting output 4 or 3 on the
 * activity-scoped LivenessCheckViewModel, which LivenessCheckActivity observes. inflateBinding
 * builds the binding by hand and fails on the first missing view.
 */
package com.dalveren.dalnezo.livenesscheck.ui.fragment;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.common.ui.BaseFragment;
import com.dalveren.dalnezo.common.util.PermissionUtils;
import com.dalveren.dalnezo.common.util.TrackUtil;
import com.dalveren.dalnezo.livenesscheck.core.LivenessCheckCore;
import com.dalveren.dalnezo.livenesscheck.databinding.IntroFragmentBinding;
import com.dalveren.dalnezo.livenesscheck.internal.state.LivenessCheckHolder;
import com.dalveren.dalnezo.livenesscheck.tracking.LivenessCheckTracker;
import com.dalveren.dalnezo.livenesscheck.ui.LivenessCheckViewModel;
import com.dalveren.dalnezo.livenesscheck.util.DialogHelper;
import com.dalveren.ui.component.button.PButton;
import com.ixbevo.basesdk.DalneZo;
import com.ixbevo.basesdk.api.livenesscheck.LivenessCheckOutput;
import com.ixbevo.basesdk.constant.AppEdition;
import com.ixbevo.basesdk.model.Region2;
import com.ixbevo.basesdk.model.PageEvent;

import com.google.android.play.core.assetpacks.d1;

import org.jetbrains.annotations.NotNull;

/**
 * IntroViewModel is only the fragment's own model type named by getViewModelClass; the shared flow
 * state lives in the separate viewModel field.
 */
public class IntroFragment extends BaseFragment<IntroViewModel, IntroFragmentBinding> {
    public static final int INITIAL_STATE = 0;

    /**
     * Null until onViewCreated runs; the dialog listeners in onRequestPermissionsResult
     * dereference it, so that path relies on the view having been created first.
     */
    public LivenessCheckViewModel viewModel;

    @Override
    public final void onViewCreated(@NonNull Bundle savedInstanceState) {
        // Scoped to the activity rather than to this fragment, so writes to result here reach the
        // observer in LivenessCheckActivity.
        viewModel = new ViewModelProvider(requireActivity()).get(LivenessCheckViewModel.class);
        d1.b(getBinding().btnNext, "roboto_regular.ttf");
        d1.b(getBinding().tvTitle, "roboto_medium.ttf");
        d1.b(getBinding().checkEnoughLight, "roboto_medium.ttf");
        d1.b(getBinding().notCoverFace, "roboto_medium.ttf");
        d1.b(getBinding().notMoveAround, "roboto_medium.ttf");
        d1.b(getBinding().monitoredBy, "roboto_regular.ttf");
        d1.b(getBinding().dataUseTip, "roboto_regular.ttf");

        // Next navigates at once, with no permission check here; the leave event is logged first,
        // under the same page type as the view event sent below.
        getBinding().btnNext.setOnClickListener(v -> {
            LivenessCheckTracker.trackLeave("shopee_pay_kyc_liveness_check_instruction");

            Bundle bundle = new Bundle();
            navigate(R.id.action_IntroFragment_to_LivenessCheckFragment, bundle);
        });

        AppEdition constant = DalneZo.Companion.getEnvironment();
        // Compares the region with ==, so only Region2.ID itself counts. For example, Region2.ID
        // gives true and VISIBLE, while any other region gives false and GONE, which also frees
        // the block's space in the layout.
        boolean isComplianceVisible = Region2.ID == DalneZo.getInstance().getRegion();
        getBinding().complianceInfo.setVisibility(isComplianceVisible ? View.VISIBLE : View.GONE);

        /**
         * 动作轨迹打点
         */
        PageEvent.PageEventBuilder builder = new PageEvent.PageEventBuilder();
        // This page type is the same string passed to trackLeave on each exit path in this class,
        // so the view and leave events for this screen share one key.
        builder.setOperation("view");
        builder.setPageType("shopee_pay_kyc_liveness_check_instruction");
        TrackUtil.track(new PageEvent(builder));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        // Ignores requestCode and grantResults and re-reads the current permission state through
        // PermissionUtils, so it proceeds whenever the permissions are held at this moment,
        // whichever request led here.
        if (PermissionUtils.hasPermissions(getContext(), LivenessCheckCore.PERMISSIONS)) {
            LivenessCheckTracker.trackLeave("shopee_pay_kyc_liveness_check_instruction");
            navigate(R.id.action_IntroFragment_to_LivenessCheckFragment, new Bundle());
        } else {
            androidx.appcompat.ExceptionForwarder.g(androidx.appcompat.g.B("IntroFragment"),
                    "[onRequestPermissionsResult] permission denied");
            // Both listeners log the leave event and then set a LivenessCheckOutput on the shared
            // result. The first sets code 4, the second code 3, and LivenessCheckActivity's
            // observer then passes it to the callback and finishes. setValue needs the main
            // thread, which is where click listeners run.
            DialogHelper.createPermissionDialog(getActivity(), LivenessCheckHolder.permissionDialogConfig, v -> {
                LivenessCheckTracker.trackLeave("shopee_pay_kyc_liveness_check_instruction");
                LivenessCheckOutput output = new LivenessCheckOutput(4);
                viewModel.result.setValue(output);
            }, v -> {
                LivenessCheckTracker.trackLeave("shopee_pay_kyc_liveness_check_instruction");
                LivenessCheckOutput output = new LivenessCheckOutput(3);
                viewModel.result.setValue(output);
            }).show();
        }
    }

    @NonNull
    @Override
    public final Class<IntroViewModel> getViewModelClass() {
        return IntroViewModel.class;
    }

    @NonNull
    @Override
    public final IntroFragmentBinding inflateBinding(@NonNull LayoutInflater layoutInflater) {
        // Inflated with no parent and attachToRoot false; the root is cast to RelativeLayout for
        // the binding, so the layout's top element must be one.
        View view = layoutInflater.inflate(R.layout.spp_fragment_intro, null, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.btn_next;
        // Each step sets id before its lookup, so the first view not found leaves its own id in
        // place. For example, if tv_desc is absent, id ends as R.id.tv_desc and the error below
        // names it. btn_next_container, intro_content and the three item views are only checked
        // for presence and are not kept in the binding.
        PButton btnNext = ViewBindings.findChildViewById(view, R.id.btn_next);
        if (btnNext != null) {
            id = R.id.btn_next_container;
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_next_container) != null) {
                id = R.id.check_enough_light;
                TextView checkEnoughLight = ViewBindings.findChildViewById(view, R.id.check_enough_light);
                if (checkEnoughLight != null) {
                    id = R.id.compliance_info;
                    LinearLayout complianceInfo = ViewBindings.findChildViewById(view, R.id.compliance_info);
                    if (complianceInfo != null) {
                        id = R.id.data_use_tip;
                        TextView dataUseTip = ViewBindings.findChildViewById(view, R.id.data_use_tip);
                        if (dataUseTip != null) {
                            id = R.id.intro_content;
                            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.intro_content) != null) {
                                id = R.id.item_one;
                                if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.item_one) != null) {
                                    id = R.id.item_three;
                                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.item_three) != null) {
                                        id = R.id.item_two;
                                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.item_two) != null) {
                                            id = R.id.monitored_by;
                                            TextView monitoredBy = ViewBindings.findChildViewById(view, R.id.monitored_by);
                                            if (monitoredBy != null) {
                                                id = R.id.not_cover_face;
                                                TextView notCoverFace = ViewBindings.findChildViewById(view, R.id.not_cover_face);
                                                if (notCoverFace != null) {
                                                    id = R.id.not_move_around;
                                                    TextView notMoveAround = ViewBindings.findChildViewById(view, R.id.not_move_around);
                                                    if (notMoveAround != null) {
                                                        id = R.id.tv_desc;
                                                        TextView tvDesc = ViewBindings.findChildViewById(view, R.id.tv_desc);
                                                        if (tvDesc != null) {
                                                            id = R.id.tv_title;
                                                            TextView tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title);
                                                            if (tvTitle != null) {
                                                                // Reached only when all fourteen lookups succeed;
                                                                // the binding keeps the root plus nine child views.
                                                                return new IntroFragmentBinding((RelativeLayout) view,
                                                                        btnNext, checkEnoughLight, complianceInfo, dataUseTip,
                                                                        monitoredBy, notCoverFace, notMoveAround, tvDesc, tvTitle);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the last id tried into its resource name for the exception message, so inflation
        // fails outright instead of returning a partial binding.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
