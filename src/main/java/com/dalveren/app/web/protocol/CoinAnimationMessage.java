package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call showCoinCollectAnimation; the bridge reads none of them here.
 */
public class CoinAnimationMessage {
}
