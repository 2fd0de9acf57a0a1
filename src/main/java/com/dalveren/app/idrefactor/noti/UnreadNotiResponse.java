/*
 * An empty type that the gateway's success payload is cast to in UnreadNotiCallback, carrying no
 * fields.
 */
package com.dalveren.app.idrefactor.noti;

public final class UnreadNotiResponse {
}
