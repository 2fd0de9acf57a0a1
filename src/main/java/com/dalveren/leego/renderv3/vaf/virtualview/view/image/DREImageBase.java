/*
 * Shared base for image virtual views: it holds the image source, the border radii and a
 * scale-type lookup, and sizes the layout node from an image's own dimensions when the template
 * leaves width, height or both on auto. The context's optRender flag picks one of two paths.
 * Without it, style values live in an ImageModel that setTemplateNode builds. With it,
 * onVirtualNodeBindFinished reads the source from optStyle into mSrc, imageId and suffix. After
 * binding, resetOptSize takes the size from getImageManifest, or from the decoded bounds of the
 * bundled file, and writes it to the Yoga node, while drawing is left to subclasses through
 * setBitmap.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.adapter.imageloader.impl.DREImageLoaderAdapter;
import com.dalveren.leego.dre.base.ParseManifestManager;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXMode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;

import java.util.Arrays;
import java.util.Map;

public abstract class DREImageBase extends DREViewBase {

    /**
     * Per-view style values used on the path without optRender; fields left null (scale mode,
     * tint, blur radius) mean the style did not set them.
     */
    public static class ImageModel {

        public GXMode mScaleTypeMode = null;

        public Integer tintColor = null;

        public boolean capInsetsAble;

        public String mSrc;

        public String mPlaceHolderUrl;

        public String mErrorImageUrl;

        public String transformRotate;

        public float transformScaleX = 1f;

        public float blur = 0;

        public Float blurRadius = null;

        public Integer bizId;

        public String imageId;

        public String suffix;
    }

    private static final String TAG = "VV-DREImageBase";

    public ImageModel imageModel = null;

    /**
     * Maps integer scale codes 0 to 7 to Android scale types; SparseArray.get returns null for any
     * other code, so callers must handle a missing entry.
     */
    public static SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE;

    static {
        IMAGE_SCALE_TYPE = new SparseArray<>();
        IMAGE_SCALE_TYPE.put(0, ImageView.ScaleType.MATRIX);
        IMAGE_SCALE_TYPE.put(1, ImageView.ScaleType.FIT_XY);
        IMAGE_SCALE_TYPE.put(2, ImageView.ScaleType.FIT_START);
        IMAGE_SCALE_TYPE.put(3, ImageView.ScaleType.FIT_CENTER);
        IMAGE_SCALE_TYPE.put(4, ImageView.ScaleType.FIT_END);
        IMAGE_SCALE_TYPE.put(5, ImageView.ScaleType.CENTER);
        IMAGE_SCALE_TYPE.put(6, ImageView.ScaleType.CENTER_CROP);
        IMAGE_SCALE_TYPE.put(7, ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Image path; a value starting with "./" is the only kind resetOptSize will size from its
     * intrinsic dimensions.
     */
    public String mSrc = null;

    /**
     * Set together with suffix only when the bound source is a JSON object, in which case mSrc is
     * cleared.
     */
    public String imageId = null;

    public String suffix = null;

    /**
     * Four corner radii, two slots per corner, in the order top-left, top-right, bottom-right,
     * bottom-left; filled by setViewRadiusValue.
     */
    public final float[] mRadius = new float[8];
    public Boolean isDynamicSrc;

    public DREImageBase(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
        // With optRender the model stays null until setTemplateNode assigns one, so code on that
        // path reads mSrc and optStyle instead.
        if (!context.optRender()) {
            imageModel = new ImageModel();
        }
    }

    public boolean isDynamicSrc() {
        return true;
    }

    public boolean shouldUseDefaultSize() {
        // True only when both axes are auto, the case where resetOptSize copies the intrinsic size
        // onto both axes.
        return mLayoutParams.isWidthAuto() && mLayoutParams.isHeightAuto();
    }

    private boolean imageHeightAuto() {
        // A percent width is excluded because getWidthSize returns the raw flexbox value, which
        // would not be the resolved width.
        return !mLayoutParams.isWidthAuto() && !mLayoutParams.isWidthPercent() && mLayoutParams.isHeightAuto();
    }

    private boolean imageWidthAuto() {
        return !mLayoutParams.isHeightAuto()
                && !mLayoutParams.isHeightPercent()
                && mLayoutParams.isWidthAuto();
    }

    private float getWidthSize() {
        // Returns 0 when no flexbox size is set, which makes the computed height in resetOptSize
        // 0.
        if (mLayoutParams.flexBox != null && mLayoutParams.flexBox.getSize() != null) {
            return mLayoutParams.flexBox.getSize().getWidth().getValueFloat();
        }
        return 0;
    }

    private float getHeightSize() {
        if (mLayoutParams.flexBox != null && mLayoutParams.flexBox.getSize() != null) {
            return mLayoutParams.flexBox.getSize().getHeight().getValueFloat();
        }
        return 0;
    }

    /**
     * Applies only to local "./" sources and picks exactly one case: both axes auto, height auto
     * with a fixed width, or width auto with a fixed height.
     */
    private void resetOptSize() {
        boolean isDelay = Boolean.TRUE.equals(ParseManifestManager.INSTANCE.getManifestOptConfig().getDelayParseImageManifest());
        if (mSrc != null && mSrc.startsWith("./")) {
            if (shouldUseDefaultSize()
            ) {
                Object width = null;
                Object height = null;

                Map<String, Object> manifest = getImageManifest();
                // With no manifest entry and delayed parsing off, nothing is resized.
                if (manifest != null || isDelay) {

                    if (manifest != null) {
                        width = manifest.get("width");
                        height = manifest.get("height");
                    }


                    // The bounds are decoded only when the manifest gave neither dimension; a
                    // manifest holding just one of them leaves that pair incomplete, and no size
                    // is set.
                    if (width == null && height == null && Boolean.TRUE.equals(ParseManifestManager.INSTANCE.getManifestOptConfig().getDelayParseImageManifest())) {
                        BitmapFactory.Options options = DREImageLoaderAdapter.Companion.getImageOptions(mContext.getDreBundlePath(),
                                mSrc, getContext().getApplicationContext());
                        width = options.outWidth;
                        height = options.outHeight;
                    }
                    if (width != null && height != null) {
                        // Both values go through YogaSetter.parseInt and ScreenUtils.a before
                        // being applied unchanged as the node's width and height.
                        mLayoutParams.yogaNode.setWidth(com.libra.ScreenUtils.a(YogaSetter.parseInt(String.valueOf(width))));
                        mLayoutParams.yogaNode.setHeight(com.libra.ScreenUtils.a(YogaSetter.parseInt(String.valueOf(height))));
                    }
                }
            } else if (imageHeightAuto()) {
                Object width = null;
                Object height = null;
                Map<String, Object> manifest = getImageManifest();
                if (manifest != null || isDelay) {

                    if (manifest != null) {
                        width = manifest.get("width");
                        height = manifest.get("height");
                    }

                    if (width == null && height == null && Boolean.TRUE.equals(ParseManifestManager.INSTANCE.getManifestOptConfig().getDelayParseImageManifest())) {
                        BitmapFactory.Options options = DREImageLoaderAdapter.Companion.getImageOptions(mContext.getDreBundlePath(),
                                mSrc, getContext().getApplicationContext());
                        width = options.outWidth;
                        height = options.outHeight;
                    }
                    if (width != null && height != null) {
                        int w = com.libra.ScreenUtils.a(YogaSetter.parseInt(String.valueOf(width)));
                        int h = com.libra.ScreenUtils.a(YogaSetter.parseInt(String.valueOf(height)));
                        // A zero height would divide by zero in the ratio below, so the node keeps
                        // its current height.
                        if (h == 0) {
                            return;
                        }
                        // If w and h come out as 200 and 100, the ratio is 2, and a fixed width of
                        // 300 gives a height of 150.
                        float ratio = w * 1.0f / (h * 1.0f);
                        if (ratio == 0) {
                            return;
                        }
                        float computedHeight = getWidthSize() / ratio;
                        mLayoutParams.yogaNode.setHeight(YogaSetter.parseInt(String.valueOf(computedHeight)));
                        // The computed size is also written into layoutResult, truncated to an
                        // int.
                        layoutResult.height = (int) computedHeight;
                    }
                }
            } else if (imageWidthAuto()) {
                Object width = null;
                Object height = null;
                Map<String, Object> manifest = getImageManifest();
                if (manifest != null || isDelay) {

                    if (manifest != null) {
                        width = manifest.get("width");
                        height = manifest.get("height");
                    }


                    if (width == null && height == null && Boolean.TRUE.equals(ParseManifestManager.INSTANCE.getManifestOptConfig().getDelayParseImageManifest())) {
                        BitmapFactory.Options options = DREImageLoaderAdapter.Companion.getImageOptions(mContext.getDreBundlePath(),
                                mSrc, getContext().getApplicationContext());
                        width = options.outWidth;
                        height = options.outHeight;
                    }
                    if (width != null && height != null) {
                        int w = com.libra.ScreenUtils.a(YogaSetter.parseInt(String.valueOf(width)));
                        int h = com.libra.ScreenUtils.a(YogaSetter.parseInt(String.valueOf(height)));
                        if (h == 0) {
                            return;
                        }
                        float ratio = w * 1.0f / (h * 1.0f);
                        // Mirrors the height case: with a ratio of 2 and a fixed height of 150,
                        // the width becomes 300.
                        float computedWidth = getHeightSize() * ratio;
                        mLayoutParams.yogaNode.setWidth(YogaSetter.parseInt(String.valueOf(computedWidth)));
                        layoutResult.width = (int) computedWidth;
                    }
                }
            }
        }
    }


    /**
     * Item cards pass their bundle name, version code and template id and version so the lookup
     * can be scoped; the first argument is true when the context is not an ItemCardVafContext.
     */
    public Map<String, Object> getImageManifest() {
        if (mContext.optRender()) {
            if (getRoot().isItemCard()) {
                return mContext.getImageLoader().getImageManifest(!(mContext instanceof ItemCardVafContext), mContext.getDreBundleName(),
                        mContext.getDreVersionCode(), mSrc, getRoot().getItemCardInfo().getItemCardTemplateId(), getRoot().getItemCardInfo().getItemCardTemplateVersion());
            }
            return mContext.getImageLoader().getImageManifest(mSrc);
        } else {
            if (getRoot().isItemCard()) {
                return mContext.getImageLoader().getImageManifest(!(mContext instanceof ItemCardVafContext), mContext.getDreBundleName(),
                        mContext.getDreVersionCode(), imageModel.mSrc, getRoot().getItemCardInfo().getItemCardTemplateId(), getRoot().getItemCardInfo().getItemCardTemplateVersion());
            }
            return mContext.getImageLoader().getImageManifest(imageModel.mSrc);
        }
    }

    private void setViewRadiusValue() {
        Arrays.fill(mRadius, 0, 2, getBorderTopLeftRadius());
        Arrays.fill(mRadius, 2, 4, getBorderTopRightRadius());
        Arrays.fill(mRadius, 4, 6, getBorderBottomRightRadius());
        Arrays.fill(mRadius, 6, 8, getBorderBottomLeftRadius());
    }

    @Override
    public void bindTemplateInfo(GXTemplateNode node) {
        super.bindTemplateInfo(node);
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        // Runs after the parent has parsed values, so the border radius getters return the parsed
        // values.
        setViewRadiusValue();
    }

    @Override
    public void onVirtualNodeBindFinished(boolean isFirstBind) {
        super.onVirtualNodeBindFinished(isFirstBind);
        if (mContext.optRender()) {
            if (optStyle == null) return;
            // A String value is a path; a JSONObject supplies imageId and suffix; any other type
            // leaves all three fields as they were.
            Object srcObj = optStyle.getValue();
            if (srcObj instanceof String) {
                //图片的原始路径
                this.mSrc = (String) srcObj;
                imageId = null;
                suffix = null;
            } else if (srcObj instanceof JSONObject) {
                this.mSrc = null;
                imageId = ((JSONObject) srcObj).getString("imageId");
                suffix = ((JSONObject) srcObj).getString("suffix");
            }
        }
        // Runs on both paths; when the source was a JSONObject, mSrc is null and resetOptSize does
        // nothing.
        resetOptSize();
    }

    @Override
    public void setTemplateNode(GXTemplateNode templateNode) {
        super.setTemplateNode(templateNode);
        imageModel = GXStyleKt.toImageModel(templateNode.getFinalCss().getStyle(), mContext);
        // Mirrors the model's source into mSrc so that resetOptSize, which reads mSrc, also works
        // on this path.
        mSrc = imageModel.mSrc;
    }

    public void setBitmap(Bitmap bitmap) {
        // The one-argument form always passes true for donotUseFitXY.
        setBitmap(bitmap, true);
    }

    public abstract void setBitmap(Bitmap bitmap, boolean donotUseFitXY);

    public void setImageDrawable(Drawable resource, boolean donotUseFitXY) {

    }

    public String getSrc() {
        // Each path reads its own field, so a value set through one path is not visible through
        // the other.
        if (mContext.optRender()) return mSrc;
        return imageModel.mSrc;
    }

    public void setSrc(String src) {
        loadImage(src);
    }

    public void loadImage(String src) {
    }

    @Override
    public void updateNodeValue(PropertyMap map) {
        super.updateNodeValue(map);
    }
}
