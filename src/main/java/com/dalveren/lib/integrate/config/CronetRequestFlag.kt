package com.dalveren.lib.integrate.config

/**
 * Marks a request as one that goes through Cronet: interceptors set it as a request tag and those
 * further down look it up by its class.
 */
class CronetRequestFlag
