package com.dalveren.app.dre

/**
 * One chat card type's entry in the chat bundle's config.json (ChatDREConfig.chatMessage). Every
 * field is nullable, so an entry may leave out any of them.
 */
data class DREConfig(
    /** The chat message type this entry configures. */
    val messageType: Int?,
    /** Lowest app version and blacklisted versions that may show this card. */
    val appVersion: AppVersion?,
    /** Text shown for the card in message previews. */
    val previewMessage: I18N?,
    /** Hint text of the card. */
    val hintText: I18N?,
    /** The long-press menu items' switches. */
    val menuItems: MenuItems?,
    /** Whether expressions read the message's custom JSON first. */
    val needCustomJson: Boolean?,
    /** What a reply quoting this card shows. */
    val quoteMessage: QuoteMessage?,
    /** Bubble style and timestamp position of the card. */
    val containerStyle: ContainerStyle?
)
