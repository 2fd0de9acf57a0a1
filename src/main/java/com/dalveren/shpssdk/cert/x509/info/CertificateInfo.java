/*
 * Holds up to two parsed certificate slots, raw slot bytes and three flag integers, and builds the
 * right concrete reader for an X509Certificate through fromCertificate, which routes on the
 * extensions present. Most getters walk the slots in a fixed order, first then second, and return
 * a Pair of the index of the first slot that yields a usable value (0 or 1) and that value as
 * text, or null when neither does. The public fields are shared state: the base constructor
 * ignores its argument and assigns none of them, so they keep their defaults unless other code
 * sets them before the getters are called.
 */
package com.dalveren.shpssdk.cert.x509.info;

import android.text.TextUtils;
import android.util.Pair;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.risk.cert.codec.CertificateSyntaxException;
import com.dalveren.shpssdk.risk.CryptoUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;

public abstract class CertificateInfo {
    public static final int KIND_NONE = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    /**
     * Extension OIDs decoded once when the class loads; fromCertificate tests the primary,
     * secondary and tertiary ones with getExtensionValue, which returns null when the certificate
     * lacks that extension.
     */
    public static final String OID_PRIMARY = StringDecoder.decode("465945584359445B43594658474446474C59455947584742", "wwvvuwuuw");
    public static final String OID_QUATERNARY = StringDecoder.decode("445B4358444C584643", "vuvvvuvwv");
    public static final String OID_SECONDARY = StringDecoder.decode("47594658405B46594358465B474744454E59445944584742", "vwuvvuwww");
    public static final String OID_TERTIARY = StringDecoder.decode("44584559435B475B425B47584546435844475B455845465B41", "uvvwuuvuv");
    /**
     * Raw bytes and flags exposed both directly and through getters; nothing in this class writes
     * them, so null or zero means no code has assigned a value.
     */
    public byte[] firstSlotData;
    public byte[] secondSlotData;
    public int firstFlags;
    public int secondFlags;
    public int thirdFlags;
    /**
     * Slots scanned by the getters in this order; either may be null, and a null slot is simply
     * skipped.
     */
    public CertificateSlot firstSlot;
    public CertificateSlot secondSlot;

    /**
     * Reads nothing from the certificate and assigns no field.
     */
    public CertificateInfo(X509Certificate x509Certificate) {
    }

    // Picks the implementation according to which extensions the certificate carries.
    public static CertificateInfo fromCertificate(X509Certificate x509Certificate) throws CertificateParsingException {
        // A certificate with neither the primary nor the secondary extension falls through to the
        // final else and is rejected.
        if (x509Certificate.getExtensionValue(OID_PRIMARY) != null || x509Certificate.getExtensionValue(OID_SECONDARY) != null) {
            if (x509Certificate.getExtensionValue(OID_PRIMARY) != null) {
                if (x509Certificate.getExtensionValue(OID_SECONDARY) != null) {
                    // Both extensions together are rejected, so exactly one of primary or
                    // secondary must be present.
                    throw new CertificateParsingException(StringDecoder.decode("3A0319011C051A125516020110060117031C181855100D011319061E191B06551319021B13", "wvuuuuvwu"));
                }
                try {
                    return new V1CertificateInfo(x509Certificate);
                } catch (CertificateSyntaxException e) {
                    throw new CertificateParsingException(StringDecoder.decode("221B17141A1057031A5705170405105732342355130E021019041C181B", "wuvvvuwwu"), e);
                }
            } else if (x509Certificate.getExtensionValue(OID_TERTIARY) != null) {
                return new ExtendedCertificateInfo(x509Certificate);
            } else {
                return new BaseCertificateInfo(x509Certificate);
            }
        } else {
            throw new CertificateParsingException(StringDecoder.decode("3B185617020210040114031F191856100F011019051F19180657131A021812", "uwvvvvuwu"));
        }
    }

    public int getSecondFlags() {
        return this.secondFlags;
    }

    public byte[] getSecondSlotData() {
        return this.secondSlotData;
    }

    /**
     * Returns the first slot whose extension has a non-empty value byte array, rendered as hex by
     * CryptoUtils.bytesToHex; for example, firstSlot with an empty array and secondSlot with bytes
     * {0x01, 0xAB} gives index 1 paired with the hex of those two bytes.
     */
    public Pair<Integer, String> getSerialNumber() {
        CertificateExtension extension;
        byte[] valueBytes;
        for (int i = 0; i < 2; i++) {
            // A fresh two-element array is built on each pass only to index the slots by i; that
            // index becomes the pair's first element.
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (!(certificateSlot == null || (extension = certificateSlot.getExtension()) == null || (valueBytes = extension.getValueBytes()) == null)) {
                if (valueBytes.length > 0) {
                    return new Pair<>(Integer.valueOf(i), CryptoUtils.bytesToHex(valueBytes));
                }
            }
        }
        return null;
    }

    public int getFirstFlags() {
        return this.firstFlags;
    }

    /**
     * A slot whose integer value is null is passed over, so with firstSlot giving null and
     * secondSlot giving 3 the result is (1, "3").
     */
    public Pair<Integer, String> getVersionNumber() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                Integer intValue = certificateSlot.getIntValue();
                if (intValue != null) {
                    return new Pair<>(Integer.valueOf(i), intValue.toString());
                }
            }
        }
        return null;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so a slot with an empty issuer
     * string does not stop the search.
     */
    public Pair<Integer, String> getIssuerName() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                String stringValue = certificateSlot.getStringValue();
                if (!TextUtils.isEmpty(stringValue)) {
                    return new Pair<>(Integer.valueOf(i), stringValue);
                }
            }
        }
        return null;
    }

    /**
     * Same first-hit rule over the slot's length value; zero counts as a hit because only null is
     * skipped.
     */
    public Pair<Integer, String> getPathLength() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                Integer lengthValue = certificateSlot.getLengthValue();
                if (lengthValue != null) {
                    return new Pair<>(Integer.valueOf(i), lengthValue.toString());
                }
            }
        }
        return null;
    }

    /**
     * Only the first element of the data's byte list is considered; if that element is null or
     * empty the slot is skipped even when later elements hold bytes.
     */
    public Pair<Integer, String> getKeyIdentifier() {
        ExtensionData data;
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (!(certificateSlot == null || (data = certificateSlot.getData()) == null)) {
                List<byte[]> byteValues = data.getByteValues();
                if (byteValues != null && !byteValues.isEmpty()) {
                    byte[] bArr = byteValues.get(0);
                    if (bArr != null && bArr.length > 0) {
                        return new Pair<>(Integer.valueOf(i), CryptoUtils.bytesToHex(bArr));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks at firstSlot alone: false when it is null, true when it has no usage set, and
     * otherwise true only if usage 7 is absent from the set.
     */
    public boolean isSignatureAllowed() {
        Set<Integer> usageSet;
        CertificateSlot certificateSlot = this.firstSlot;
        return certificateSlot != null && ((usageSet = certificateSlot.getUsageSet()) == null || !usageSet.contains(7));
    }

    /**
     * Reports the numeric type of the first general-name entry as text; getNameValue uses the same
     * selection rule, so for unchanged slots both describe one entry.
     */
    public Pair<Integer, String> getUsageFlag() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                ExtensionData data = certificateSlot.getData();
                if (data != null) {
                    List<GeneralNameEntry> entries = data.getEntries();
                    if (entries != null && !entries.isEmpty()) {
                        return new Pair<>(Integer.valueOf(i), entries.get(0).getTypeInt() + "");
                    }
                }
            }
        }
        return null;
    }

    public Pair<Integer, String> getPolicyOid() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                String policyOidValue = certificateSlot.getPolicyOidValue();
                if (!TextUtils.isEmpty(policyOidValue)) {
                    return new Pair<>(Integer.valueOf(i), policyOidValue);
                }
            }
        }
        return null;
    }

    public Pair<Integer, String> getNameType() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                Integer nameTypeValue = certificateSlot.getNameTypeValue();
                if (nameTypeValue != null) {
                    return new Pair<>(Integer.valueOf(i), nameTypeValue.toString());
                }
            }
        }
        return null;
    }

    public int getThirdFlags() {
        return this.thirdFlags;
    }

    public CertificateSlot getSecondSlot() {
        return this.secondSlot;
    }

    public Pair<Integer, String> getNameValue() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                ExtensionData data = certificateSlot.getData();
                if (data != null) {
                    List<GeneralNameEntry> entries = data.getEntries();
                    if (entries != null && !entries.isEmpty()) {
                        return new Pair<>(Integer.valueOf(i), entries.get(0).getValueString());
                    }
                }
            }
        }
        return null;
    }

    public abstract int getExtensionType();

    public Pair<Integer, String> getPolicyId() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                String policyIdValue = certificateSlot.getPolicyIdValue();
                if (!TextUtils.isEmpty(policyIdValue)) {
                    return new Pair<>(Integer.valueOf(i), policyIdValue);
                }
            }
        }
        return null;
    }

    public Pair<Integer, String> getDigestAlgorithm() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                Integer digestValue = certificateSlot.getDigestValue();
                if (digestValue != null) {
                    return new Pair<>(Integer.valueOf(i), digestValue.toString());
                }
            }
        }
        return null;
    }

    public CertificateSlot getFirstSlot() {
        return this.firstSlot;
    }

    /**
     * Stops at the first slot that has any extension at all, whatever its tag value, so the second
     * slot is never read once the first has an extension.
     */
    public Pair<Integer, String> getKeySize() {
        CertificateExtension extension;
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (!(certificateSlot == null || (extension = certificateSlot.getExtension()) == null)) {
                return new Pair<>(Integer.valueOf(i), extension.getTagValue() + "");
            }
        }
        return null;
    }

    public Pair<Integer, String> getSubjectAlt() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                String subjectAltValue = certificateSlot.getSubjectAltValue();
                if (!TextUtils.isEmpty(subjectAltValue)) {
                    return new Pair<>(Integer.valueOf(i), subjectAltValue);
                }
            }
        }
        return null;
    }

    public byte[] getFirstSlotData() {
        return this.firstSlotData;
    }

    public Pair<Integer, String> getCommonName() {
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (certificateSlot != null) {
                String commonNameValue = certificateSlot.getCommonNameValue();
                if (!TextUtils.isEmpty(commonNameValue)) {
                    return new Pair<>(Integer.valueOf(i), commonNameValue);
                }
            }
        }
        return null;
    }

    /**
     * Same selection as getKeySize, but the text is one of two decoded strings picked by the
     * extension's critical flag.
     */
    public Pair<Integer, String> getBasicConstraintsFlag() {
        CertificateExtension extension;
        for (int i = 0; i < 2; i++) {
            CertificateSlot certificateSlot = new CertificateSlot[]{this.firstSlot, this.secondSlot}[i];
            if (!(certificateSlot == null || (extension = certificateSlot.getExtension()) == null)) {
                return new Pair<>(Integer.valueOf(i), extension.isCritical() ? StringDecoder.decode("46", "vwwuuwvuu") : StringDecoder.decode("46", "wuuvuwvuw"));
            }
        }
        return null;
    }

    public abstract CertificateExtension getExtensionData();
}
