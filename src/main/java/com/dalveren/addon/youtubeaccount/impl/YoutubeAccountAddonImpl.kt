/*
 * Concrete YouTube account addon that builds a YoutubeAccountProvider from the application and the
 * social account API and passes it to the abstract base constructor.
 */
package com.dalveren.addon.youtubeaccount.impl

import com.dalveren.addon.socialaccount.SocialAccountApi
import com.dalveren.addon.youtubeaccount.YoutubeAccountAddon
import com.dalveren.app.application.ShopeeApplication

class YoutubeAccountAddonImpl(appContext: ShopeeApplication,
                              socialAccountRequest: SocialAccountApi):
    YoutubeAccountAddon(YoutubeAccountProvider(appContext,socialAccountRequest)){
}
