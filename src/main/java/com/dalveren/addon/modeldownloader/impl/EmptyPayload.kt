/*
 * An empty JsonModel that serves as the data of responses with no result to carry.
 */
package com.dalveren.addon.modeldownloader.impl

import com.dalveren.addon.common.JsonModel

class EmptyPayload : JsonModel()
