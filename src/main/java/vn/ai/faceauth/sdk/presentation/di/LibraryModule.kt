/*
 * Holds the library's Application and lazily builds one LivenessCameraXContainer from it.
 * initializeDI must run before container is first read, or the lateinit access throws.
 */
package vn.ai.faceauth.sdk.presentation.di

import android.app.Application

object LibraryModule {
    @Volatile
    lateinit var application: Application
    val container: LivenessCameraXContainer by lazy {
        LivenessCameraXContainer(application = application)
    }

    fun initializeDI(application: Application) {
        // Once application is set, later calls leave it unchanged.
        if (!::application.isInitialized) {
            synchronized(this) {
                this.application = application
            }
        }
    }
}
