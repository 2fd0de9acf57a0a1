/*
 * Runs the camera step of the liveness flow, driven by LivenessCheckCore, which is obtained
 * through getViewModel() with getViewModelClass naming that class. onViewCreated logs a view
 * event, caches the bound views in public fields, and registers observers on the core's LiveData.
 * These start or stop detection, toggle the loader, switch the mask state, texts and background,
 * close the camera, and show result or popup dialogs with a leave event. Its last step hands the
 * static LivenessCheckHolder.callback to the core.
 */
package com.dalveren.dalnezo.livenesscheck.ui.fragment;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.beeasy.toppay.R;
import com.otaliastudios.cameraview.CameraView;
import com.dalveren.dalnezo.common.ui.BaseFragment;
import com.dalveren.dalnezo.common.util.TrackingUtil;
import com.dalveren.dalnezo.livenesscheck.core.LivenessCheckCore;
import com.dalveren.dalnezo.livenesscheck.databinding.LivenessCheckFragmentBinding;
import com.dalveren.dalnezo.livenesscheck.internal.state.LivenessCheckHolder;
import com.dalveren.dalnezo.livenesscheck.tracking.LivenessCheckTracker;
import com.dalveren.dalnezo.livenesscheck.ui.widget.CircleProgressBar;
import com.dalveren.dalnezo.livenesscheck.ui.widget.MaskView;
import com.dalveren.dalnezo.livenesscheck.util.DialogHelper;
import com.dalveren.ui.component.loading.PDefaultLoaderBox;
import com.ixbevo.basesdk.model.TrackingEvent;

import font.FontUtil;

@Deprecated
public class LivenessCheckFragment extends BaseFragment<LivenessCheckCore, LivenessCheckFragmentBinding> {
    public static final int INITIAL_STATE = 0;

    /**
     * Set at the start of onViewCreated; this and the view fields below stay null until then and
     * refer only to the current view.
     */
    public LivenessCheckCore viewModel;

    // 预览控件
    public CameraView cameraView;

    // 三种状态下的不同UI
    public View background;
    /**
     * Each of these fields is a shortcut to a binding view assigned in onViewCreated, so the
     * observers can update the screen directly.
     */
    public MaskView mask;
    public TextView stateText;
    public TextView stateDetailText;
    public CircleProgressBar progressBar;

    public PDefaultLoaderBox loadingBox;

    @Override
    public final void onViewCreated(@NonNull Bundle savedInstanceState) {
        // 初始化viewModel
        viewModel = getViewModel();

        /**
         * 动作轨迹打点
         */
        TrackingEvent.Builder builder = new TrackingEvent.Builder();
        builder.setOperation("view");
        builder.setPageType("shopee_pay_kyc_liveness_check");
        // The page type matches the string passed to trackLeave in the result and popup observers.
        TrackingUtil.track(new TrackingEvent(builder));

        // 控件引用
        cameraView = getBinding().cameraView;
        background = getBinding().background;
        mask = getBinding().mask;
        stateText = getBinding().tvState;
        FontUtil.setFont(stateText, "roboto_medium.ttf");
        stateDetailText = getBinding().tvStateDetail;
        FontUtil.setFont(stateDetailText, "roboto_regular.ttf");
        progressBar = getBinding().progressBar;
        loadingBox = getBinding().loading;

        // Observers are tied to the view lifecycle, so they stop when this view is destroyed and
        // never update views from an earlier inflation.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // 添加笑脸检测
        viewModel.statusStartDetect.observe(lifecycleOwner, isDetect -> {
            if (isDetect) {
                viewModel.startDetect();
            } else {
                viewModel.stopDetect();
                // Resetting the ring to 0 when detection stops makes the next run start its
                // progress from empty.
                progressBar.setProgress(0);
            }
        });
        // 检测结果
        viewModel.requestMediaCheckSuccess.observe(lifecycleOwner, success -> {
            // 关闭进度条
            progressBar.setVisibility(View.GONE);
            // 弹出提示对话框
            DialogHelper.createResultDialog(getActivity(), success).show();
            // The dialog is shown before the leave event is logged, and the success value goes to
            // DialogHelper unchanged.
            LivenessCheckTracker.trackLeave("shopee_pay_kyc_liveness_check");
        });
        // 检测失败
        viewModel.requestCheckPopup.observe(lifecycleOwner, val -> {
            progressBar.setVisibility(View.GONE);
            // 弹出提示对话框
            DialogHelper.createPopupDialog(getActivity(), val).show();
            // Ends the screen's tracked visit with the same leave event as the result observer.
            LivenessCheckTracker.trackLeave("shopee_pay_kyc_liveness_check");
        });
        // 检测成功
        viewModel.statusDetectSuccess.observe(lifecycleOwner, val -> {
            // 关闭相机
            cameraView.close();
        });
        // 加载状态切换
        viewModel.statusRequestMediaCheck.observe(lifecycleOwner, isRequest -> {
            // A false value calls complete(), so the loader closes on each change back from true.
            if (isRequest) {
                loadingBox.showLoading();
            } else {
                loadingBox.complete();
            }
        });
        //摄像头错误
        viewModel.statusHasCameraException.observe(lifecycleOwner, isCameraException -> {
            // Only a true value changes the screen; false leaves the current look, so once the
            // camera error state is shown it stays.
            if (isCameraException) {
                stateText.setText(R.string.com_ixtefen_paysdk_camera_not_found_title);
                FontUtil.setFont(stateText, "roboto_medium.ttf");
                stateDetailText.setText(R.string.com_ixtefen_paysdk_camera_not_found_msg);
                FontUtil.setFont(stateDetailText, "roboto_regular.ttf");
                mask.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                background.setBackgroundResource(R.drawable.com_ixtefen_paysdk_background_error);
            }
        });
        // 成功状态切换
        viewModel.statusDetectSuccessThenMasterCheck.observe(lifecycleOwner, val -> {
            // This observer and the one on detectSmileResult apply the same four changes, so
            // either LiveData leaves the screen in the same success look; the emitted value is not
            // used.
            mask.setState(MaskView.STATE_SUCCESS);
            stateText.setText(R.string.com_ixtefen_paysdk_keep_still);
            FontUtil.setFont(stateText, "roboto_medium.ttf");
            background.setBackgroundResource(R.drawable.com_ixtefen_paysdk_background_normal);
        });
        // 成功状态切换
        viewModel.detectSmileResult.observe(lifecycleOwner, val -> {
            // Matches the observer above; a change to the success look must be made in both.
            mask.setState(MaskView.STATE_SUCCESS);
            stateText.setText(R.string.com_ixtefen_paysdk_keep_still);
            FontUtil.setFont(stateText, "roboto_medium.ttf");
            background.setBackgroundResource(R.drawable.com_ixtefen_paysdk_background_normal);
        });
        // 检测到多张人脸或者没有检测到人脸
        viewModel.statusDetectStateSingleFace.observe(lifecycleOwner, isSingleFace -> {
            // Only a true value switches to the error look; false makes no change, so the previous
            // mask state, text and background remain.
            if (isSingleFace) {
                mask.setState(MaskView.STATE_ERROR);
                stateText.setText(R.string.com_ixtefen_paysdk_face_out);
                FontUtil.setFont(stateText, "roboto_medium.ttf");
                background.setBackgroundResource(R.drawable.com_ixtefen_paysdk_background_error);
            }
        });
        // The core gets its own reference, so the holder being nulled later in
        // LivenessCheckActivity.onDestroy does not clear it; a null holder at this moment gives
        // the core null.
        viewModel.callback = LivenessCheckHolder.callback;
    }

    @NonNull
    @Override
    public final Class<LivenessCheckCore> getViewModelClass() {
        return LivenessCheckCore.class;
    }

    @NonNull
    @Override
    public final LivenessCheckFragmentBinding inflateBinding(@NonNull LayoutInflater layoutInflater) {
        // Inflated with no parent; the root is cast to ConstraintLayout for the binding, so the
        // layout's top element must be one.
        View view = layoutInflater.inflate(R.layout.spp_fragment_liveness_check, null, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.background;
        // As in IntroFragment, id is updated before each lookup, so a failure names the first view
        // not found; for example, a missing tv_state leaves id at R.id.tv_state. All seven views
        // found go into the binding.
        View background = ViewBindings.findChildViewById(view, R.id.background);
        if (background != null) {
            id = R.id.camera_view;
            CameraView cameraView = (CameraView) ViewBindings.findChildViewById(view, R.id.camera_view);
            if (cameraView != null) {
                id = R.id.loading;
                PDefaultLoaderBox loading = (PDefaultLoaderBox) ViewBindings.findChildViewById(view, R.id.loading);
                if (loading != null) {
                    id = R.id.mask;
                    MaskView mask = (MaskView) ViewBindings.findChildViewById(view, R.id.mask);
                    if (mask != null) {
                        id = com.facebook.R.id.progress_bar;
                        CircleProgressBar progressBar = (CircleProgressBar) ViewBindings.findChildViewById(view, com.facebook.R.id.progress_bar);
                        if (progressBar != null) {
                            id = R.id.tv_state;
                            TextView tvState = (TextView) ViewBindings.findChildViewById(view, R.id.tv_state);
                            if (tvState != null) {
                                id = R.id.tv_state_detail;
                                TextView tvStateDetail = (TextView) ViewBindings.findChildViewById(view, R.id.tv_state_detail);
                                if (tvStateDetail != null) {
                                    return new LivenessCheckFragmentBinding((ConstraintLayout) view,
                                            background, cameraView, loading, mask, progressBar, tvState, tvStateDetail);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the id left by the failed lookup to its resource name for the exception
        // message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
