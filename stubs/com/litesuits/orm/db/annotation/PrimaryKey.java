// Stand-in for LiteOrm's (com.litesuits:orm) @PrimaryKey: the field is the table's primary key,
// assigned by the caller or by SQLite (AUTO_INCREMENT).
package com.litesuits.orm.db.annotation;

import com.litesuits.orm.db.enums.AssignType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    AssignType value();
}
