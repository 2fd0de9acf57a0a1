package com.dalveren.app.mmkv

import android.content.SharedPreferences

/**
 * A preferences file already copied to MMKV: reads come from the MMKV copy, and every write goes
 * to both the copy and the platform file it came from, so the platform file is still current
 * when the migration is switched off and [MmkvPrefsFactory] opens it again.
 */
class MigratedSharedPreferences(
    val oldPrefs: SharedPreferences,
    name: String,
) : MmkvSharedPreferences(name) {

    override fun edit(): SharedPreferences.Editor = DualEditor(super.edit(), oldPrefs.edit())

    /**
     * Writes each change to the MMKV editor first, then to the platform one; commit reports the
     * platform result, since the MMKV writes have already happened.
     */
    class DualEditor(
        private val mmkvEditor: SharedPreferences.Editor,
        private val oldEditor: SharedPreferences.Editor,
    ) : SharedPreferences.Editor {

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            mmkvEditor.putString(key, value)
            oldEditor.putString(key, value)
            return this
        }

        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
            mmkvEditor.putStringSet(key, values)
            oldEditor.putStringSet(key, values)
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            mmkvEditor.putInt(key, value)
            oldEditor.putInt(key, value)
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            mmkvEditor.putLong(key, value)
            oldEditor.putLong(key, value)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            mmkvEditor.putFloat(key, value)
            oldEditor.putFloat(key, value)
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            mmkvEditor.putBoolean(key, value)
            oldEditor.putBoolean(key, value)
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            mmkvEditor.remove(key)
            oldEditor.remove(key)
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            mmkvEditor.clear()
            oldEditor.clear()
            return this
        }

        override fun commit(): Boolean {
            mmkvEditor.commit()
            return oldEditor.commit()
        }

        override fun apply() {
            mmkvEditor.apply()
            oldEditor.apply()
        }
    }
}
