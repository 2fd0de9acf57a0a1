/*
 * React package that passes a new ContactsProviderImpl to the ContactManagerReactPackage base for
 * each instance.
 */
package com.dalveren.addons.ssprncontactmanager.react.impl;

import com.dalveren.addons.ssprncontactmanager.react.ContactManagerReactPackage;

public final class ContactsReactModule extends ContactManagerReactPackage {
    public ContactsReactModule() {
        super(new ContactsProviderImpl());
    }
}
