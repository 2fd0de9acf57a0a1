// Stand-in for an ML Kit common model component (shrunk name
// com.google.mlkit.common.sdkinternal.model.b_2; not served): the component LaunchUtils's factory
// makes once the context component is registered. Nothing in the app calls into it.
package com.google.mlkit.common.sdkinternal.model;

public class b_2 {
}
