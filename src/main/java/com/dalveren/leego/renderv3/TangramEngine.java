package com.dalveren.leego.renderv3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.vlayout.VirtualLayoutManager;
import com.dalveren.leego.dre.vlayout.extend.LayoutManagerCanScrollListener;
import com.dalveren.leego.renderv3.core.adapter.GroupBasicAdapter;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.dataparser.concrete.PojoGroupBasicAdapter;
import com.dalveren.leego.renderv3.structure.BaseCell;
import com.dalveren.leego.renderv3.support.CellSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows a list of cards (parsed from JSON: each object a card of "type", "style" and "items") in a
 * recycler view: parses them into cards of the registered card classes, keeps them in order,
 * inserts, removes and replaces them, and holds the services the cells' views ask for.
 */
public class TangramEngine {

    /** Asked whether the list may scroll now. */
    public interface CanScrollCallback {
        boolean canScroll();
    }

    private final Context context;
    private final Map<String, Class<? extends Card>> cardTypes;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final VirtualLayoutManager layoutManager;
    private final PojoGroupBasicAdapter groupBasicAdapter;
    private final MVHelper mvHelper = new MVHelper();
    private final List<Card> groups = new ArrayList<>();
    private RecyclerView contentView;

    public TangramEngine(Context context, Map<String, Class<? extends Card>> cardTypes,
                         Map<String, Class<? extends View>> cellTypes) {
        this.context = context;
        this.cardTypes = cardTypes;
        this.layoutManager = new VirtualLayoutManager(context);
        this.groupBasicAdapter = new PojoGroupBasicAdapter(context, cellTypes);
        groupBasicAdapter.setMVHelper(mvHelper);
        services.put(MVHelper.class, mvHelper);
    }

    public Context getContext() {
        return context;
    }

    public GroupBasicAdapter getGroupBasicAdapter() {
        return groupBasicAdapter;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getContentView() {
        return contentView;
    }

    /** Shows the cards in the recycler view. */
    public void bindView(RecyclerView view) {
        contentView = view;
        view.setLayoutManager(layoutManager);
        view.setAdapter(groupBasicAdapter);
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
        if (service instanceof CellSupport) {
            groupBasicAdapter.setCellSupport((CellSupport) service);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }

    public void setCanScrollListener(final CanScrollCallback callback) {
        layoutManager.setCanScrollListener(new LayoutManagerCanScrollListener() {
            @Override
            public boolean canScrollHorizontally() {
                return callback.canScroll();
            }

            @Override
            public boolean canScrollVertically() {
                return callback.canScroll();
            }
        });
    }

    /** The cards parsed from a JSON array (entries that are no object are skipped). */
    public List<Card> parseData(JSONArray data) {
        List<Card> cards = new ArrayList<>();
        if (data == null) {
            return cards;
        }
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item instanceof JSONObject) {
                cards.add(parseSingleData((JSONObject) item));
            }
        }
        return cards;
    }

    /** The card parsed from one JSON object, of the class registered for its type. */
    public Card parseSingleData(JSONObject data) {
        String type = data == null ? null : data.getString("type");
        Card card = newCard(type);
        card.parseWith(data, cellType -> new BaseCell<>(cellType));
        return card;
    }

    private Card newCard(String type) {
        Class<? extends Card> cardClass = type == null ? null : cardTypes.get(type);
        if (cardClass != null) {
            try {
                return cardClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                reportException("can not create card of " + cardClass.getName(), e);
            }
        }
        return new Card();
    }

    private void reportException(String message, Exception e) {
        CellSupport support = getService(CellSupport.class);
        if (support != null) {
            support.onException(message, e);
        }
    }

    public void setData(List<Card> data) {
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
        refresh();
    }

    /** The cards shown, in order (a copy). */
    @SuppressWarnings("unchecked")
    public <T extends Card> List<T> getAllGroups() {
        return (List<T>) new ArrayList<>(groups);
    }

    public void insertBatchWith(int index, List<Card> cards) {
        if (cards == null || cards.isEmpty()) {
            return;
        }
        int at = Math.max(0, Math.min(index, groups.size()));
        groups.addAll(at, cards);
        refresh();
    }

    public void insertBatchWith(int index, Card card) {
        if (card != null) {
            insertBatchWith(index, Collections.singletonList(card));
        }
    }

    public void removeBatchBy(Card card) {
        if (card != null && groups.remove(card)) {
            refresh();
        }
    }

    public void removeBatchBy(int index) {
        if (index >= 0 && index < groups.size()) {
            groups.remove(index);
            refresh();
        }
    }

    /** Puts the new card in the old one's place. */
    public void replace(Card oldCard, Card newCard) {
        int index = groups.indexOf(oldCard);
        if (index < 0 || newCard == null) {
            return;
        }
        groups.set(index, newCard);
        refresh();
    }

    /**
     * Puts the new cell in the old one's place in its card and rebinds its position (animated
     * moves are left to the item animator).
     */
    public void replace(BaseCell oldCell, BaseCell newCell, boolean animate, int moveDuration, int fadeDuration) {
        if (oldCell == null || newCell == null || oldCell.parent == null) {
            return;
        }
        Card card = oldCell.parent;
        int index = card.cells.indexOf(oldCell);
        if (index < 0) {
            return;
        }
        int position = groupBasicAdapter.getPositionByItem(oldCell);
        newCell.parent = card;
        newCell.pos = index;
        card.cells.set(index, newCell);
        groupBasicAdapter.setData(groups);
        if (contentView != null && contentView.getItemAnimator() != null && animate && moveDuration >= 0) {
            contentView.getItemAnimator().setMoveDuration(moveDuration);
        }
        if (position >= 0) {
            groupBasicAdapter.notifyItemChanged(position);
        }
    }

    /** Rebinds the cell's position. */
    public void update(BaseCell cell) {
        int position = groupBasicAdapter.getPositionByItem(cell);
        if (position >= 0) {
            groupBasicAdapter.notifyItemChanged(position);
        }
    }

    /** Lays the cards out again. */
    public void refresh() {
        groupBasicAdapter.setData(groups);
        layoutManager.setLayoutHelpers(groupBasicAdapter.getLayoutHelpers());
    }

    /** Keeps sticky cards' pinned state up to date as the list scrolls. */
    public void onScrolled() {
        int first = layoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i < groupBasicAdapter.getCardSize(); i++) {
            android.util.Pair<com.dalveren.leego.dre.vlayout.Range<Integer>, Card> range = groupBasicAdapter.getCardRange(i);
            if (range != null && range.second.getExistLayoutHelper()
                    instanceof com.dalveren.leego.dre.vlayout.layout.StickyLayoutHelper) {
                ((com.dalveren.leego.dre.vlayout.layout.StickyLayoutHelper) range.second.getExistLayoutHelper())
                        .setStickyNow(first > range.first.getLower());
            }
        }
    }
}
