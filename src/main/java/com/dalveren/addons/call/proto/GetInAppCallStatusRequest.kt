package com.dalveren.addons.call.proto

import com.dalveren.addon.common.JsonModel

/**
 * The page's status call carries no parameters; the answer comes only from the call module.
 */
class GetInAppCallStatusRequest : JsonModel()
