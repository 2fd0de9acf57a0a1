/*
 * Orders operations by ascending start; starts 5 and 2 give 3, so the second sorts first.
 */
package com.dalveren.leego.render.v3

internal object InsertOrReplaceComparator : Function2<OperationInfo, OperationInfo, Int> {
    override fun invoke(o1: OperationInfo, o2: OperationInfo): Int {
        return o1.start - o2.start
    }
}
