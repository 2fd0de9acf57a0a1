/*
 * Gson-mapped coordinate pair read from the JSON keys lng and lat; the no-argument constructor
 * starts both at 0.0, and there are no setters.
 */
package com.dalveren.httpdns.entity;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class Geo {

    @SerializedName("lng")
    private final double longitude;
    @SerializedName("lat")
    private final double latitude;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Geo) {
                Geo geo = (Geo)other;
                // Double.compare, unlike ==, treats NaN as equal to NaN and tells 0.0 apart from
                // -0.0, which keeps equals consistent with hashCode's doubleToLongBits.
                if (Double.compare(this.longitude, geo.longitude) == 0 && Double.compare(this.latitude, geo.latitude) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        byte prime = 31;
        long bits = Double.doubleToLongBits(this.longitude);
        // Each double is folded to an int by XOR of its high and low 32 bits; longitude's value is
        // multiplied by 31 before latitude's is added.
        int result = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.latitude);
        return result * prime + (int)(bits ^ bits >>> 32);
    }

    @Override
    @NotNull
    public final String toString() {
        return "Geo(lng=" + this.longitude + ", lat=" + this.latitude + ")";
    }

    public Geo() {
        this.longitude = 0.0d;
        this.latitude = 0.0d;
    }
}
