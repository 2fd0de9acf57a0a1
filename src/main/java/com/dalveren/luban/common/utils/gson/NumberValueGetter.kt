package com.dalveren.luban.common.utils.gson

/**
 * Has the valueGetter shape of optValue, which calls it only after validation.
 */
object NumberValueGetter: (com.google.gson.t) -> Number {
    override fun invoke(value: com.google.gson.t): Number {
        return value.h()
    }

}
