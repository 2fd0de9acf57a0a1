/*
 * Maps chat room messages to view types and builds the cell View for each type. The constructor
 * fills viewFactories: three fixed cell factories, then, for each ViewCreator, a positive key that
 * wraps its view in ChatLocalMessageCell and a negative key that wraps it in ChatMessageCell, then
 * DRE card factories when the DRE host is on. getItemType turns a message's status, its generic
 * kind and its deleted flag into a key, and createView looks that key up, falling back to key 1 or
 * -1.
 */
package com.dalveren.chat.sdk.ui.chatroom;

import android.content.Context;
import android.view.View;

import androidx.camera.camera2.internal.d1;

import com.dalveren.chat.sdk.ChatSdkHelper;
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage;
import com.dalveren.chat.sdk.domain.model.genericmessage.GenericMessage;
import com.dalveren.chat.sdk.dre.DreCardHost;
import com.dalveren.chat.sdk.dre.DreConstants;
import com.dalveren.chat.sdk.ui.chatroom.cell.BubbleMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost;
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatImageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatLocalMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.TextMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.delivered.DeliveredCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.delivered.DeliveredImageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.onhold.OnHoldTextCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.outfordelivery.OutForDeliveryCardCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.outfordelivery.OutForDeliveryTextCell;
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.ViewFactory2;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.chat.ChatManager;
import com.dalveren.sdk.modules.chat.internal.ChatMapHolder;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import text.AppCallbacks;
import app.text.bundle.AnalyticsCallbackHelper;

/**
 * ChatRoomMessage -> Cell mapping.
 */
public final class ChatRoomAdapterFactory implements ViewFactory2<ChatRoomMessage> {

    /**
     * Maps view type to factory; a later put with the same key replaces the earlier factory, so
     * the DRE entries added last win over creator entries with equal keys.
     */
    public final HashMap<Integer, CellFactory> viewFactories = new HashMap<>();

    /**
     * Creates a new ChatRoomAdapterFactory with all message type-to-cell mappings.
     *
     * @param useStateStore true to also read the module views registered with the chat module.
     */
    public ChatRoomAdapterFactory(boolean useStateStore) {
        // Register special cells
        viewFactories.put(1018, new ChatRoomOrderCellFactory());
        // Like the 1018 entry, this key is stored as given, without the +1 shift that
        // registerCreator applies.
        viewFactories.put(1200, new ChatRoomSystemCellFactory());
        viewFactories.put(1206, new ChatRoomCardCellFactory());
        // Register genericId -> views
        registerCreator(10000, (context, host, isSending) -> new BubbleMessageCell(context, host, isSending));
        registerCreator(1, (context, host, isSending) -> new ChatImageCell(context, host, isSending));
        ArrayList enabledBizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        ViewCreator registerCreditCard = (context, host, isSending) -> new TextMessageCell(context, host, isSending);
        // Type 0 fills keys 1 and -1, the keys createView falls back to for unknown view types;
        // without this entry the fallback lookup returns null.
        registerCreator(0, registerCreditCard);
        registerCreator(21, new AppCallbacks());
        registerCreator(2203, new d1(11));
        // Types 2017, 2018 and 2019 sit next to each other but do not collide: they fill 2018,
        // 2019 and 2020 and their negatives.
        registerCreator(2017, (context, host, isSending) -> new OutForDeliveryTextCell(context, host, isSending));
        registerCreator(111, (context, host, isSending) -> new OutForDeliveryCardCell(context, host, isSending));
        registerCreator(2018, (context, host, isSending) -> new OnHoldTextCell(context, host, isSending));
        registerCreator(112, new AnalyticsCallbackHelper());
        registerCreator(2019, (context, host, isSending) -> new DeliveredImageCell(context, host, isSending));
        registerCreator(113, (context, host, isSending) -> new DeliveredCell(context, host, isSending));
        registerModules:
        if (useStateStore) {
            // Any failure while reading the registered module views is swallowed.
            ChatMapHolder.PrivateConstructor moduleView;
            try {
                ChatMapHolder registry = ChatManager.getInstance().stateStore;
                registry.getClass();
                SdkModules modules = SdkRegistry.modules;
                Iterator iterator = new ArrayList<>(registry.map.values()).iterator();
                if (!iterator.hasNext()) {
                    break registerModules;
                }
                moduleView = (ChatMapHolder.PrivateConstructor) iterator.next();
            } catch (Exception e) {
                ArrayList bizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
                break registerModules;
            }
            moduleView.getClass();
            try {
                throw null;
            } catch (Exception e) {
                ArrayList bizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
            }
        }
        // Each DRE type t gets four keys; t = 5 gives 6 and -6 for plain messages, and 10007 and
        // -10007 (genericType 10006, plus or minus one) for generic messages, the key getItemType
        // picks when it checks i + 10002.
        DreCardHost dre = DreConstants.host;
        if (dre != null && dre.enableDRE()) {
            Enumeration<Integer> dreTypes = DreConstants.host.getUsefulDREType();
            // A null enumeration counts as no DRE types.
            while (dreTypes != null && dreTypes.hasMoreElements()) {
                int intValue = dreTypes.nextElement().intValue();
                int sendingType = intValue * 1;
                viewFactories.put(sendingType + 1, new DreCellFactory());
                viewFactories.put(intValue * -1 - 1, new DreCellFactory());
                int genericType = sendingType + 10000 + 1;
                viewFactories.put(genericType * 1 + 1, new DreCellFactory());
                viewFactories.put(genericType * -1 - 1, new DreCellFactory());
            }
        }
    }

    /**
     * Creates the cell for a view type, falling back to the default cell for
     * positive or non-positive view types when the type is not registered.
     */
    @Override
    public final View createView(int viewType, Context context) {
        CellFactory cellFactory;
        // Example: 22 finds the type-21 content cell; an unregistered 5002 falls to key 1, and an
        // unregistered 0 or negative type falls to -1, because 0 is not greater than 0.
        if (viewFactories.containsKey(viewType)) {
            cellFactory = viewFactories.get(viewType);
        } else if (viewType > 0) {
            cellFactory = viewFactories.get(1);
        } else {
            cellFactory = viewFactories.get(-1);
        }
        return cellFactory.createView(context);
    }

    /**
     * Returns the view type for a message; generic messages without a DRE generic cell share
     * one type and deleted messages get their own range.
     */
    @Override
    public final int getItemType(ChatRoomMessage message) {
        // The key comes from the message status, so a status s that is not generic and not deleted
        // lands on s + 1, the same positive key registerCreator(s) fills.
        int i = message.getStatus();
        if (message instanceof GenericMessage) {
            if (ChatManager.getInstance().stateStore.map.get(i) == null) {
                SdkModules modules = SdkRegistry.modules;
            }
            // A generic message with a registered DRE generic cell uses base status + 10001; every
            // other generic message maps to base 5001. The registry lookup above does not change
            // the result.
            if (viewFactories.containsKey(i + 10000 + 1 + 1)) {
                // Example: a generic message with status 7, when DRE type 7 has registered key
                // 10009, becomes 10008 here and returns 10009.
                i = i + 10000 + 1;
            } else {
                i = 5001;
            }
        }
        if (message.isDeleted()) {
            // Status 3 gives 1006; when no factory sits under that key, createView takes the
            // positive fallback.
            return (i * 2) + 1000;
        }
        return (i * 1) + 1;
    }

    /**
     * Type t fills keys t + 1 and -t - 1, so 21 gives 22 and -22; the shift moves type 0 off key
     * 0, which keeps its two keys apart.
     */
    public final void registerCreator(int type, ViewCreator creator) {
        int base = 1 * type;
        viewFactories.put(base + 1, new ContentCellFactory(creator));
        viewFactories.put(base * -1 - 1, new WrapperCellFactory(creator));
    }

    /** Abstract factory to create views */
    public abstract static class CellFactory {

        /**
         * Called once for each new cell, with the key's factory chosen by
         * ChatRoomAdapterFactory.createView.
         */
        public abstract View createView(Context context);
    }

    /**
     * Wraps the custom view in a ChatLocalMessageCell.
     */
    public abstract static class CreatorCellFactory extends CellFactory {

        @Override
        public final View createView(Context context) {
            ChatLocalMessageCell view = new ChatLocalMessageCell(context);
            // The cast holds for ContentCellFactory, the subclass registerCreator stores under
            // positive keys.
            ContentCellFactory contentCellFactory = (ContentCellFactory) this;
            // The new cell is passed in as the creator's host, with isSending true.
            view.setContent(contentCellFactory.creator.createView(context, view, true));
            return view;
        }
    }

    /**
     * Wraps the custom view in a ChatMessageCell.
     */
    public abstract static class CreatorWrapperCellFactory extends CellFactory {

        @Override
        public final View createView(Context context) {
            final ChatMessageCell chatMessageCell = new ChatMessageCell(context);
            // The cast holds for WrapperCellFactory, the subclass registerCreator stores under
            // negative keys; here isSending is false.
            WrapperCellFactory wrapperCellFactory = (WrapperCellFactory) this;
            chatMessageCell.setContent(wrapperCellFactory.creator.createView(
                    context,
                    chatMessageCell,
                    false));
            return chatMessageCell;
        }
    }

    /**
     * Creates the custom view.
     */
    public interface ViewCreator {
        /**
         * Through registerCreator's factories, cellHost is the wrapping cell and isSending is true
         * for the positive key and false for the negative one.
         */
        View createView(Context context, CellHost cellHost, boolean isSending);
    }

    /** Creates DRE card views, or an empty view when none is returned. */
    public final class DreCellFactory extends CellFactory {

        @Override
        public final View createView(Context context) {
            // Only registered when DreConstants.host was non-null and enableDRE() returned true at construction.
            DreCardHost dreHost = DreConstants.host;
            View dreView = dreHost.createDRECardView(context);
            // A null card view is replaced by an empty View, so createView never returns null.
            if (dreView == null) {
                dreView = new View(context);
            }
            return dreView;
        }
    }
}
