/*
 * Offer popup message with a flag for hiding its action button, built either bare or from offer
 * data plus an image URL generator.
 */
package com.dalveren.plugins.chatinterface.offer.model

class SAOfferPopupMessage : OfferPopupMessage {
    constructor(hideActionBtn: Boolean) {
        this.hideActionBtn = hideActionBtn
    }

    constructor(data: OfferModelMarker, imageUrlGenerator: (String) -> String, hideActionBtn: Boolean) :
            super(data, imageUrlGenerator) {
        this.hideActionBtn = hideActionBtn
    }

    var hideActionBtn: Boolean = false
}
