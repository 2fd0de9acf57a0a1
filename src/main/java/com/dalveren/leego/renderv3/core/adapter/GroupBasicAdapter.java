package com.dalveren.leego.renderv3.core.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.dre.vlayout.Range;
import com.dalveren.leego.renderv3.MVHelper;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.structure.BaseCell;
import com.dalveren.leego.renderv3.support.CellSupport;
import com.dalveren.leego.renderv3.vaf.virtualview.core.PathInfo;
import com.dalveren.leego.renderv3.view.ItemContainer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list's adapter over groups (cards) of items (cells): every cell of every card is one adapter
 * position, each card covering a range of positions. A cell of a type registered with a view class
 * is shown in a new view of that class, any other in an {@link ItemContainer}; binding goes
 * through the host's {@link CellSupport} and is recorded in the {@link MVHelper}.
 */
public class GroupBasicAdapter extends RecyclerView.Adapter<GroupBasicAdapter.BinderViewHolder> {

    public static class BinderViewHolder extends RecyclerView.ViewHolder {
        BaseCell<?> cell;

        public BinderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final Context context;
    private final Map<String, Class<? extends View>> viewTypes;
    private final List<String> typeIds = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();
    private final List<BaseCell> items = new ArrayList<>();
    private final List<Pair<Range<Integer>, Card>> cardRanges = new ArrayList<>();
    private CellSupport cellSupport;
    private MVHelper mvHelper;

    public GroupBasicAdapter(Context context, Map<String, Class<? extends View>> viewTypes) {
        this.context = context;
        this.viewTypes = viewTypes == null ? new HashMap<>() : viewTypes;
    }

    public void setCellSupport(CellSupport cellSupport) {
        this.cellSupport = cellSupport;
    }

    public void setMVHelper(MVHelper mvHelper) {
        this.mvHelper = mvHelper;
    }

    public List<Card> getGroups() {
        return cards;
    }

    public void setData(List<Card> data) {
        cards.clear();
        if (data != null) {
            cards.addAll(data);
        }
        rebuild();
        notifyDataSetChanged();
    }

    /** Lays the cells of the cards out as positions again and gives each card its range. */
    protected void rebuild() {
        items.clear();
        cardRanges.clear();
        for (Card card : cards) {
            if (card == null || card.cells.isEmpty()) {
                continue;
            }
            int start = items.size();
            for (BaseCell cell : card.cells) {
                cell.parent = card;
                items.add(cell);
            }
            int end = items.size() - 1;
            cardRanges.add(Pair.create(Range.create(start, end), card));
            LayoutHelper helper = card.getLayoutHelper();
            helper.setRange(start, end);
            helper.setItemCount(end - start + 1);
        }
    }

    /** The layout helpers of the cards, in order. */
    public List<LayoutHelper> getLayoutHelpers() {
        List<LayoutHelper> helpers = new ArrayList<>();
        for (Pair<Range<Integer>, Card> range : cardRanges) {
            helpers.add(range.second.getLayoutHelper());
        }
        return helpers;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The number of cards that hold cells. */
    public int getCardSize() {
        return cardRanges.size();
    }

    public BaseCell getItemByPosition(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getPositionByItem(BaseCell cell) {
        return items.indexOf(cell);
    }

    /** The positions the card at cardIndex covers, with the card; null for no such card. */
    public Pair<Range<Integer>, Card> getCardRange(int cardIndex) {
        return cardIndex >= 0 && cardIndex < cardRanges.size() ? cardRanges.get(cardIndex) : null;
    }

    /** The index of the card whose range holds the position; -1 when none does. */
    public int findCardIdxFor(int position) {
        for (int i = 0; i < cardRanges.size(); i++) {
            if (cardRanges.get(i).first.contains(position)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position of the cell a data path points at: its first index the card, the second (when
     * given) the cell in it; -1 when there is none.
     */
    public int getPositionFromDataIndex(PathInfo pathInfo) {
        if (pathInfo == null || pathInfo.getDataLocate().isEmpty()) {
            return -1;
        }
        Pair<Range<Integer>, Card> range = getCardRange(pathInfo.getDataLocate().get(0));
        if (range == null) {
            return -1;
        }
        int cellIndex = pathInfo.getDataLocate().size() > 1 ? pathInfo.getDataLocate().get(1) : 0;
        int position = range.first.getLower() + cellIndex;
        return range.first.contains(position) ? position : -1;
    }

    @Override
    public int getItemViewType(int position) {
        BaseCell cell = items.get(position);
        String type = cell.stringType == null ? "" : cell.stringType;
        int index = typeIds.indexOf(type);
        if (index < 0) {
            typeIds.add(type);
            index = typeIds.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public BinderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        String type = viewType >= 0 && viewType < typeIds.size() ? typeIds.get(viewType) : "";
        View view = null;
        Class<? extends View> viewClass = viewTypes.get(type);
        if (viewClass != null) {
            try {
                Constructor<? extends View> constructor = viewClass.getConstructor(Context.class);
                view = constructor.newInstance(parent.getContext());
            } catch (Exception e) {
                if (cellSupport != null) {
                    cellSupport.onException("can not create view of " + viewClass.getName(), e);
                }
            }
        }
        if (view == null) {
            view = new ItemContainer(parent.getContext());
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new BinderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BinderViewHolder holder, int position) {
        BaseCell<?> cell = items.get(position);
        holder.cell = cell;
        if (cellSupport != null && !cellSupport.isValid(cell)) {
            return;
        }
        try {
            if (cellSupport != null) {
                cellSupport.bindView(cell, holder.itemView);
            }
            if (mvHelper != null) {
                mvHelper.onBind(System.identityHashCode(cell.extras));
            }
        } catch (Exception e) {
            if (cellSupport != null) {
                cellSupport.onBindViewException(cell, holder.itemView, e);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull BinderViewHolder holder) {
        if (holder.cell != null && mvHelper != null) {
            mvHelper.onUnbind(System.identityHashCode(holder.cell.extras));
        }
        holder.cell = null;
    }

    public Context getContext() {
        return context;
    }
}
