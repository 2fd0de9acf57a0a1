/*
 * Serializable Gson-mapped holder of strings: sod, dg1 through dg16, two result strings and a
 * challenge, each written under the JSON key named in its SerializedName. Values enter through the
 * six-argument constructor (sod, dg1, dg2, dg13, dg14, dg15) and three setters. Fields dg3 to dg12
 * and dg16 have neither, so they stay null unless set by reflection. toString prints every field.
 */
package com.zenrador.nfc.sdk.nfc.stepNfc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class DataVerifyObject implements Serializable {

    /**
     * Expose keeps a field in Gson output when Gson is built to skip fields without it, and
     * SerializedName fixes the JSON key, so renaming the Java field leaves the key unchanged.
     */
    @Expose
    @SerializedName("sod")
    private String sod;

    @Expose
    @SerializedName("dg1")
    private String dg1;

    @Expose
    @SerializedName("dg2")
    private String dg2;

    @Expose
    @SerializedName("dg3")
    private String dg3;

    @Expose
    @SerializedName("dg4")
    private String dg4;

    @Expose
    @SerializedName("dg5")
    private String dg5;

    @Expose
    @SerializedName("dg6")
    private String dg6;

    @Expose
    @SerializedName("dg7")
    private String dg7;

    @Expose
    @SerializedName("dg8")
    private String dg8;

    @Expose
    @SerializedName("dg9")
    private String dg9;

    @Expose
    @SerializedName("dg10")
    private String dg10;

    @Expose
    @SerializedName("dg11")
    private String dg11;

    @Expose
    @SerializedName("dg12")
    private String dg12;

    @Expose
    @SerializedName("dg13")
    private String dg13;

    @Expose
    @SerializedName("dg14")
    private String dg14;

    @Expose
    @SerializedName("dg15")
    private String dg15;

    @Expose
    @SerializedName("dg16")
    private String dg16;

    /**
     * Assigned only by setEACCAResult, so it stays null until that is called.
     */
    @Expose
    @SerializedName("eACCAResult")
    private String eACCAResult;

    /**
     * Assigned only by setAAResult; the JSON key stays aAResult whatever the setter parameter is
     * called.
     */
    @Expose
    @SerializedName("aAResult")
    private String aAResult;

    /**
     * Assigned only by setChallenge; no constructor takes it.
     */
    @Expose
    @SerializedName("challenge")
    private String challenge;

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setAAResult(String AAResult) {
        this.aAResult = AAResult;
    }

    public void setEACCAResult(String _eACCAResult) {
        this.eACCAResult = _eACCAResult;
    }

    /**
     * Fills six of the twenty fields and stores each argument as given, null included; every other
     * field keeps its default null.
     */
    public DataVerifyObject(String sod, String dg1, String dg2, String dg13, String dg14, String dg15) {

        this.sod = sod;
        this.dg1 = dg1;
        this.dg2 = dg2;
        this.dg13 = dg13;
        this.dg14 = dg14;
        this.dg15 = dg15;

    }

    /**
     * Joins all twenty fields, each in single quotes; a null field prints as null, so new
     * DataVerifyObject("s", "a", "b", "c", "d", "e") shows dg3='null' and challenge='null'.
     */
    @Override
    public String toString() {
        return "DataVerifyObject{" +
                        "sod='" + sod + '\'' +
                        ", dg1='" + dg1 + '\'' +
                        ", dg2='" + dg2 + '\'' +
                        ", dg3='" + dg3 + '\'' +
                        ", dg4='" + dg4 + '\'' +
                        ", dg5='" + dg5 + '\'' +
                        ", dg6='" + dg6 + '\'' +
                        ", dg7='" + dg7 + '\'' +
                        ", dg8='" + dg8 + '\'' +
                        ", dg9='" + dg9 + '\'' +
                        ", dg10='" + dg10 + '\'' +
                        ", dg11='" + dg11 + '\'' +
                        ", dg12='" + dg12 + '\'' +
                        ", dg13='" + dg13 + '\'' +
                        ", dg14='" + dg14 + '\'' +
                        ", dg15='" + dg15 + '\'' +
                        ", dg16='" + dg16 + '\'' +
                        ", eACCAResult='" + eACCAResult + '\'' +
                        ", aAResult='" + aAResult + '\'' +
                        ", challenge='" + challenge + '\'' +
                        '}';
    }

    /**
     * throw null raises a NullPointerException, so this constructor never returns an instance.
     */
    public DataVerifyObject() {
        throw null;
    }
}
