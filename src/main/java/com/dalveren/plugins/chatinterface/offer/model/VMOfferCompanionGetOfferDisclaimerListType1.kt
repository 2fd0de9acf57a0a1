/*
 * Gson type token that captures List<Any> for deserializing generic lists.
 */
package com.dalveren.plugins.chatinterface.offer.model

import com.google.gson.reflect.TypeToken

class VMOfferCompanionGetOfferDisclaimerListType1 : TypeToken<List<Any>>()
