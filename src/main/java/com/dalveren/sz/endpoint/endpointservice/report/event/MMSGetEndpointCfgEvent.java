/*
 * Wire protobuf message for an endpoint-config event with seven numeric fields: three REQUIRED
 * uint32 fields, two optional uint32 fields and two optional doubles. Instances are immutable and
 * come either from the public constructor or from the nested Builder, whose build() checks the
 * required fields before calling the private constructor. equals, hashCode and toString walk the
 * fields in tag order 1 to 7, and hashCode caches its result in the hashCode field inherited from
 * Message.
 */
package com.dalveren.sz.endpoint.endpointservice.report.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import unnamed.StringBuilders;

public final class MMSGetEndpointCfgEvent extends Message {
  public static final Integer DEFAULT_ACTION_ID;
  
  public static final Integer DEFAULT_COST;
  
  public static final Double DEFAULT_LATITUDE;
  
  public static final Double DEFAULT_LONGITUDE;
  
  public static final Integer DEFAULT_RETRY_COUNT;
  
  public static final Integer DEFAULT_TRIGGER_SCENE;
  
  public static final Integer DEFAULT_VER;
  
  private static final long serialVersionUID = 0L;
  
  /**
   * Fields are declared alphabetically, but their tags run action_id 1, cost 2, trigger_scene 3,
   * ver 4, retry_count 5, latitude 6, longitude 7; Builder.build() enforces the REQUIRED label on
   * tags 1 to 3.
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.UINT32)
  public final Integer action_id;
  
  @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.UINT32)
  public final Integer cost;
  
  @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
  public final Double latitude;
  
  @ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
  public final Double longitude;
  
  @ProtoField(tag = 5, type = Message.Datatype.UINT32)
  public final Integer retry_count;
  
  @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.UINT32)
  public final Integer trigger_scene;
  
  @ProtoField(tag = 4, type = Message.Datatype.UINT32)
  public final Integer ver;
  
  static {
    // One boxed zero backs all five integer defaults through the chained assignments, and one
    // boxed 0.0 backs both coordinate defaults; no code here assigns these constants to the
    // fields, so an unset field stays null.
    Integer integer = Integer.valueOf(0);
    DEFAULT_ACTION_ID = integer;
    DEFAULT_COST = (DEFAULT_TRIGGER_SCENE = integer);
    DEFAULT_RETRY_COUNT = (DEFAULT_VER = integer);
    Double zeroDouble = Double.valueOf(0.0D);
    DEFAULT_LONGITUDE = (DEFAULT_LATITUDE = zeroDouble);
  }
  
  /**
   * Parameters follow tag order, not field declaration order, so positional callers pass
   * trigger_scene third and the coordinates last; nothing is checked here, so required fields may
   * be null when this constructor is used directly.
   */
  public MMSGetEndpointCfgEvent(Integer action_id, Integer cost, Integer trigger_scene, Integer ver, Integer retry_count, Double latitude, Double longitude) {
    this.action_id = action_id;
    this.cost = cost;
    this.trigger_scene = trigger_scene;
    this.ver = ver;
    this.retry_count = retry_count;
    this.latitude = latitude;
    this.longitude = longitude;
  }
  
  private MMSGetEndpointCfgEvent(Builder builder) {
    this(builder.action_id, builder.cost, builder.trigger_scene, builder.ver, builder.retry_count, builder.latitude, builder.longitude);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object other) {
    boolean bool = true;
    if (other == this)
      return true; 
    if (!(other instanceof MMSGetEndpointCfgEvent))
      return false; 
    MMSGetEndpointCfgEvent event = (MMSGetEndpointCfgEvent) other;
    // Comparison stops at the first differing field; the identity and type checks come first, so
    // the cast cannot fail.
    if (!equals(this.action_id, event.action_id) || 
      !equals(this.cost, event.cost) || 
      !equals(this.trigger_scene, event.trigger_scene) || 
      !equals(this.ver, event.ver) || 
      !equals(this.retry_count, event.retry_count) || 
      !equals(this.latitude, event.latitude) || 
      !equals(this.longitude, event.longitude))
      bool = false; 
    return bool;
  }
  
  @Override
  public int hashCode() {
    // A cached zero means the hash is not yet computed, so a message whose fields hash to exactly
    // 0 recomputes it on every call; caching holds only because every field is final.
    int i = this.hashCode;
    if (i == 0) {
      // Each null field contributes 0. Example: action_id 1, cost 2 and the rest null give 1, then
      // 1*37+2 = 39, then 39 is multiplied by 37 five more times, with int overflow wrapping the
      // result.
      i = (this.action_id != null) ? this.action_id.hashCode() : 0;
      i = i * 37 + ((this.cost != null) ? this.cost.hashCode() : 0);
      i = i * 37 + ((this.trigger_scene != null) ? this.trigger_scene.hashCode() : 0);
      i = i * 37 + ((this.ver != null) ? this.ver.hashCode() : 0);
      i = i * 37 + ((this.retry_count != null) ? this.retry_count.hashCode() : 0);
      i = i * 37 + ((this.latitude != null) ? this.latitude.hashCode() : 0);
      i = i * 37 + ((this.longitude != null) ? this.longitude.hashCode() : 0);
      this.hashCode = i;
    } 
    return i;
  }
  
  @Override
  public String toString() {
    StringBuilder stringBuilder = StringBuilders.create("MMSGetEndpointCfgEvent{action_id=");
    stringBuilder.append(this.action_id);
    stringBuilder.append(", cost=");
    stringBuilder.append(this.cost);
    stringBuilder.append(", trigger_scene=");
    stringBuilder.append(this.trigger_scene);
    stringBuilder.append(", ver=");
    stringBuilder.append(this.ver);
    stringBuilder.append(", retry_count=");
    stringBuilder.append(this.retry_count);
    stringBuilder.append(", latitude=");
    stringBuilder.append(this.latitude);
    stringBuilder.append(", longitude=");
    stringBuilder.append(this.longitude);
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public static final class Builder extends Message.Builder<MMSGetEndpointCfgEvent> {
    public Integer action_id;
    
    public Integer cost;
    
    public Double latitude;
    
    public Double longitude;
    
    public Integer retry_count;
    
    public Integer trigger_scene;
    
    public Integer ver;
    
    public Builder() {}
    
    public Builder(MMSGetEndpointCfgEvent event) {
      super(event);
      if (event == null)
        return; 
      this.action_id = event.action_id;
      this.cost = event.cost;
      this.trigger_scene = event.trigger_scene;
      this.ver = event.ver;
      this.retry_count = event.retry_count;
      this.latitude = event.latitude;
      this.longitude = event.longitude;
    }
    
    @Override
    public MMSGetEndpointCfgEvent build() {
      // Throws if action_id, cost or trigger_scene is still null, so a built message always has
      // those three set; the optional fields may stay null.
      checkRequiredFields();
      return new MMSGetEndpointCfgEvent(this);
    }
    
    /**
     * Each setter stores the value as given, null included, and returns this so calls can be
     * chained before build().
     */
    public Builder action_id(Integer action_id) {
      this.action_id = action_id;
      return this;
    }
    
    public Builder cost(Integer cost) {
      this.cost = cost;
      return this;
    }
    
    public Builder latitude(Double latitude) {
      this.latitude = latitude;
      return this;
    }
    
    public Builder longitude(Double longitude) {
      this.longitude = longitude;
      return this;
    }
    
    public Builder retry_count(Integer retry_count) {
      this.retry_count = retry_count;
      return this;
    }
    
    public Builder trigger_scene(Integer trigger_scene) {
      this.trigger_scene = trigger_scene;
      return this;
    }
    
    public Builder ver(Integer ver) {
      this.ver = ver;
      return this;
    }
  }
}
