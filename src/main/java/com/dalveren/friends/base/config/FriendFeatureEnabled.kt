/*
 * Ties each friend feature to a fixed string key and reports whether that key is on in the
 * environment. Each is* method passes exactly one of the constants to env.isFeatureOn and returns
 * that answer unchanged, with no combining of flags. The hex strings are opaque keys, so a flag's
 * state depends only on what env.isFeatureOn answers for that exact string.
 */
package com.dalveren.friends.base.config

import com.dalveren.friends.base.env.env

/**
 * Every flag calls env.isFeatureOn on each access and keeps nothing here, so a change in the
 * environment shows on the next read.
 */
object FriendFeatureEnabled {

    /**
     * Changing any key value makes its method read a different environment flag. Code that refers
     * to the constant by name follows the change.
     */
    const val FRIENDS_NEW = "0a4223f8e3fbaab5896b4a36340e7a7b2d98d4ee986755d29e3cde61b1930ebc"

    const val FRIENDS_FB = "826a47a3b3f529e763fedb6e9505cf02b5be9219844a11daa4d96c8796a8e827"
    const val FRIENDS_CONTACT_DISABLED = "703610d3eb1e40c24a78d1a827cadc0cfcb02bccdd7a1709042670c9978a3675"
    const val FRIENDS_LIST_ADD_CARD = "c808a7d3db14c747377e97e700647ed8c91f66093bba705aa24c390580124eeb"
    const val FRIENDS_STATUS = "f6800ad8f2ac6b106286f2f13b48bb1270faa79c355d62fccfd726966ea53c25"
    const val FRIENDS_TWO_WAYS_FOLLOW = "2c7c9f743eaeb6b143bbbe278b31d8c748836c511b6f94c9d8e71deb5afe0939"
    const val CHAT_FLOATING_BUTTON = "25f835cc9288a07922abe2aa6849e6df6b15d8e0a8b1e3ebcab1869f3cbb0d11"
    const val FRIENDS_CONTACT_LIST = "8e4a18d94cdf27849ef12f6b7d68caaa2d41687d4c8b4bfa1ac92359dfbaf67f"
    const val FRIENDS_CONTACTS_BY_ACCOUNT = "0b8015e8e8174817c459a48f4015975cdce4e50d2ed24d94e8927510a8372bb1"
    const val FRIENDS_CHAT_BANNER = "4b3c5c395f9abb2e7c101a3b5af30a8e8dbef70f1835c45ccee6b55395456026"
    const val FRIENDS_STATUS_SETTING = "19648bc32c5e7014d690caf78a53e86639e448a26acd459dcb52817cd98a8092"

    fun isFriendsFBEnabled(): Boolean =
        env.isFeatureOn(FRIENDS_FB)

    /**
     * The name points the other way from the rest. A true result means the
     * FRIENDS_CONTACT_DISABLED flag is on, and the result is not inverted here.
     */
    fun isFriendsContactDisabled(): Boolean =
        env.isFeatureOn(FRIENDS_CONTACT_DISABLED)

    fun isFriendsListAddCard(): Boolean =
        env.isFeatureOn(FRIENDS_LIST_ADD_CARD)

    fun isFriendsStatusEnabled(): Boolean =
        env.isFeatureOn(FRIENDS_STATUS)

    /**
     * Block-bodied and expression-bodied methods behave the same way, since each just returns
     * env.isFeatureOn for its key.
     */
    fun isFriendsTwoWaysFollowEnabled(): Boolean {
        return env.isFeatureOn(FRIENDS_TWO_WAYS_FOLLOW)
    }

    fun isChatFloatingButtonEnabled(): Boolean {
        return env.isFeatureOn(CHAT_FLOATING_BUTTON)
    }

    fun isFriendsChatBannerEnabled(): Boolean {
        return env.isFeatureOn(FRIENDS_CHAT_BANNER)
    }

    fun isFriendsContactListEnabled(): Boolean =
        env.isFeatureOn(FRIENDS_CONTACT_LIST)

    fun isFriendsContactsByAccountEnabled(): Boolean =
        env.isFeatureOn(FRIENDS_CONTACTS_BY_ACCOUNT)

    /**
     * Reflects only the environment flag. FeatureEnableHelper.isFriendsStatusSettingEnabled
     * additionally requires the server-side settings to be activated and whitelisted.
     */
    fun isFriendsStatusSettingEnabled(): Boolean =
        env.isFeatureOn(FRIENDS_STATUS_SETTING)
}
