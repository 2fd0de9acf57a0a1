// Stand-in for LiteOrm's (com.litesuits:orm) SingleSQLiteImpl: the LiteOrm that stores each object
// on its own, without cascading to related objects.
package com.litesuits.orm.db.impl;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;

public final class SingleSQLiteImpl extends LiteOrm {

    public SingleSQLiteImpl(DataBaseConfig config) {
        super(config);
    }
}
