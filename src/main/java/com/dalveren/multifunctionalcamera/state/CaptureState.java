/*
 * Empty marker type; TakeVideoUseCase implements it directly, TakePhotoUseCase through
 * PhotoCaptureState.
 */
package com.dalveren.multifunctionalcamera.state;

public interface CaptureState {}
