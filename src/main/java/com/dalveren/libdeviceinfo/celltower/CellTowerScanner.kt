/*
 * Turns the radio cells reported by the telephony service into a list of CellTower records, one
 * record per reported cell. The constructor looks up the telephony service once from the
 * application context. Each getCellTowers call then checks fine location permission, picks a
 * mapping by SDK level, and converts each CellInfo subtype it knows; the CDMA mapping in the
 * companion is shared by both branches. Fields that a radio type or SDK level cannot supply are
 * filled with CellInfo.UNAVAILABLE, -9002 or -1, so every record has all seven fields set.
 */
package com.dalveren.libdeviceinfo.celltower

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.dalveren.app.application.ShopeeApplication

class CellTowerScanner(context: ShopeeApplication) {
    companion object {
        /**
         * Used by both SDK branches. CDMA has no country code here, so it gets
         * CellInfo.UNAVAILABLE (Integer.MAX_VALUE) rendered as the string "2147483647". The system
         * id goes into the network code, the network id into the area code, and the base station
         * id becomes the cell id.
         */
        private fun cdmaToTower(cdmaInfo: CellInfoCdma): CellTower {
            return CellTower(
                cellId = cdmaInfo.cellIdentity.basestationId.toLong(),
                locationAreaCode = cdmaInfo.cellIdentity.networkId,
                mobileCountryCode = "${CellInfo.UNAVAILABLE}",
                mobileNetworkCode = "${cdmaInfo.cellIdentity.systemId}",
                signalStrength = cdmaInfo.cellSignalStrength.cdmaDbm,
                timingAdvance = CellInfo.UNAVAILABLE,
                radioType = "cdma"
            )
        }
    }

    /**
     * Only the application-level context is kept; it is used for the permission check and to look
     * up the telephony service.
     */
    private val appContext = context.applicationContext

    /**
     * Looked up once at construction and reused by every getCellTowers call.
     */
    private val telephonyManager =
        appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * Builds a new list on every call, in the order the telephony service reports cells. The list
     * is empty when no cells are reported, and holds the single placeholder record when permission
     * is missing.
     */
    fun getCellTowers(): ArrayList<CellTower> {
        // Permission is checked on each call rather than once, so a grant made after construction
        // takes effect on the next call.
        if (ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // no location permission: a single placeholder tower
            return arrayListOf(CellTower(-9001, -9001, "-9001", "-9001", -9001, -9001, "-9001"))
        }

        // From Android Q, country and network codes are read as strings from each cell identity,
        // and NR and TD-SCDMA cells are mapped too. The older branch maps only CDMA, GSM, LTE and
        // WCDMA.
        return when {
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q -> {
                val cellTowerList = ArrayList<CellTower>()
                // Each reported cell adds exactly one record, so the list size equals the number
                // of cells. A subtype not matched below adds a record with -1 in every numeric
                // field, "-1" in both codes and an empty radio type.
                telephonyManager.allCellInfo.forEachIndexed { _, cellInfo ->
                    cellTowerList.add(
                        when (cellInfo) {
                            is CellInfoCdma -> cdmaToTower(cellInfo)
                            is CellInfoGsm -> CellTower(
                                cellId = cellInfo.cellIdentity.cid.toLong(),
                                locationAreaCode = cellInfo.cellIdentity.lac,
                                mobileCountryCode = cellInfo.cellIdentity.mccString ?: "${CellInfo.UNAVAILABLE}",
                                mobileNetworkCode = cellInfo.cellIdentity.mncString ?: "${CellInfo.UNAVAILABLE}",
                                signalStrength = cellInfo.cellSignalStrength.dbm,
                                timingAdvance = cellInfo.cellSignalStrength.timingAdvance,
                                radioType = "gsm"
                            )
                            is CellInfoLte -> CellTower(
                                cellId = cellInfo.cellIdentity.ci.toLong(),
                                locationAreaCode = CellInfo.UNAVAILABLE,
                                mobileCountryCode = cellInfo.cellIdentity.mccString ?: "${CellInfo.UNAVAILABLE}",
                                mobileNetworkCode = cellInfo.cellIdentity.mncString ?: "${CellInfo.UNAVAILABLE}",
                                signalStrength = cellInfo.cellSignalStrength.dbm,
                                timingAdvance = cellInfo.cellSignalStrength.timingAdvance,
                                radioType = "lte"
                            )
                            is CellInfoWcdma -> CellTower(
                                cellId = cellInfo.cellIdentity.cid.toLong(),
                                locationAreaCode = cellInfo.cellIdentity.lac,
                                mobileCountryCode = cellInfo.cellIdentity.mccString ?: "${CellInfo.UNAVAILABLE}",
                                mobileNetworkCode = cellInfo.cellIdentity.mncString ?: "${CellInfo.UNAVAILABLE}",
                                signalStrength = cellInfo.cellSignalStrength.dbm,
                                timingAdvance = CellInfo.UNAVAILABLE,
                                radioType = "wcdma"
                            )
                            is CellInfoNr -> {
                                // CellInfoNr exposes its identity as the general CellIdentity
                                // type, so the cast is needed to reach nci, mccString and
                                // mncString. nci is already a Long, unlike the Int cell ids of the
                                // other types, which need toLong.
                                val cellIdentity = cellInfo.cellIdentity as CellIdentityNr
                                CellTower(
                                    cellId = cellIdentity.nci,
                                    locationAreaCode = CellInfo.UNAVAILABLE,
                                    mobileCountryCode = cellIdentity.mccString ?: "${CellInfo.UNAVAILABLE}",
                                    mobileNetworkCode = cellIdentity.mncString ?: "${CellInfo.UNAVAILABLE}",
                                    signalStrength = cellInfo.cellSignalStrength.dbm,
                                    timingAdvance = CellInfo.UNAVAILABLE,
                                    radioType = "nr"
                                )
                            }
                            is CellInfoTdscdma -> CellTower(
                                cellId = cellInfo.cellIdentity.cid.toLong(),
                                locationAreaCode = cellInfo.cellIdentity.lac,
                                mobileCountryCode = cellInfo.cellIdentity.mccString
                                    ?: "${CellInfo.UNAVAILABLE}",
                                mobileNetworkCode = cellInfo.cellIdentity.mncString
                                    ?: "${CellInfo.UNAVAILABLE}",
                                signalStrength = cellInfo.cellSignalStrength.dbm,
                                timingAdvance = CellInfo.UNAVAILABLE,
                                radioType = "tdscdma"
                            )
                            else -> CellTower(-1, -1, "-1", "-1", -1, -1, "")
                        }
                    )
                }
                // GSM and LTE records carry a real timing advance, while WCDMA, NR and TD-SCDMA
                // records get CellInfo.UNAVAILABLE in that field.
                cellTowerList
            }
            else -> {
                // before Android Q, mcc and mnc are reported as -9002
                val cellTowerList = ArrayList<CellTower>()
                // The safe call means a null cell list yields an empty result instead of an
                // exception.
                telephonyManager.allCellInfo?.forEachIndexed { _, cellInfo ->
                    cellTowerList.add(
                        when (cellInfo) {
                            is CellInfoCdma -> cdmaToTower(cellInfo)
                            is CellInfoGsm -> CellTower(
                                cellId = cellInfo.cellIdentity.cid.toLong(),
                                locationAreaCode = cellInfo.cellIdentity.lac,
                                signalStrength = cellInfo.cellSignalStrength.dbm,
                                mobileCountryCode = "-9002",
                                mobileNetworkCode = "-9002",
                                timingAdvance = -9002,
                                radioType = "gsm"
                            )
                            is CellInfoLte -> CellTower(
                                cellId = cellInfo.cellIdentity.ci.toLong(),
                                locationAreaCode = CellInfo.UNAVAILABLE,
                                signalStrength = cellInfo.cellSignalStrength.dbm,
                                mobileCountryCode = "-9002",
                                mobileNetworkCode = "-9002",
                                timingAdvance = cellInfo.cellSignalStrength.timingAdvance,
                                radioType = "lte"
                            )
                            is CellInfoWcdma -> CellTower(
                                cellId = cellInfo.cellIdentity.cid.toLong(),
                                locationAreaCode = cellInfo.cellIdentity.lac,
                                signalStrength = cellInfo.cellSignalStrength.dbm,
                                mobileCountryCode = "-9002",
                                mobileNetworkCode = "-9002",
                                timingAdvance = CellInfo.UNAVAILABLE,
                                radioType = "wcdma"
                            )
                            else -> CellTower(-1, -1, "-1", "-1", -1, -1, "")
                        }
                    )
                }
                // In this branch GSM timing advance is set to -9002, while LTE still reads it from
                // the signal strength.
                cellTowerList
            }
        }
    }
}
