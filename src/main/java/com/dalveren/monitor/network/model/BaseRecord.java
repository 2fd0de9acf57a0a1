package com.dalveren.monitor.network.model;

/**
 * A network record the tracker sends; its type tag says which kind of record it is (0 ping,
 * 11 the over-size, exception and MMP records ...).
 */
public abstract class BaseRecord implements java.io.Serializable {

  public abstract int getType();
}
