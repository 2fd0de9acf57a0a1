package com.dalveren.luban.trackerinternal.base.strategy

/**
 * How the tracker handles one event type: whether it is on, the largest payload it stores (null
 * for no limit), and when pending events are sent: after [threshold] new events, once
 * [intervalSeconds] have passed since [lastSendTime]. [count] is the events seen since the last send.
 */
class EventStrategy(
    var enabled: Boolean,
    var maxPayloadSize: Int?,
    var threshold: Int,
    var intervalSeconds: Long,
) {
    var count: Int = 0
    var lastSendTime: Long = 0L
}
