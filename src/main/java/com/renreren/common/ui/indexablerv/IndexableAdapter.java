package com.renreren.common.ui.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renreren.common.ui.indexablerv.database.DataObservable;
import com.renreren.common.ui.indexablerv.database.DataObserver;

import java.util.List;

/**
 * Feeds an indexed list: subclasses build and bind the index-title rows and the item rows, and the
 * layout observing dataSetObservable rebuilds its rows when the data or a listener changes.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    /** Listener kinds passed to DataObserver.onSetListener. */
    public static final int TYPE_CLICK_TITLE = 1;
    public static final int TYPE_CLICK_CONTENT = 2;
    public static final int TYPE_LONG_CLICK_CONTENT = 4;

    public final DataObservable dataSetObservable = new DataObservable();

    public List<T> dataList;
    public InitCallback indexCallback;
    public OnTitleClickListener titleClickListener;
    public OnItemClickListener<T> contentClickListener;
    public OnItemLongClickListener<T> contentLongClickListener;
    public OnItemViewClickListener itemViewClickListener;
    public ChangeListener changeListener;

    public abstract RecyclerView.ViewHolder createIndexViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    public abstract void bindIndex(RecyclerView.ViewHolder holder, String index);

    public abstract void bindItem(RecyclerView.ViewHolder holder, T entity);

    /**
     * Replaces the data and tells the observing layout to rebuild its rows.
     */
    public void setDatas(List<T> datas) {
        this.dataList = datas;
        dataSetObservable.notifyChanged();
    }

    public void setDatas(List<T> datas, InitCallback callback) {
        this.indexCallback = callback;
        setDatas(datas);
    }

    public void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    public void setOnItemContentClickListener(OnItemClickListener<T> listener) {
        this.contentClickListener = listener;
        dataSetObservable.notifySetListener(TYPE_CLICK_CONTENT);
    }

    public void setOnItemTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
        dataSetObservable.notifySetListener(TYPE_CLICK_TITLE);
    }

    public void setOnItemLongContentClickListener(OnItemLongClickListener<T> listener) {
        this.contentLongClickListener = listener;
        dataSetObservable.notifySetListener(TYPE_LONG_CLICK_CONTENT);
    }

    public void setOnItemClickListener(OnItemViewClickListener listener) {
        this.itemViewClickListener = listener;
        dataSetObservable.notifySetListener(TYPE_CLICK_CONTENT);
    }

    public void registerDataSetObserver(DataObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /** Told when the layout has sorted and indexed the data. */
    public interface InitCallback {
        void onInit();
    }

    /** Told after the index rows have been rebuilt. */
    public interface ChangeListener {
        void onChanged();
    }

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int originalPosition, T entity);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemViewClickListener {
        void onItemClick(View v, int originalPosition, int currentPosition);
    }
}
