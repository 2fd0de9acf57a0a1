/*
 * Empty marker extending CaptureState; TakePhotoUseCase implements it for photo capture.
 */
package com.dalveren.multifunctionalcamera.state;

public interface PhotoCaptureState extends CaptureState {}
