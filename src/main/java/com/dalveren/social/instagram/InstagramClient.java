/*
 * Bundles the settings needed to talk to Instagram and hands out auth and API objects built from
 * them. A Builder collects the context, HTTP client, app id, redirect URL, redirector, token
 * fetcher and user id. The private constructor rejects any missing required value and then copies
 * them all. api() and authManager() each create their object on the first call, under the instance
 * lock, and return that same object afterwards. clear() disconnects auth and empties the API's
 * image cache.
 */
package com.dalveren.social.instagram;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.social.instagram.api.ImageCache;
import com.dalveren.social.instagram.api.InstagramAPI;
import com.dalveren.social.instagram.api.InstagramAPIImpl;
import com.dalveren.social.instagram.auth.AuthRedirector;
import com.dalveren.social.instagram.auth.InstagramAuth;
import com.dalveren.social.instagram.auth.InstagramAuthImpl;
import com.dalveren.social.instagram.auth.TokenFetcher;

import okhttp3.OkHttpClient;

public class InstagramClient {

    @NonNull private Context mContext;
    @NonNull private OkHttpClient mHttpClient;
    @NonNull private String mAppId;
    @NonNull private String mRedirectURL;
    @NonNull private AuthRedirector mAuthRedirector;
    @NonNull private TokenFetcher mTokenFetcher;
    /**
     * Stays 0 unless the builder set a user id; it is only passed on to the auth object.
     */
    private long mUserId = 0L;

    private InstagramAuth mAuthManager;
    private InstagramAPIImpl mApiManager;

    /**
     * Synchronized so that concurrent first calls still end up sharing a single InstagramAPIImpl.
     */
    public synchronized InstagramAPI api() {
        if (mApiManager == null) {
            mApiManager = new InstagramAPIImpl(mHttpClient);
        }
        return mApiManager;
    }

    /**
     * The settings are read only when the object is first created, and the object is kept even
     * after clear().
     */
    public synchronized InstagramAuth authManager() {
        if (mAuthManager == null) {
            mAuthManager = new InstagramAuthImpl(mContext, mHttpClient, mAppId,
                    mRedirectURL, mAuthRedirector, mTokenFetcher, mUserId);
        }
        return mAuthManager;
    }

    /**
     * Goes through api() and authManager(), so calling clear before either was used creates both
     * first. The cast holds because api() returns the InstagramAPIImpl stored in mApiManager.
     */
    public synchronized void clear() {
        authManager().disconnect();
        ImageCache imageCache = ((InstagramAPIImpl) api()).getImageCache();
        // Resets the returned cache in place: it is marked unloaded, its path is dropped and its
        // entries are emptied.
        imageCache.loaded = false;
        imageCache.path = null;
        imageCache.entries.clear();
    }

    // === Builder
    // ---------------------------------------------------------------------------------

    public static final class Builder {

        private Context mContext;
        private OkHttpClient mHttpClient;
        private String mAppId;
        private String mRedirectURL;
        private AuthRedirector mAuthRedirector;
        private TokenFetcher mTokenFetcher;
        private long mUserId = 0L;

        @NonNull
        public Builder context(@NonNull Context context) {
            // Keeps the application context instead of the one passed in, so an Activity handed to
            // the builder is not held by the client.
            mContext = context.getApplicationContext();
            return this;
        }

        @NonNull
        public Builder httpClient(@NonNull OkHttpClient httpClient) {
            mHttpClient = httpClient;
            return this;
        }

        @NonNull
        public Builder appId(@NonNull String appId) {
            mAppId = appId;
            return this;
        }

        @NonNull
        public Builder redirectURL(@NonNull String redirectURL) {
            mRedirectURL = redirectURL;
            return this;
        }

        @NonNull
        public Builder authRedirector(@NonNull AuthRedirector authRedirector) {
            mAuthRedirector = authRedirector;
            return this;
        }

        @NonNull
        public Builder tokenFetcher(@NonNull TokenFetcher tokenFetcher) {
            mTokenFetcher = tokenFetcher;
            return this;
        }

        @NonNull
        public Builder userId(long userId) {
            mUserId = userId;
            return this;
        }

        /**
         * Checks happen in the constructor, so a missing required setter shows up here as an
         * IllegalArgumentException.
         */
        @NonNull
        public InstagramClient build() {
            return new InstagramClient(this);
        }
    }

    private InstagramClient(Builder builder) {
        // Checked in a fixed order, so the message names the first missing value; userId is the
        // only setting that is not required.
        if (builder.mContext == null) {
            throw new IllegalArgumentException("mContext cannot be null.");
        }
        if (builder.mHttpClient == null) {
            throw new IllegalArgumentException("mHttpClient cannot be null.");
        }
        if (builder.mAppId == null) {
            throw new IllegalArgumentException("mAppId cannot be null.");
        }
        if (builder.mRedirectURL == null) {
            throw new IllegalArgumentException("mRedirectURL cannot be null.");
        }
        if (builder.mAuthRedirector == null) {
            throw new IllegalArgumentException("mAuthRedirector cannot be null.");
        }
        if (builder.mTokenFetcher == null) {
            throw new IllegalArgumentException("mTokenFetcher cannot be null.");
        }
        mContext = builder.mContext;
        mHttpClient = builder.mHttpClient;
        mAppId = builder.mAppId;
        mRedirectURL = builder.mRedirectURL;
        mAuthRedirector = builder.mAuthRedirector;
        mTokenFetcher = builder.mTokenFetcher;
        mUserId = builder.mUserId;
    }

    public String getRedirectURL() {
        return this.mRedirectURL;
    }
}
