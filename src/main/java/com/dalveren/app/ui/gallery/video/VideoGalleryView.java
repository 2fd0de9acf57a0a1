/*
 * Hosts the video gallery screen and answers the adapter's callbacks. The constructor records the
 * selection limit and injects dependencies by treating the context as a Supplier of a
 * GalleryComponent2, so the view can only be built from such a context. Its widget and adapter
 * fields stay null until the subclass binds them after inflation. Selection queries read the
 * presenter's checkedPaths.
 */
package com.dalveren.app.ui.gallery.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.ui.gallery.AlbumListView;
import com.dalveren.app.ui.gallery.GalleryAdapter;
import com.dalveren.app.ui.gallery.GalleryComponent2;
import com.dalveren.app.ui.gallery.GalleryData;
import com.dalveren.app.ui.video.VideoViewerActivity_;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Supplier;

import java.util.ArrayList;
import java.util.List;

public class VideoGalleryView extends FrameLayout implements GalleryAdapter.SelectionCallback {
    
    public VideoGalleryPresenter presenter;
    
    public Attachable fragmentAttacher;
    
    public EventBusUtil tracker;
    
    public RecyclerView recyclerView;
    
    public TextView albumCounter;
    
    public TextView emptyLabel;
    
    public TextView albumFilterView;
    
    public AlbumListView albumList;
    
    public GalleryAdapter adapter;
    
    public Runnable addItemListener;
    
    /**
     * This is the limit shown after the slash in the counter; ReplaceVideoCallback sets it to 1.
     */
    public int totalCount;
    
    public VideoGalleryView(Context context, int maxCount) {
        super(context);
        this.totalCount = maxCount;
        ((GalleryComponent2) ((Supplier) context).get()).injectVideo(this);
        setBackgroundColor(Color.parseColor("#161719"));
    }
    
    @Override
    public final void onSelectionLimitReached() {
        // Runs the listener given to setOnAddItemClickListener when the adapter reports the limit;
        // with none set, nothing happens.
        if (addItemListener != null) {
            addItemListener.run();
        }
    }
    
    @Override
    public final void onItemClicked(ArrayList items, int position,
            GalleryData droppedData) {
        Context context = getContext();
        Intent intent = new Intent(context, VideoViewerActivity_.class);
        // The path comes from adapter.items at position, not from the passed list.
        intent.putExtra("videoURL", adapter.items.get(position).getPath());
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A request code of -1 asks for no result, so this behaves like a plain start.
            androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, -1, null);
        } else {
            context.startActivity(intent, null);
        }
    }
    
    public List<String> getSelected() {
        ArrayList<String> selected = new ArrayList<>();
        // The order follows HashMap iteration, not the order in which items were checked.
        for (String path : presenter.checkedPaths.keySet()) {
            if (presenter.checkedPaths.get(path)) {
                selected.add(path);
            }
        }
        return selected;
    }
    
    public int getCheckedCount() {
        return presenter.getCount();
    }
    
    public void setOnAddItemClickListener(Runnable listener) {
        this.addItemListener = listener;
    }
    
    public void setSelectedAlbum(String s) {
        albumFilterView.setText(s);
    }
    
}
