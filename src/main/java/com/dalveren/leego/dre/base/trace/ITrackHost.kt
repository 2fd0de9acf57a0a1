package com.dalveren.leego.dre.base.trace

/**
 * Marks a screen (a DRE render host) whose render steps DRETrackRecord records as trace points.
 */
interface ITrackHost
