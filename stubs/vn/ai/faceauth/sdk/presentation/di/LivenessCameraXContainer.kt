// Stand-in for the face authentication SDK's dependency container (vn.ai.faceauth ... LivenessCameraXContainer),
// in Kotlin because its caller names its constructor's argument. The SDK's camera, face model and repositories
// are not here; it holds the application they are built from.
package vn.ai.faceauth.sdk.presentation.di

import android.app.Application

class LivenessCameraXContainer(val application: Application)
