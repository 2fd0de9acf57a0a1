/*
 * A folder row with an icon, title, subtitle, unread badge, arrow and divider. Setters store
 * values in fields and push them to views. FolderItemViewImpl applies the stored fields when it
 * first binds the views in onViewChanged. The view fields are null until then, so setters that
 * touch views need the subclass inflated first. The icon can come from a resource, a file id, a
 * URL or a list of URLs shown as a collage.
 */
package com.dalveren.app.ui.actionbox2.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.dalveren.app.util.CollageImageLoader;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.app.util.UrlHelper;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.design.badgeview.BadgeView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FolderItemView extends FrameLayout {
	public View parentContainer;
	public ImageView icon;
	public TextView title;
	public TextView subTitle;
	public BadgeView badge;
	public ImageView arrow;
	public View divider;

	/**
	 * The fields below keep state for onViewChanged. By default the badge and divider are shown
	 * and the arrow is hidden. The padding values are set by the subclass constructor.
	 */
	public int folderIcon;
	public String titleText;
	public boolean showBadge = true;
	public boolean dividerShown = true;
	public int paddingVertical;
	public int paddingHorizontal;
	public boolean arrowVisible = false;

	public int unreadCount = 0;

	public FolderItemView(Context context) {
		super(context);
	}

	public final void setSubTitle(String text) {
		// Null or empty text leaves the subtitle's visibility and text as they were. Other text is
		// shown after conversion by UrlHelper.toDisplayText.
		if (!TextUtils.isEmpty(text)) {
			subTitle.setVisibility(View.VISIBLE);
			subTitle.setText(UrlHelper.toDisplayText(text));
		}
	}

	public void setDivider(boolean shown) {
		dividerShown = shown;
		// The divider is drawn through the background drawable. The divider view field is not used
		// here.
		if (shown) {
			setBackgroundResource(R.drawable.top_border_white_background_highlight);
		} else {
			setBackgroundResource(R.drawable.white_background_highlight);
		}
	}

	public void setFolderIcon(int iconResId) {
		// Stored so that setFolderImageByUrl can use it as its placeholder.
		folderIcon = iconResId;
		icon.setImageResource(folderIcon);
	}
	
	public void setFolderImageById(@NonNull String folderImageId) {
		// Null is ruled out by the annotation, and isEmpty would throw on it. An empty id falls
		// back to the default drawable.
		if(folderImageId.isEmpty()) {
			setFolderIcon(R.drawable.ic_activitynull);
		}else {
			// The id is appended to a fixed file base path, so "abc" loads the file named abc
			// there.
			ImageRequestBuilder<Drawable> request = ImageLoaderManager.getLoader().with(getContext())
					.load("https://files.example/file/" + folderImageId);
			request.placeholder(R.drawable.ic_activitynull);
			request.into(icon);
		}
	}

	public void setFolderImageByUrl(@NotNull String imageUrl) {
		ImageRequestBuilder<Drawable> request = ImageLoaderManager.getLoader().with(getContext()).load(imageUrl);
		// The placeholder is whatever setFolderIcon last stored, or 0 if it was never called.
		request.placeholder(folderIcon);
		request.into(icon);
	}

	public void setFolderImageByUrlList(@NotNull List<String> imageUrlList) {
		// A new collage loader is created on each call.
		new CollageImageLoader(getContext()).loadImages(imageUrlList, icon);
	}

	public void setTitle(String title) {
		// Kept in titleText so onViewChanged can restore the title.
		this.titleText = title;
		this.title.setText(title);
	}

	public void setUnreadCount(int unreadCount) {
		// Stored for getUnreadCount and passed to the badge through setNumber.
		this.unreadCount = unreadCount;
		badge.setNumber(unreadCount);
	}

	public int getUnreadCount(){
		return unreadCount;
	}
}
