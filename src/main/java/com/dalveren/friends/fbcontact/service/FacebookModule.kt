package com.dalveren.friends.fbcontact.service

import com.dalveren.friends.fbcontact.db.bean.FBContact

/**
 * The Facebook contacts kept locally: read, delete and clear them, and whether the Facebook
 * friends guide shows its red dot.
 */
interface FacebookModule {
    fun getFBContactList(): List<FBContact>?

    fun getFBContactList(list: List<Long>?): List<FBContact>?

    fun clearFBContacts()

    fun deleteFBContacts(ids: MutableList<Long>)

    fun getFBContact(id: Long): FBContact?

    fun getFBContactIds(): List<Long>?

    fun isRedDotVisibleForFBGuide(): Boolean
}
