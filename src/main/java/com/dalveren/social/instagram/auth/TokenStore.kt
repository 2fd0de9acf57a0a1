package com.dalveren.social.instagram.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.beeasy.toppay.R
import com.google.gson.Gson

/**
 * Persist a list of access tokens and their infos
 *
 * This class saves Instagram access token, expiry time, and user ID
 *
 * This class supports multiple user logins, one token per user ID.
 *
 * Implementation detail:
 * Tokens are stored in a List<Token> and serialized as a json string to SharedPreferences.
 * Token list is deserialized from json string when queried,
 * and is removed/added/updated when committed.
 */
internal class TokenStore(context: Context) {
    private val prefs = context.getSharedPreferences(
        context.getString(R.string.ig_token_prefs_file_key),
        0
    )
    /**
     * Default when no list is stored yet, so a first read parses as an empty list.
     */
    private val emptyTokenListJson: String = Gson().toJson(emptyList<Token>())

    /**
     * Query a Token by user id
     *
     * @param userId The user id of this query
     * @return Retrieved stored access token.  Returns null if no token found for this user id
     */
    @Synchronized
    fun getToken(userId: Long): Token? {
        // A null stored value means no token for any user.
        val value = prefs.getString("token", emptyTokenListJson) ?: return null
        val list: List<Token> = Gson().fromJson(value, ReadTokenListType().type)
        return list.firstOrNull { it.userId == userId }
    }

    /**
     * Save the new Token for the given userId
     *
     * Note: Currently a single user_id can only hold one Token.
     * Subsequent saves will overwrite the existing Token
     */
    @SuppressLint("ApplySharedPref")
    @Synchronized
    fun saveToken(userId: Long, token: Token?) {
        // If the stored value is missing or parses to null, nothing is saved.
        val json = prefs.getString("token", emptyTokenListJson) ?: return
        val list: MutableList<Token> =
            Gson().fromJson<List<Token>>(json, WriteTokenListType().type)?.toMutableList() ?: return
        // Removing the old entry first keeps at most one token per user id. A null token only
        // deletes it.
        list.firstOrNull { it.userId == userId }?.let {
            list.remove(it)
        }
        token?.let { list.add(it) }
        // commit() writes synchronously, so the next read sees this list.
        prefs.edit().putString("token", Gson().toJson(list)).commit()
    }
}
