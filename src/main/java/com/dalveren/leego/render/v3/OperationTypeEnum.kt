package com.dalveren.leego.render.v3

/**
 * What a list data operation (OperationInfo) does: Replace swaps deleteCount cards from start for
 * the given data; Invalid is an operation not set up yet.
 */
enum class OperationTypeEnum {
    Invalid,
    Replace
}
