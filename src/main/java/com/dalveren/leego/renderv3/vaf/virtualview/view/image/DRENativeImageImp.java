package com.dalveren.leego.renderv3.vaf.virtualview.view.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXMode;

/**
 * The native view of an image node: an image view that keeps which source it is loading and which
 * one it shows, scales its image as the node's mode says and clips it to the node's corner radii.
 */
@SuppressLint("AppCompatCustomView")
public class DRENativeImageImp extends ImageView implements IContainer<DREViewBase> {

    /**
     * The source whose image is shown, or null.
     */
    public String loadedSrc;

    /**
     * The source being loaded, or null.
     */
    public String loadingSrc;

    private DREViewBase mView;

    /**
     * Radii of the four corners, two values each (top left, top right, bottom right, bottom left).
     */
    private final float[] mRadius = new float[8];
    private boolean mHasRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public DRENativeImageImp(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Binds the node before it is set as the view's virtual view (the view may still come from a
     * pool).
     */
    public void setVirtualViewTemp(DREViewBase view) {
        mView = view;
    }

    /**
     * The scale type of the node's mode; without a mode the image fills the view.
     */
    public void setImageStyle(GXMode mode) {
        setScaleType(mode != null ? mode.getScaleType() : ScaleType.FIT_XY);
    }

    public void setBorderRadius(float[] radius) {
        boolean hasRadius = false;
        for (int i = 0; i < mRadius.length; i++) {
            float r = radius != null && i < radius.length ? radius[i] : 0f;
            mRadius[i] = r;
            hasRadius |= r > 0f;
        }
        mHasRadius = hasRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mHasRadius) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void attachViews() {
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        if (mView != null) {
            mView.checkAndRebindImpression(impressionManager);
        }
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public DREViewBase getVirtualView() {
        return mView;
    }

    @Override
    public void setVirtualView(DREViewBase virtualView) {
        mView = virtualView;
    }
}
