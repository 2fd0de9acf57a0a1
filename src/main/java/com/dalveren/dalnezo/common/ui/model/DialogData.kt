package com.dalveren.dalnezo.common.ui.model

import android.content.Intent

/**
 * The result a screen hands back to its caller before it closes.
 */
class DialogData(val resultCode: Int, val data: Intent?)
