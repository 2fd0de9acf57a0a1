// Stand-in for the face authentication SDK's view-model factory (vn.ai.faceauth ... LivenessViewModelFactory).
// The SDK's liveness view model is not here: the factory makes a requested view model through its no-argument
// constructor.
package vn.ai.faceauth.sdk.presentation.presentation.viewmodel;

import androidx.lifecycle.ViewModelProvider;

public class LivenessViewModelFactory extends ViewModelProvider.NewInstanceFactory {
}
