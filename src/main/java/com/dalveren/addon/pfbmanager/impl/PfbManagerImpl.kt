package com.dalveren.addon.pfbmanager.impl

import com.dalveren.addon.pfbmanager.PfbAddon

// Noop implementation for pfb manager
class PfbManagerImpl : PfbAddon()
