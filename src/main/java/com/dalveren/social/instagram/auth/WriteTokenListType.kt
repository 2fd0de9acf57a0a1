/*
 * Gson type token for List<Token>, used when saving rewrites the stored list.
 */
package com.dalveren.social.instagram.auth

import com.google.gson.reflect.TypeToken

internal class WriteTokenListType : TypeToken<List<Token>>()
