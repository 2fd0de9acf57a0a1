// Stand-in for ML Kit common's context component (shrunk name com.google.mlkit.common.sdkinternal.h,
// MlKitContext; not served): a component type the ML Kit registrars ask the container for
// (LaunchUtils's factory).
package com.google.mlkit.common.sdkinternal;

public class h {
}
