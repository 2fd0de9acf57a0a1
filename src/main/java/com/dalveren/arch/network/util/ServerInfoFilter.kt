/*
 * Keeps only the server entries whose country equals the filter's country and returns them in a
 * new list, leaving the input unchanged.
 */
package com.dalveren.arch.network.util

import com.dalveren.app.data.viewmodel.ServerData
import com.dalveren.app.manager.CountryFilter

object ServerInfoFilter {
    @JvmStatic
    fun filterByCountry(
        list: List<*>,
        filter: CountryFilter
    ): ArrayList<*> {
        val ret = ArrayList<ServerData.ServerInfo>()
        for (item in list) {
            // Every item must be a ServerInfo, or this cast throws.
            val serverInfo = item as ServerData.ServerInfo
            // An entry with a null country is never kept, even if the filter's country is null.
            if (serverInfo.country != null &&
                serverInfo.country == filter.info.country
            ) {
                ret.add(serverInfo)
            }
        }
        return ret
    }
}
