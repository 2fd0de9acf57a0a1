package com.dalveren.app.application.shopeetask

import com.google.firebase.FirebaseApp
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.firebase.FirebaseFinishNotifier
import com.dalveren.threadpool.Task2

/**
 * Starts Firebase off the main thread when the application asks for an asynchronous start, then
 * tells [FirebaseFinishNotifier], which runs the callbacks that were waiting for Firebase.
 */
class FirebaseInitTask(private val application: ShopeeApplication) : Task2<Any> {

    override fun onDoTask(): Any? {
        FirebaseApp.initializeApp(application)
        FirebaseFinishNotifier.notifyFinish()
        return null
    }
}
