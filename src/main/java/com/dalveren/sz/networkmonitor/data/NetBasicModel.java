package com.dalveren.sz.networkmonitor.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The monitor state's basic network model. Nothing in the tree reads or fills it, so it holds no
 * fields.
 */
@Keep
public class NetBasicModel implements Serializable {
}
