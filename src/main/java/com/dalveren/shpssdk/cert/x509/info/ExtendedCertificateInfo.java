/*
 * Extends the base reader by parsing one more extension, named by a decoded OID, into an
 * ExtensionSet and storing each entry's payload by its kind: kinds 0 and 4 as strings, 5 as a
 * SubjectInfo, 6 as raw bytes. The superclass constructor runs first, then getExtensionSet
 * supplies the set and the loop fills the four fields. The getters return those fields as they
 * are, null when no entry of that kind appeared.
 */
package com.dalveren.shpssdk.cert.x509.info;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.risk.cert.data.ExtensionNode;
import com.dalveren.shpssdk.risk.cert.data.ExtensionEntry;
import com.dalveren.shpssdk.risk.cert.data.ExtensionPayload;
import com.dalveren.shpssdk.risk.cert.data.ExtensionSet;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Iterator;

public class ExtendedCertificateInfo extends BaseCertificateInfo {
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;
    private static final int TYPE_ZERO = 0;
    private byte[] keyData;
    private String primaryValue;
    private String secondaryValue;
    private SubjectInfo subInfo;

    public ExtendedCertificateInfo(X509Certificate x509Certificate) throws CertificateParsingException {
        super(x509Certificate);
        // A later entry of the same kind overwrites an earlier one, since each branch assigns
        // without checking.
        Iterator<ExtensionNode> it = getExtensionSet(x509Certificate).iterator();
        while (it.hasNext()) {
            ExtensionNode next = it.next();
            if (next instanceof ExtensionEntry) {
                ExtensionEntry extensionEntry = (ExtensionEntry) next;
                int kind = extensionEntry.getKind();
                ExtensionPayload payload = extensionEntry.getNode().getPayload();
                if (kind != 0) {
                    if (kind == 4) {
                        this.secondaryValue = ExtensionValueReader.readString(payload);
                    } else if (kind == 5) {
                        this.subInfo = new SubjectInfo(payload);
                    } else if (kind == 6) {
                        this.keyData = ExtensionValueReader.readBytes(payload);
                    } else {
                        // Any kind other than 0, 4, 5 or 6 aborts construction, with the kind
                        // number appended to the message.
                        throw new CertificateParsingException(StringDecoder.decode("1C1801161A1E13570314115719194D57", "uvwwvwwww") + kind);
                    }
                } else {
                    this.primaryValue = ExtensionValueReader.readString(payload);
                }
            } else {
                // Only ExtensionEntry nodes are accepted; the class name of any other node goes
                // into the error.
                throw new CertificateParsingException(StringDecoder.decode("300F061014021012570116111212125519151F1215015B561319021B1356", "uwvuwvuvw") + next.getClass().getName());
            }
        }
    }

    public String getPrimaryValue() {
        return this.primaryValue;
    }

    public byte[] getKeyData() {
        return this.keyData;
    }

    public SubjectInfo getSubInfo() {
        return this.subInfo;
    }

    public String getSecondaryValue() {
        return this.secondaryValue;
    }

    public ExtensionSet getExtensionSet(X509Certificate x509Certificate) throws CertificateParsingException {
        byte[] extensionValue = x509Certificate.getExtensionValue(StringDecoder.decode("46594459435B46584159465945464359474459445945465B40", "wwwwuuwvu"));
        // Fails when the extension is absent or empty rather than yielding an empty set, so an
        // object is built only from a certificate that carries it.
        if (extensionValue == null || extensionValue.length == 0) {
            throw new CertificateParsingException(StringDecoder.decode("311F12561B190155131C181256100E01101B061F191855011C011D55393F3255475B465B435847584158445B47464058474458465B47465841", "uvvvuvuuu"));
        }
        return ExtensionValueReader.readExtensionSet(extensionValue);
    }
}
