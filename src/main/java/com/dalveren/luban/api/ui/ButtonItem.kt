package com.dalveren.luban.api.ui

class ButtonItem {

    /**
     * The content string is accepted but not kept in any property.
     */
    constructor(content: String)
}
