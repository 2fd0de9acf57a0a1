package dagger;

/**
 * Shrunk marker type that the app's own classes (text.LogHelper, sz.picuploadsdk.Logger2,
 * szconfigurationcenter.ConfigUtils, ...) declare as a supertype. No caller names a member of it:
 * each implementer's overrides come from its other supertypes.
 */
public interface b_2 {
}
