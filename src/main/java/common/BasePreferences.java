package common;

/**
 * Base type of the app's SharedPreferences-backed stores (PreferencesStore).
 */
public abstract class BasePreferences {
}
