/*
 * Final subclass of AuthTutidAddon that adds nothing beyond passing the service on.
 */
package com.dalveren.addon.authtutid.impl

import com.dalveren.addon.authtutid.AuthTutidAddon
import com.dalveren.app.tutid.authimpl.AuthTutIdService

class AuthTutidAddonImpl(provider: AuthTutIdService) : AuthTutidAddon(provider)
