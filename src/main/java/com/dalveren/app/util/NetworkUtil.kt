package com.dalveren.app.util

import android.content.Context
import com.path.android.jobqueue.network.NetworkUtilImpl

/**
 * The app's connectivity check, handed to the job manager's configuration and to the web error
 * page: the job queue's own watcher, whose isConnected reads the active network at call time and
 * which tells its listener when connectivity changes.
 */
class NetworkUtil(context: Context) : NetworkUtilImpl(context)
