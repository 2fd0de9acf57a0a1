package com.dalveren.app.util.client;

import androidx.transition.j;

/**
 * Final and adds no members; all behaviour comes from its superclass.
 */
public final class ClientTransition extends j {
}
