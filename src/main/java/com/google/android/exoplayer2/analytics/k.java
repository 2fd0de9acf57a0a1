/*
 * Keeps two untyped objects for three callback roles. As a logger consumer it calls w with a as a
 * String and b as an Object[]. As a ListenerSet event it calls z. On task completion it passes a,
 * b cast to Intent, and the task to com.google.firebase.messaging.i.a.
 */
package com.google.android.exoplayer2.analytics;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalveren.sz.log.base.Logger2;
import com.dalveren.sz.log.base.LoggerConsumer;

public final class k implements ListenerSet.Event, OnCompleteListener, LoggerConsumer {
    public final Object a;

    public final Object b;

    public k(Object owner, Object intent) {
        this.a = owner;
        this.b = intent;
    }

    @Override
    public void accept(Logger2 xLog) {
        xLog.w((String) a, (Object[]) b);
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).z();
    }

    @Override
    public void onComplete(@NonNull Task task) {
        com.google.firebase.messaging.i.a((com.google.firebase.messaging.i) a,
                (Intent) b,
                task);
    }
}
