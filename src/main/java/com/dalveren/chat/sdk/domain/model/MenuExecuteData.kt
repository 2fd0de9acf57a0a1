package com.dalveren.chat.sdk.domain.model

/**
 * What a menu action run on a DRE card message hands back to the card's data provider
 * (DreCardDataProvider.setMenuExecuteData). The providers here take it or clear it with null;
 * no caller reads anything from it.
 */
class MenuExecuteData
