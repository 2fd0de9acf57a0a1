/*
 * A value holder for in-app review limits that stores a session quota and three rating display
 * intervals, with equals, hashCode and toString based on those values. Both constructors end in
 * the same constants, so every instance holds a quota of 1 and intervals of 30, 7 and 91, and any
 * two instances are equal.
 */
package com.dalveren.app.inappreview;

import androidx.biometric.b0;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

public final class InAppReviewConfig {
    public final int ratingDisplayIntervalType1;
    public final int ratingDisplayIntervalType2;
    public final int ratingDisplayIntervalType3;
    public final int sessionQuota;

    public InAppReviewConfig(int i) {
        this.sessionQuota = 1;
        this.ratingDisplayIntervalType1 = 30;
        this.ratingDisplayIntervalType2 = 7;
        this.ratingDisplayIntervalType3 = 91;
    }

    public InAppReviewConfig() {
        this(0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof check also returns false for null.
        if (!(obj instanceof InAppReviewConfig)) {
            return false;
        }
        InAppReviewConfig inAppReviewConfig = (InAppReviewConfig) obj;
        if (this.sessionQuota != inAppReviewConfig.sessionQuota) {
            return false;
        }
        if (this.ratingDisplayIntervalType1 != inAppReviewConfig.ratingDisplayIntervalType1) {
            return false;
        }
        if (this.ratingDisplayIntervalType2 != inAppReviewConfig.ratingDisplayIntervalType2) {
            return false;
        }
        return this.ratingDisplayIntervalType3 == inAppReviewConfig.ratingDisplayIntervalType3;
    }

    @Override
    public final int hashCode() {
        // This is the standard 31-multiplier combination in field order, so the constant values
        // give ((1*31+30)*31+7)*31+91 = 58929 for every instance.
        return (((((this.sessionQuota * 31) + this.ratingDisplayIntervalType1) * 31) + this.ratingDisplayIntervalType2) * 31) + this.ratingDisplayIntervalType3;
    }

    @Override
    @NotNull
    public final String toString() {
        // The fields are printed in the same order that equals and hashCode compare them.
        StringBuilder builder = Invoker.toStringBuilder("InAppReviewConfig(sessionQuota=");
        builder.append(this.sessionQuota);
        builder.append(", ratingDisplayIntervalType1=");
        builder.append(this.ratingDisplayIntervalType1);
        builder.append(", ratingDisplayIntervalType2=");
        builder.append(this.ratingDisplayIntervalType2);
        builder.append(", ratingDisplayIntervalType3=");
        return b0.b(builder, this.ratingDisplayIntervalType3, ')');
    }
}
