/*
 * Binds AbstractFirebaseIdReactAddon to a new FirebaseIdProviderImpl, created per instance in the
 * constructor.
 */
package com.dalveren.addon.firebaseid.impl;

import com.dalveren.addon.firebaseid.AbstractFirebaseIdReactAddon;

public final class FirebaseIdServiceImpl extends AbstractFirebaseIdReactAddon {
    public FirebaseIdServiceImpl(){
        super(new FirebaseIdProviderImpl());
    }
}
