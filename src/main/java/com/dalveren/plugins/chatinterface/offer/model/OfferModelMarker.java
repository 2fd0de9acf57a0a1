/*
 * Final class with no members, so it can serve only as a type.
 */
package com.dalveren.plugins.chatinterface.offer.model;

public final class OfferModelMarker {

}
