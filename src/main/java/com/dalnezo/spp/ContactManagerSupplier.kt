/*
 * Creates a new ContactManagerApiImpl each call and is registered by the provider as the
 * ContactManager proxy creator.
 */
package com.dalnezo.spp

import com.dalveren.contactmanager.ContactManagerApiImpl

object ContactManagerSupplier : () -> ContactManagerApiImpl {
    override fun invoke(): ContactManagerApiImpl {
        return ContactManagerApiImpl()
    }
}
