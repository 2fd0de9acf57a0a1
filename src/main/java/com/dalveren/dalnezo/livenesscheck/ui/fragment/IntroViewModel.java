package com.dalveren.dalnezo.livenesscheck.ui.fragment;

import androidx.lifecycle.ViewModel;

/** The intro page keeps no state of its own; the flow's outcome is in LivenessCheckViewModel. */
public class IntroViewModel extends ViewModel {
}
