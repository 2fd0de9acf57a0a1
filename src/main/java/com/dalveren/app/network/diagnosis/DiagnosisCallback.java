/*
 * Reports a diagnosis run's start, its success, or its failure with a reason.
 */
package com.dalveren.app.network.diagnosis;

public interface DiagnosisCallback {
	void onStart();

	void onSuccess();

	void onFailed(String reason);
}
