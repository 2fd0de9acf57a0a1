package com.dalveren.app.manager

import com.dalveren.app.data.viewmodel.ServerData

/**
 * Keeps the servers of one country: the country of info, the server entry the filter was made from.
 */
class CountryFilter(val info: ServerData.ServerInfo)
