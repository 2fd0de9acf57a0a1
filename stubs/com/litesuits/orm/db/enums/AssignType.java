// Stand-in for LiteOrm's (com.litesuits:orm) AssignType: who assigns a primary key.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
