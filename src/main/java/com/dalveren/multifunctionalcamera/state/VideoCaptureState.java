/*
 * Empty marker extending CaptureState for video capture; it declares no methods.
 */
package com.dalveren.multifunctionalcamera.state;

public interface VideoCaptureState extends CaptureState {}
