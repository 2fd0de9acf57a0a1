package com.dalveren.app.data.store;

import javax.inject.Provider;

/**
 * Gives a new ActionContentDaoHelper on every get(), so each user of it has its own; the helper
 * holds no state of its own (it reads the action content DAO of the app database).
 */
public final class ActionContentDaoHelperFactory implements Provider<ActionContentDaoHelper> {
    public static final ActionContentDaoHelperFactory INSTANCE = new ActionContentDaoHelperFactory();

    private ActionContentDaoHelperFactory() {
    }

    @Override
    public ActionContentDaoHelper get() {
        return new ActionContentDaoHelper();
    }
}
