/*
 * Interface without methods, whose instance SdkModules keeps in its react field.
 */
package com.dalveren.sdk.modules.app.react;

public interface ReactModule2 {
}
