/*
 * React package that passes a new ContactsProviderImpl to the ContactManagerBridgePackage base for
 * each instance.
 */
package com.dalveren.addons.ssprncontactmanager.react.impl;

import com.dalveren.addons.ssprncontactmanager.react.ContactManagerBridgePackage;

public final class ContactsReactModuleAlt extends ContactManagerBridgePackage {
    public ContactsReactModuleAlt() {
        super(new ContactsProviderImpl());
    }
}
