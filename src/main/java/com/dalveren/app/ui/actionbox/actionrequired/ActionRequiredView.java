/*
 * Shows one action-required entry as a list row and reports it once to tracking when it comes on
 * screen. bind takes an ActionContentInfo and stores it in contentInfo. It then sets the read or
 * unread styling, the time text, title, rating panel, grouping arrow and collage image. It also
 * picks one of three media modes: a big banner, up to three product slots with discount and
 * prices, or nothing. A global layout listener, added on attach and removed on detach, reads the
 * same contentInfo and logs an impression event. The view fields start null and must be filled by
 * a subclass before bind runs.
 */
package com.dalveren.app.ui.actionbox.actionrequired;

import app.text.MessageFormatter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.helper.CurrencyFormatter;
import com.dalveren.app.network.http.data.noti.model.RichContentV2;
import com.dalveren.app.tracking.trackingv3.TrackContext;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.tracking.trackingv3.model.ImpressionData;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.ui.ar.ProductDiscountTagView;
import com.dalveren.app.ui.actionbox2.notifolder.buyer.PromotionsFolder;
import com.dalveren.app.ui.actionbox2.notifolder.buyer.ShopeePayUpdatesFolder;
import com.dalveren.app.ui.actionbox2.track.UnreadTracker;
import com.dalveren.app.ui.base.Binder2;
import com.dalveren.app.ui.home.HomeScreenComponent;
import com.dalveren.app.util.CollageImageLoader;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.app.util.ImageUrlUtil2;
import com.dalveren.app.util.ListUtil;
import com.dalveren.app.util.Supplier;
import com.dalveren.app.util.TimeFormatUtil;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.StringBuilders;

public class ActionRequiredView extends ConstraintLayout implements Binder2 {
    public ProductDiscountTagView discountTagView1;
    public ProductDiscountTagView discountTagView2;
    public ProductDiscountTagView discountTagView3;
    public ImageView bigBannerImage;
    public TextView originalPriceText1;
    public TextView originalPriceText2;
    public TextView originalPriceText3;
    public TextView promoPriceText1;
    public TextView promoPriceText2;
    public TextView promoPriceText3;
    public Barrier barrier;
    public ViewGroup containerLayout;
    public ImageView orderImages;
    public TextView orderLabel;
    public TextView orderTime;
    public TextView orderContent;
    public RatingPanel ratingPanel;
    public View divider;
    public ImageView arrowImage;
    public View rightContainer;
    /**
     * When true, bind shows a clock time for today, a yesterday label plus clock time for
     * yesterday, and a full timestamp otherwise; when false it always shows the full timestamp.
     */
    public boolean showRelativeTime = true;
    /**
     * Set by bind and read by the layout listener; while it is null no impression is logged.
     */
    public ActionContentInfo contentInfo = null;
    /**
     * Kept in a field so the same instance can be added on attach and removed on detach.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Requires a context that is a Supplier whose get returns a HomeScreenComponent; the casts at
     * the end of the constructor throw ClassCastException otherwise.
     */
    public ActionRequiredView(Context context) {
        super(context);
        new FolderAliasMap();
        // Runs on every layout pass of the tree while attached, so it narrows down to passes where
        // the row is on screen and has data.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // getGlobalVisibleRect returns false when no part of the row is visible on screen,
                // so off-screen rows log nothing.
                if (!ActionRequiredView.this.getGlobalVisibleRect(new Rect())) {
                    return;
                }
                ActionRequiredView view = ActionRequiredView.this;
                ActionContentInfo info = view.contentInfo;
                if (info != null) {
                    // Without a tracking context found from this view there is no key set to check
                    // against, so nothing is logged.
                    TrackContext trackContext = TrackingHelper.findTrackContext(view);
                    if (trackContext != null) {
                        // Each task is reported once per tracking context
                        String impressionKey = StringBuilders.of(String.valueOf(info.getTaskId())).append(info.getCreateTime()).toString();
                        if (!trackContext.impressionKeys.contains(impressionKey)) {
                            if (!trackContext.impressionKeys.contains(impressionKey)) {
                                trackContext.impressionKeys.add(impressionKey);
                            }
                            // The payload is one JSON object, wrapped in a single-element list for
                            // ImpressionData.
                            JsonObject data = new JsonObject();
                            data.addProperty("task_id", info.getTaskId());
                            data.addProperty("action_id", String.valueOf(info.getId()));
                            data.addProperty("trace_id", info.getTraceId());
                            data.addProperty("task_name", info.getTitle().toString());
                            // Category 51 maps to one folder key, category 1 to the promotions
                            // folder key, and any other value to "unknown"; the same key selects
                            // the unread count below.
                            int actionCategory = info.getActionCategory();
                            String folderName;
                            if (actionCategory == 51) {
                                folderName = ShopeePayUpdatesFolder.KEY;
                            } else {
                                if (actionCategory == 1) {
                                    folderName = PromotionsFolder.KEY;
                                } else {
                                    folderName = "unknown";
                                }
                            }
                            data.addProperty("order", info.getPosition());
                            data.addProperty("folder_name", folderName);
                            data.addProperty("from_source", UnreadTracker.fromSource);
                            // A folder with no entry in the unread counts reports 0 instead of
                            // failing on unboxing a null.
                            Integer unreadCount = (Integer) UnreadTracker.getUnreadCounts().get(folderName);
                            data.addProperty("unread_num", unreadCount != null ? unreadCount.intValue() : 0);
                            // Category 1 is tracked as section "promotions" with target "message";
                            // every other category as "ar_folder" with "ar_message".
                            Info.InfoBuilder builder = Info.InfoBuilder.builder().withPageType(trackContext.pageName);
                            int category = info.getActionCategory();
                            TrackingHelper.logTrackingEvent(builder.withPageSection(category == 1 ? "promotions" : "ar_folder")
                                    .withTargetType(info.getActionCategory() == 1 ? "message" : "ar_message")
                                    .withData(new ImpressionData(Collections.singletonList(data))), "impression");
                        }
                    }
                }
            }
        };
        ((HomeScreenComponent) ((Supplier) context).get()).onHomeCreated();
    }

    private void setVisibilityToRatingPanel(int i) {
        // Takes a View visibility constant; bind passes 0 (VISIBLE) or 8 (GONE).
        ratingPanel.setVisibility(i);
    }

    /**
     * Resets all nine price-slot views to GONE; each media branch of bind calls it first, so only
     * the views that branch turns back on are shown after this bind.
     */
    public final void hideProductViews() {
        discountTagView1.setVisibility(View.GONE);
        discountTagView2.setVisibility(View.GONE);
        discountTagView3.setVisibility(View.GONE);
        originalPriceText1.setVisibility(View.GONE);
        originalPriceText2.setVisibility(View.GONE);
        originalPriceText3.setVisibility(View.GONE);
        promoPriceText1.setVisibility(View.GONE);
        promoPriceText2.setVisibility(View.GONE);
        promoPriceText3.setVisibility(View.GONE);
    }

    /**
     * Groups the three views of one product slot so the slot loop can address slots by index 0 to
     * 2.
     */
    public static final class PriceTagHolder {
        public ProductDiscountTagView discountTagView;
        public TextView originalPriceText;
        public TextView promoPriceText;

        public PriceTagHolder(ProductDiscountTagView productDiscountTagView, TextView textView, TextView textView2) {
            this.discountTagView = productDiscountTagView;
            this.originalPriceText = textView;
            this.promoPriceText = textView2;
        }
    }

    /**
     * Builds the currency symbol followed by the formatted amount; with shrinkPrefix the symbol
     * alone is drawn at the font_size_12 size. With a two-character symbol and an amount formatted
     * as "1.000", the text is six characters and the size span covers indices 0 and 1.
     */
    public final SpannableString formatPrice(long amount, boolean shrinkPrefix) {
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.font_size_12);
        String formatAmount = CurrencyFormatter.formatAmount(false, "", amount, true);
        String prefix = CurrencyFormatter.getFormat("").symbol;
        String suffix = CurrencyFormatter.getFormat("").suffix;
        SpannableString spannableString = new SpannableString(MessageFormatter.concat(prefix, formatAmount));
        if (shrinkPrefix) {
            spannableString.setSpan(new AbsoluteSizeSpan(dimensionPixelSize), 0, prefix.length(), 0);
        }
        return spannableString;
    }

    @Override
    public final void bind(Object obj) {
        // Throws ClassCastException for anything other than an ActionContentInfo; storing it lets
        // the layout listener log this item.
        ActionContentInfo actionContentInfo = (ActionContentInfo) obj;
        this.contentInfo = actionContentInfo;
        if (actionContentInfo.isUnread()) {
            // Unread rows get the unread background, a medium title style and black87 colors; read
            // rows get the regular style at black65. The color is set after the text appearance so
            // it overrides any color the style carries.
            setBackgroundResource(R.drawable.activity_item_unread_background);
            orderLabel.setTextAppearance(getContext(), R.style.RobotoM16);
            orderLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black87));
            this.orderContent.setTextAppearance(getContext(), R.style.RobotoR14);
            this.orderContent.setTextColor(ContextCompat.getColor(getContext(), R.color.black87));
        } else {
            setBackgroundResource(R.drawable.activity_item_background);
            orderLabel.setTextAppearance(getContext(), R.style.RobotoR16);
            orderLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black65));
            this.orderContent.setTextAppearance(getContext(), R.style.RobotoR14);
            this.orderContent.setTextColor(ContextCompat.getColor(getContext(), R.color.black65));
        }
        // Empty or null content clears the text rather than leaving whatever an earlier bind put
        // there.
        if (!TextUtils.isEmpty(actionContentInfo.getContent())) {
            this.orderContent.setText(actionContentInfo.getContent());
        } else {
            this.orderContent.setText("");
        }
        TextView timeView = this.orderTime;
        String timeText;
        if (showRelativeTime) {
            int createTime = actionContentInfo.getCreateTime();
            // Create time is in seconds; the L suffix makes the multiplication run in long, so
            // 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
            long createTimeMillis = createTime * 1000L;
            Calendar now = Calendar.getInstance();
            Date date = new Date(createTimeMillis);
            String today = TimeFormatUtil.dayFormat.format(now.getTime());
            // Days are compared as strings from dayFormat, so a time counts as today when it
            // formats to the same day text as the current time.
            if (TimeFormatUtil.dayFormat.format(date).equals(today)) {
                Format format = CountryDateFormats.timeFormats.get("");
                Long boxedMillis = createTimeMillis;
                // The shared Format is used under the class lock because java.text formats are not
                // safe for concurrent use.
                synchronized (CountryDateFormats.class) {
                    timeText = format.format(boxedMillis);
                }
            } else {
                Calendar yesterday = Calendar.getInstance();
                // Field 5 is Calendar.DATE, so this moves the calendar back one day to build the
                // yesterday text.
                yesterday.add(5, -1);
                Date date1 = new Date(createTimeMillis);
                String yesterdayText = TimeFormatUtil.dayFormat.format(yesterday.getTime());
                if (TimeFormatUtil.dayFormat.format(date1).equals(yesterdayText)) {
                    StringBuilder builder = new StringBuilder().append(o0.t(R.string.sp_label_yesterday)).append(" ");
                    Format format = CountryDateFormats.timeFormats.get("");
                    Long boxedMillis = createTimeMillis;
                    String clockText;
                    synchronized (CountryDateFormats.class) {
                        clockText = format.format(boxedMillis);
                    }
                    timeText = builder.append(clockText).toString();
                } else {
                    // Anything older than yesterday goes to formatTimestamp, which takes the
                    // seconds value, not milliseconds.
                    timeText = CountryDateFormats.formatTimestamp(createTime);
                }
            }
        } else {
            int createTime = actionContentInfo.getCreateTime();
            timeText = CountryDateFormats.formatTimestamp(createTime);
        }
        timeView.setText(timeText);
        // A null or empty title hides the label so it takes no space.
        if (!TextUtils.isEmpty(actionContentInfo.getTitle())) {
            orderLabel.setText(actionContentInfo.getTitle());
            orderLabel.setVisibility(View.VISIBLE);
        } else {
            orderLabel.setVisibility(View.GONE);
        }
        // The panel gets the item's rating status and a pending flag of true before setRatingState
        // draws the buttons for that state.
        if (actionContentInfo.ratingIsNotDefaultOrShown()) {
            RatingPanel panel = this.ratingPanel;
            panel.ratingState = actionContentInfo.getShowRatingStatus();
            panel.ratingPending = true;
            panel.setBackgroundColor(o0.j(R.color.background));
            panel.setRatingState(panel.ratingState);
            setVisibilityToRatingPanel(0);
        } else {
            setVisibilityToRatingPanel(8);
        }
        // The arrow and right container show only for groups of two or more; a count of 0 or 1
        // hides both.
        if (actionContentInfo.getGroupedCount() <= 1) {
            arrowImage.setVisibility(View.GONE);
            rightContainer.setVisibility(View.GONE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
        }
        // With images, CollageImageLoader fills orderImages; otherwise the default product
        // drawable is set, unless Logger2.checkDrawableSize returns true.
        if (!ListUtil.isNullOrEmpty(actionContentInfo.getImages())) {
            Context context = getContext();
            new CollageImageLoader(context).loadImages(actionContentInfo.getImages(), this.orderImages);
        } else {
            ImageView imageView = this.orderImages;
            Drawable drawable = o0.m(R.drawable.com_ixtefen_shopee_ic_product_default);
            if (!Logger2.checkDrawableSize(drawable, imageView)) {
                imageView.setImageDrawable(drawable);
            }
        }
        List<RichContentV2> richContents = actionContentInfo.getRichContents();
        // Keeps only rich contents with a non-empty image, in their order, as the candidates for
        // the three slots.
        ArrayList<RichContentV2> arrayList = new ArrayList<>();
        for (RichContentV2 richContent : richContents) {
            if (!TextUtils.isEmpty(richContent.getImage())) {
                arrayList.add(richContent);
            }
        }
        boolean noImages = ListUtil.isNullOrEmpty(arrayList);
        // When no candidate remains, the list is rebuilt from the rich image URLs, each wrapped in
        // a RichContentV2 whose other three fields are null.
        if (noImages || arrayList.get(0).getImage() == null || arrayList.get(0).getImage().isEmpty()) {
            arrayList.clear();
            if (!ListUtil.isNullOrEmpty(actionContentInfo.getRichImages())) {
                for (String str : actionContentInfo.getRichImages()) {
                    arrayList.add(new RichContentV2(str, null, null, null));
                }
            }
        }
        // A non-empty big banner takes priority over the product slots: the slots are hidden and
        // the banner is loaded with the default product drawable as placeholder.
        if (actionContentInfo.getArBigBanner() != null && !actionContentInfo.getArBigBanner().isEmpty()) {
            hideProductViews();
            bigBannerImage.setVisibility(View.VISIBLE);
            // setAllowsGoneWidget decides whether GONE views still count toward the barrier's
            // position; it is false while media is shown and true in the empty case.
            barrier.setAllowsGoneWidget(false);
            Context context2 = getContext();
            String arBigBanner = actionContentInfo.getArBigBanner();
            ImageView bannerView = bigBannerImage;
            // A non-empty name is passed to urlOrDefault together with a fallback built by
            // appending the name to a fixed base.
            String url = !TextUtils.isEmpty(arBigBanner) ? ImageUrlUtil2.urlOrDefault(arBigBanner, "https://images.example/file/" + arBigBanner)
                    : null;
            ImageRequestBuilder<Drawable> request = ImageLoaderManager.getLoader().with(context2).load(url);
            request.placeholder(R.drawable.com_ixtefen_shopee_ic_product_default);
            request.into(bannerView);
        } else if (!ListUtil.isNullOrEmpty(arrayList)) {
            hideProductViews();
            bigBannerImage.setVisibility(View.GONE);
            barrier.setAllowsGoneWidget(false);
            // Slots are filled in list order; candidates beyond the third are ignored.
            ArrayList<PriceTagHolder> holders = new ArrayList<>();
            holders.add(new PriceTagHolder(discountTagView1, originalPriceText1, promoPriceText1));
            holders.add(new PriceTagHolder(discountTagView2, originalPriceText2, promoPriceText2));
            holders.add(new PriceTagHolder(discountTagView3, originalPriceText3, promoPriceText3));
            boolean imageShown = false;
            for (int index = 0; index < 3; index++) {
                PriceTagHolder priceTagHolder = holders.get(index);
                // Once any slot has shown an image, later slots without one become INVISIBLE
                // rather than GONE and keep their space, while slots before the first image stay
                // GONE. For candidates "" and "a", slot 0 stays GONE, slot 1 shows "a" and slot 2
                // becomes INVISIBLE.
                if (arrayList.size() <= index) {
                    if (imageShown) {
                        priceTagHolder.discountTagView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    RichContentV2 richContentV2 = arrayList.get(index);
                    if (richContentV2.getImage() != null && !richContentV2.getImage().isEmpty()) {
                        priceTagHolder.discountTagView.setVisibility(View.VISIBLE);
                        Context context3 = getContext();
                        String image = richContentV2.getImage();
                        ImageView productImageView = priceTagHolder.discountTagView.getProductImageView();
                        String url = TextUtils.isEmpty(image) ? null : ImageUrlUtil2.urlOrDefault(image, "https://images.example/file/" + image);
                        ImageRequestBuilder<Drawable> request = ImageLoaderManager.getLoader().with(context3).load(url);
                        request.placeholder(R.drawable.com_ixtefen_shopee_ic_product_default);
                        request.into(productImageView);
                        boolean discountShown;
                        // The discount tag shows only for values from 1 to 100; null, zero,
                        // negative or larger values such as 150 hide it.
                        if (richContentV2.getDiscount() != null && richContentV2.getDiscount() > 0L) {
                            priceTagHolder.discountTagView.setDiscountTagVisible(true);
                            View tagView = priceTagHolder.discountTagView;
                            Long discount = richContentV2.getDiscount();
                            if (discount > 0L && discount <= 100L) {
                                String offWord = tagView.getContext().getString(R.string.sp_discount_off_word);
                                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(tagView.getContext(),
                                        R.color.primary87));
                                // For a discount of 25 the text is "25%", a line break, then the
                                // off word. The color span runs from 0 to the length of "25" plus
                                // 1, covering "25%". Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                                SpannableString discountText = new SpannableString(discount + "%\n" + offWord);
                                discountText.setSpan(span, 0, String.valueOf(discount).length() + 1, 33);
                                ((TextView) tagView.findViewById(R.id.discountTagTextView)).setText(discountText);
                                discountShown = true;
                            } else {
                                discountShown = false;
                            }
                        } else {
                            discountShown = false;
                        }
                        if (!discountShown) {
                            priceTagHolder.discountTagView.setDiscountTagVisible(false);
                        }
                        // Each price shows only when present and above zero; otherwise its view
                        // keeps the GONE state from hideProductViews. The promo price shrinks its
                        // currency symbol and the original price does not.
                        if (richContentV2.getPromotionPrice() != null && richContentV2.getPromotionPrice() > 0L) {
                            priceTagHolder.promoPriceText.setVisibility(View.VISIBLE);
                            priceTagHolder.promoPriceText.setText(formatPrice(richContentV2.getPromotionPrice().longValue(), true));
                        }
                        if (richContentV2.getOriginalPrice() != null && richContentV2.getOriginalPrice() > 0L) {
                            priceTagHolder.originalPriceText.setVisibility(View.VISIBLE);
                            TextView originalPriceView = priceTagHolder.originalPriceText;
                            // Strike through the original price
                            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | 16);
                            priceTagHolder.originalPriceText.setText(formatPrice(richContentV2.getOriginalPrice().longValue(), false));
                        }
                        // Marks that a slot has shown an image, so later slots without one keep
                        // their space.
                        imageShown = true;
                    } else if (imageShown) {
                        priceTagHolder.discountTagView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // With no banner and no candidates, every media view is GONE.
            barrier.setAllowsGoneWidget(true);
            hideProductViews();
            bigBannerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach using the same instance, so impressions are
        // checked only while the row is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
    }
}
