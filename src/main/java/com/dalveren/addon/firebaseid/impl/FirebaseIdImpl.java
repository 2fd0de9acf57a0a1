/*
 * Binds AbstractFirebaseIdAddon to a new FirebaseIdProviderImpl created in the constructor.
 */
package com.dalveren.addon.firebaseid.impl;

import com.dalveren.addon.firebaseid.AbstractFirebaseIdAddon;

public final class FirebaseIdImpl extends AbstractFirebaseIdAddon {
    public FirebaseIdImpl(){
        super(new FirebaseIdProviderImpl());
    }
}
