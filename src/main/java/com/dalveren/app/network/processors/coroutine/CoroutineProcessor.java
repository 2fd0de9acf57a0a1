/*
 * Routes server replies to coroutine requests waiting in the shared RequestRegistry, and hands
 * anything unclaimed to the next processor in the chain. A subclass supplies decode, which yields
 * the request id and the message. The id picks the waiting request, which gets a Success event for
 * a response or an Empty event for a string signal. Each delivery removes the registry entry, so a
 * request is completed once.
 */
package com.dalveren.app.network.processors.coroutine;

import android.util.Pair;

import com.dalveren.app.network.compat.MessageDecoder;
import com.dalveren.app.network.processors.BaseProcessor;
import com.squareup.wire.Message;

import java.io.IOException;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public abstract class CoroutineProcessor<T extends Message> extends BaseProcessor implements MessageDecoder<T> {

    @NotNull
    public final BaseProcessor next;

    public CoroutineProcessor(@NotNull BaseProcessor next) {
        this.next = next;
    }

    /**
     * Returns null for a null or empty id. It also returns null when the registry holds something
     * under that id that is not a CoroutineRequest, so such entries fall through to the next
     * processor.
     */
    public static CoroutineRequest lookup(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        Object find = RequestRegistry.Companion.getLazyInstance().getValue().getRequests().get(str);
        if (!(find instanceof CoroutineRequest)) {
            find = null;
        }
        return (CoroutineRequest) find;
    }

    @Override // com.dalveren.app.network.processors.BaseProcessor
    public final void processResponse(int i, byte[] bArr) throws IOException {
        Pair<String, T> pair = decode(bArr);
        String str = pair.first;
        Message message = pair.second;
        CoroutineRequest lookup = lookup(str);
        Unit unit;
        if (lookup != null) {
            // Acknowledge and deliver before removing the entry; once it is removed, a repeat
            // reply with the same id finds nothing and goes to next.
            ackRequest(str);
            lookup.getChannel().offer(new CoroutineEvent.Success<>(message));
            if (!(str == null || str.length() == 0)) {
                RequestRegistry.Companion.getLazyInstance().getValue().getRequests().remove(str);
            }
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // No coroutine is waiting for this request, so the next processor handles it.
        if (unit == null) {
            next.processResponse(i, bArr);
        }
    }

    @Override // com.dalveren.app.network.processors.BaseProcessor
    public final void handleString(String str) {
        CoroutineRequest lookup = lookup(str);
        Unit unit;
        if (lookup != null) {
            new CoroutineException();
            lookup.getChannel().offer(new CoroutineEvent.Empty<>());
            // str is non-null here because lookup returns null for a null id.
            if (str.length() != 0) {
                RequestRegistry.Companion.getLazyInstance().getValue().getRequests().remove(str);
            }
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            next.handleString(str);
        }
    }
}
