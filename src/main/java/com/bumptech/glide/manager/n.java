package com.bumptech.glide.manager;

/**
 * Shrunk marker type that the app's own androidx.camera.core.impl.utils.GeneralUtils declares as a
 * supertype. No caller names a member of it: GeneralUtils' overrides come from its other supertypes.
 */
public interface n {
}
