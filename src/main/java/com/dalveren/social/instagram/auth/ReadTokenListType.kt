/*
 * Captures the generic List<Token> type so Gson can read stored token lists.
 */
package com.dalveren.social.instagram.auth

import com.google.gson.reflect.TypeToken

internal class ReadTokenListType : TypeToken<List<Token>>()
