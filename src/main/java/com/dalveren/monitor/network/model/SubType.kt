package com.dalveren.monitor.network.model

/**
 * Where in the tracker's pipeline a failure or oddity happened; value is the code reported as the
 * record's sub_type. The database kinds are sent directly rather than through the performance
 * pipeline (see ExceptionReporter2).
 */
enum class SubType(val value: Int) {
    INIT_DATABASE(1),
    INSERT_DATABASE(2),
    QUERY_DATABASE(3),
    DELETE_DATABASE(4),
    SEND_DATA(5),
    DATA_TO_UBT(6),
    UBT_TO_DATABASE(7),
    DATABASE_TO_BODY(8),
    OverSize(9),
    QueryFromMemory(10),
    QueryMmap(11)
}
