package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call jump; the bridge reads none of them here.
 */
public class JumpMessage {
}
