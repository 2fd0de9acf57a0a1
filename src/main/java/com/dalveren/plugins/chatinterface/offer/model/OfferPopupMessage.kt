package com.dalveren.plugins.chatinterface.offer.model

/**
 * The message an offer popup shows: the offer it was built from (none for a plain popup) and how
 * the popup turns an image id into the URL it loads.
 */
open class OfferPopupMessage {
    var offer: OfferModelMarker? = null
    var imageUrlGenerator: ((String) -> String)? = null

    constructor()

    constructor(data: OfferModelMarker, imageUrlGenerator: (String) -> String) {
        this.offer = data
        this.imageUrlGenerator = imageUrlGenerator
    }
}
