package com.dalveren.arch.network.tcp.processor;

import android.util.SparseArray;

import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.processors.BaseProcessor;
import com.dalveren.protocol.action.Notification;

import java.io.IOException;

/**
 * Handles the notification command: decodes each packet as a Notification and hands it to the
 * listener registered for its noticode. A noticode with no listener is dropped.
 */
public abstract class TcpProcessor extends BaseProcessor {

    public interface NotificationListener {
        void process(Notification notification);
    }

    public final SparseArray<NotificationListener> listeners = new SparseArray<>();

    /**
     * A later listener for the same noticode replaces the earlier one.
     */
    public final void register(int notiCode, NotificationListener listener) {
        listeners.put(notiCode, listener);
    }

    @Override
    public int getType() {
        // CMD_NOTIFICATION
        return 24;
    }

    @Override
    public void processResponse(int cmd, byte[] data) throws IOException {
        Notification notification = WireHolder.wire.parseFrom(data, 0, data.length, Notification.class);
        if (notification.noticode == null) {
            return;
        }
        NotificationListener listener = listeners.get(notification.noticode);
        if (listener != null) {
            listener.process(notification);
        }
    }
}
