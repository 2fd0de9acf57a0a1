/*
 * Assembles a tracking Header from device and app values held in a TrackDataStore, plus settings
 * kept on the builder: NAT type, data source type, SDK type and the A/B label. buildHeader reads
 * the store on every call, so values put in before a call show up in that header. Keys that were
 * never put come out as 0 or an empty string. The header's scene id is the buildHeader argument,
 * not the sceneId field.
 */
package com.dalveren.livetechtrackreport.creator;

import com.dalveren.livetechtrackreport.data.TrackDataStore;
import com.dalveren.livetechtrackreport.proto.SceneID;
import com.dalveren.sz.sztrackingkit.entity.Header;

public final class TrackHeaderBuilder {
    public final TrackDataStore dataStore;
    public int sceneId;
    public int natType;
    public int dataSourceType;
    public int sdkType;
    public String abTest;
    /** The P2P transport's service provider id (SSZAVTransport.reportP2PInfo). */
    public String p2pInfo;

    /**
     * Defaults: the three type settings start at 0, the A/B label is "default" and sceneId holds
     * LiveStreaming's value.
     */
    public TrackHeaderBuilder(TrackDataStore dataStore) {
        this.dataStore = dataStore;
        this.natType = 0;
        this.dataSourceType = 0;
        this.sdkType = 0;
        this.abTest = "default";
        this.sceneId = SceneID.LiveStreaming.getValue();
    }

    public final Header buildHeader(int id, int sceneId) {
        Header.Builder builder = new Header.Builder();
        builder = builder.id(id);
        builder = builder.scene_id(sceneId);
        builder = builder.uid(this.dataStore.getLong(TrackDataStore.INT_USER_ID));
        builder = builder.device_id(this.dataStore.getString(TrackDataStore.STRING_DEVICE_ID));
        builder = builder.device_model(this.dataStore.getString(TrackDataStore.STRING_DEVICE_MODEL));
        // The store keeps longs, and this narrows one to int; a value written through putLong
        // began as an int, so the cast returns it unchanged.
        builder = builder.os((int) this.dataStore.getLong(TrackDataStore.LONG_DEVICE_OS_INT));
        builder = builder.os_version(this.dataStore.getString(TrackDataStore.STRING_DEVICE_OS_VER));
        builder = builder.client_version(dataStore.getString(TrackDataStore.STRING_APP_VER));
        builder = builder.client_ip(dataStore.getString(TrackDataStore.STRING_LOCAL_IP));
        builder = builder.network((int) this.dataStore.getLong(TrackDataStore.LONG_DEVICE_NET));
        builder = builder.country(this.dataStore.getString(TrackDataStore.STRING_LOCAL_COUNTRY));
        builder = builder.ua(this.dataStore.getString(TrackDataStore.STRING_DEVICE_UA));
        builder = builder.sdk_version(this.dataStore.getString(TrackDataStore.STRING_SDK_VER));
        // The two timestamps read the clock separately, so they can differ by a millisecond.
        builder = builder.timestamp(System.currentTimeMillis());
        builder = builder.adjust_timestamp(System.currentTimeMillis());
        builder = builder.sdk_type(this.sdkType);
        builder = builder.ab_test(this.abTest);
        builder = builder.data_source_type(this.dataSourceType);
        builder = builder.nat_type(this.natType);
        return builder.build();
    }
}
