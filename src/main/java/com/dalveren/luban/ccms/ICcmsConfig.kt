package com.dalveren.luban.ccms

/**
 * A monitor's config as read from CCMS; a task carries one in its TaskProperty.
 */
interface ICcmsConfig
