package com.dalveren.datapoint.model.detail;

/**
 * The communications part ("comms") of a data point event. Nothing in this version collects it, so the event's field
 * stays null and Gson leaves the key out.
 */
public final class Comms {
}
