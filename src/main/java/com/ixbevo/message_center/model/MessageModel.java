/*
 * An empty model class with no fields and no behavior.
 */
package com.ixbevo.message_center.model;

public final class MessageModel {

}
