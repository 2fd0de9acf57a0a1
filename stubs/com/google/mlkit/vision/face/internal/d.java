// Stand-in for ML Kit face detection's internal task component (shrunk name
// com.google.mlkit.vision.face.internal.d; not served): the component the face registrar hands to
// the detector factory (sz ConfigUtils.create). The detector itself is a device model not rebuilt here.
package com.google.mlkit.vision.face.internal;

public class d {
}
