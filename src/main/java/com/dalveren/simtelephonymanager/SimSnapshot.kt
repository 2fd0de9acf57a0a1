/*
 * Immutable record of one SIM subscription's identifiers, state and operator and network details.
 * Most fields are nullable for when a reader cannot supply them, and equality uses only the
 * identifying fields.
 */
package com.dalveren.simtelephonymanager

public class SimSnapshot(
    public val subId: Int,
    public val slotIndex: Int,
    public val imei: String?,
    public val imsi: String?,
    public val simState: Int?,
    public val simSerialNumber: String?,
    public val simOperator: String?,
    public val simCarrierId: Int?,
    public val simOperatorName: String?,
    public val simCountryIso: String?,
    public val networkOperator: String?,
    public val networkOperatorName: String?,
    public val networkCountryIso: String?,
    public val networkType: Int?,
    public val networkRoaming: Boolean?
) {

    /**
     * Two snapshots with the same subId, IMEI, IMSI and serial are equal even if their slot,
     * state, operator or network fields differ. Refresh comparisons therefore ignore changes to
     * those fields.
     */
    public override fun equals(other: Any?): Boolean {
        if (other is SimSnapshot) {
            return subId == other.subId
                    && imei == other.imei
                    && imsi == other.imsi
                    && simSerialNumber == other.simSerialNumber
        }
        return false
    }

    public override fun hashCode(): Int {
        // Uses the standard 31-multiplier combination over the same four fields, counting null as
        // 0, so it stays consistent with equals.
        var result = subId
        result = 31 * result + (imei?.hashCode() ?: 0)
        result = 31 * result + (imsi?.hashCode() ?: 0)
        result = 31 * result + (simSerialNumber?.hashCode() ?: 0)
        // Only subId, imei, imsi and sim serial number take part in identity
        return result
    }

    public override fun toString(): String {
        // Lists every field for logging, including slotIndex and the others that equals leaves
        // out.
        return StringBuilder()
            .append("subId=").append(subId).append(", ")
            .append("slotIndex=").append(slotIndex).append(", ")
            .append("imei=").append(imei).append(", ")
            .append("imsi=").append(imsi).append(", ")
            .append("simState=").append(simState).append(", ")
            .append("simSerialNumber=").append(simSerialNumber).append(", ")
            .append("simOperator=").append(simOperator).append(", ")
            .append("simCarrierId=").append(simCarrierId).append(", ")
            .append("simOperatorName=").append(simOperatorName).append(", ")
            .append("simCountryIso=").append(simCountryIso).append(", ")
            .append("networkOperator=").append(networkOperator).append(", ")
            .append("networkOperatorName=").append(networkOperatorName).append(", ")
            .append("networkCountryIso=").append(networkCountryIso).append(", ")
            .append("networkType=").append(networkType).append(", ")
            .append("networkRoaming= ").append(networkRoaming).append(", ")
            .toString()
    }
}
