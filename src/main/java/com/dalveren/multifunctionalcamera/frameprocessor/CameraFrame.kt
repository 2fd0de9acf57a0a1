package com.dalveren.multifunctionalcamera.frameprocessor

import com.otaliastudios.cameraview.size.Size

/**
 * One preview frame handed to the use cases: the raw bytes (NV21 unless format says otherwise),
 * their size, the rotation to bring them upright for the user, whether they come mirrored, and
 * the capture time in milliseconds.
 */
class CameraFrame(
    val data: ByteArray,
    val size: Size,
    val rotation: Int,
    val mirror: Boolean,
    val timestamp: Long,
    val format: Int
)
