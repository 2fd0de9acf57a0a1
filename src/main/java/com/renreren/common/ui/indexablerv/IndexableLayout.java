package com.renreren.common.ui.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renreren.common.ui.indexablerv.database.DataObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A list grouped under index letters: the adapter's entities are filed by the first letter of
 * their name ("#" for any other start, placed last), each group led by a title row, with an
 * IndexBar at the side that jumps to a letter and follows the scroll.
 */
public class IndexableLayout extends FrameLayout {
    /** Groups by first letter and keeps the caller's order inside a group. */
    public static final int MODE_FAST = 0;
    /** Groups by first letter and sorts each group by the whole name. */
    public static final int MODE_ALL_LETTERS = 1;
    /** Keeps the caller's order of the groups' rows without sorting. */
    public static final int MODE_NONE = 2;

    public final RecyclerView recyclerView;
    public final IndexBar indexBar;
    public final IndexAdapter indexAdapter = new IndexAdapter();
    public LinearLayoutManager layoutManager;
    public IndexableAdapter indexableAdapter;
    public int compareMode = MODE_FAST;
    public boolean showAllLetters;
    public DataObserver dataObserver;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(indexAdapter);
        recyclerView.addOnScrollListener(new ScrollListener(this));
        indexBar.letterSelectedListener = new IndexBar.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String letter, int position) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        };
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        this.compareMode = mode;
    }

    /**
     * Binds the adapter: its rows are built now if it has data, and again whenever it reports a
     * data change; listeners it is given later reach the rows too.
     */
    public void setAdapter(final IndexableAdapter adapter) {
        if (indexableAdapter != null && dataObserver != null) {
            indexableAdapter.unregisterDataSetObserver(dataObserver);
        }
        indexableAdapter = adapter;
        indexAdapter.delegate = adapter;
        copyListeners();
        dataObserver = new DataObserver() {
            @Override
            public void onChanged() {
                refresh();
            }

            @Override
            public void onSetListener(int type) {
                copyListeners();
            }
        };
        adapter.registerDataSetObserver(dataObserver);
        if (adapter.dataList != null) {
            refresh();
        }
    }

    void copyListeners() {
        IndexableAdapter adapter = indexableAdapter;
        indexAdapter.headerClickListener = adapter.titleClickListener;
        indexAdapter.itemClickListener = adapter.contentClickListener;
    }

    /**
     * Rebuilds the rows from the adapter's data: one title row per letter, then that letter's
     * entities.
     */
    public void refresh() {
        IndexableAdapter adapter = indexableAdapter;
        if (adapter == null) {
            return;
        }
        List data = adapter.dataList;
        TreeMap<String, List<IndexItem>> groups = new TreeMap<>(new SortComparator(0));
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                IndexableEntity entity = (IndexableEntity) data.get(i);
                if (entity == null) {
                    continue;
                }
                String name = entity.getName();
                String pinyin = name == null ? "" : name.trim();
                entity.setSortKey(pinyin);
                String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
                IndexItem item = new IndexItem();
                item.data = entity;
                item.originalPosition = i;
                item.pinyin = pinyin;
                item.index = first.matches("[A-Z]") ? first : "#";
                item.indexTitle = item.index;
                List<IndexItem> group = groups.get(item.index);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(item.index, group);
                }
                group.add(item);
            }
        }
        ArrayList rows = new ArrayList();
        for (Map.Entry<String, List<IndexItem>> entry : groups.entrySet()) {
            List<IndexItem> group = entry.getValue();
            if (compareMode == MODE_ALL_LETTERS) {
                Collections.sort(group, new PinyinComparator());
            } else if (compareMode == MODE_FAST) {
                Collections.sort(group, new KeyComparator());
            }
            rows.add(new IndexItem(entry.getKey(), IndexItem.TYPE_TITLE));
            rows.addAll(group);
        }
        indexAdapter.items = rows;
        indexAdapter.notifyDataSetChanged();
        indexBar.setIndexes(rows);
        if (adapter.indexCallback != null) {
            adapter.indexCallback.onInit();
        }
        if (adapter.changeListener != null) {
            adapter.changeListener.onChanged();
        }
    }

    /**
     * Shows the rows the adapter holds now: the bar is drawn again and its mark follows the first
     * visible row.
     */
    public void refreshViews() {
        indexBar.invalidate();
        handleScroll();
    }

    /**
     * Moves the bar's mark to the letter of the first visible row.
     */
    public void handleScroll() {
        indexBar.setSelection(layoutManager.findFirstVisibleItemPosition());
    }

    public static void reload(IndexableLayout layout) {
        layout.refresh();
    }
}
