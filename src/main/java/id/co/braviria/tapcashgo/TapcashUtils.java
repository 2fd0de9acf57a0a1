/*
 * Stateless helpers for formatting amounts and timestamps, converting between byte arrays and hex
 * strings, reading a 24-bit big-endian integer, and turning a DOM document into indented XML text.
 * Card.fromXml decodes its hex attributes with hexToBytes, and Card.readCard serializes a card
 * with documentToString.
 */
package id.co.braviria.tapcashgo;

import java.io.StringWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public final class TapcashUtils {
    /**
     * Grouping follows the default locale: 15000 becomes "Rp 15.000" under an Indonesian locale
     * and "Rp 15,000" under a US one.
     */
    public static String formatRupiah(int nominal) {
        NumberFormat formatter = NumberFormat.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("Rp ").append(formatter.format(nominal));

        return sb.toString();
    }

    public static String bytesToHex(byte[] data) {
        String s = "";
        for (int i = 0; i < data.length; i++) {
            // Adding 256 to the unsigned value always gives three hex digits, and substring(1)
            // drops the leading "1". Example: 0x0A gives 266, which is "10a", then "0a". Output is
            // lowercase.
            s += Integer.toString(256 + (data[i] & 0xFF), 16).substring(1);
        }

        return s;
    }

    /**
     * Odd-length input gets a leading zero: "abc" becomes "0abc", which gives {0x0a, 0xbc}.
     */
    public static byte[] hexToBytesPadded(String s) {
        int m = 0, n = 0;
        int modCount = s.length() % 2;
        if (modCount > 0) {s = "0" + s;}
        int byteCount = s.length() / 2;
        byte[] b = new byte[byteCount];
        for (int i = 0; i < b.length; i++) {
            m = i * 2;
            n = m + 2;
            int intval = Integer.parseInt(s.substring(m, n), 16);
            // A two-character chunk such as "-f" parses as -15 and is turned into 15 here.
            if (intval < 0) {
                intval = intval * -1;
            }
            // byteValue keeps the low 8 bits, so 0xbc (188) is stored as -68.
            b[i] = new Integer(intval).byteValue();
        }

        return b;
    }

    public static byte[] hexToBytes(String s) {
        int len = s.length();

        // Unlike hexToBytesPadded, odd-length input is rejected instead of padded.
        if (len % 2 != 0) {
            throw new IllegalArgumentException("Bad input string: " + s);
        }

        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }

        return data;
    }

    /**
     * Reads b[offset], b[offset+1] and b[offset+2] as an unsigned big-endian value in the range 0
     * to 16777215. Example: {0x01, 0x02, 0x03} at offset 0 gives 65536 + 512 + 3 = 66051. The
     * length check only requires three bytes in total, not three bytes after offset.
     */
    public static int toInt24(int offset, byte[] b) {
        if (b.length < 3) {
            throw new IllegalArgumentException("length must be less than or equal to b.length");
        }

        long accum = 0;
        long shift = 0;
        for (int ix = 2; ix >= 0; ix--) {
            shift = (long) Math.pow(256, ix);
            accum |= (long) (b[2 - ix + offset] & 0xff) * shift;
        }

        return (int) accum;
    }

    public static String bytesToHexUpper(final byte[] buffer) {
        final StringBuilder sb = new StringBuilder(32);

        for (int i = 0; i < buffer.length; i++) {
            // convert byte to hex
            int intVal = buffer[i];
            // Maps signed bytes to 0 to 255: -1 becomes 255, which is "ff" and then "FF" after
            // toUpperCase.
            if (intVal < 0) intVal += 256;

            String hexString = Integer.toHexString(intVal);

            // make sure the resulting string always consists of 2 chars
            if (intVal < 16) sb.append("0");

            sb.append(hexString);
        }

        return sb.toString().toUpperCase();
    }

    public static String timestamp() {
        // Seventeen digits from year down to milliseconds, followed by three literal zeros, make a
        // 20-character string in the default time zone.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmssSSS'000'");
        Date date = new Date();
        String timestamp = s.format(date);

        return timestamp;
    }

    public static String documentToString(Document doc) throws TransformerException {
        DOMSource domSource = new DOMSource(doc);
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // The indent amount is set through a processor-specific property key; a transformer that
        // ignores it still honours INDENT.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        transformer.setURIResolver(null);
        transformer.transform(domSource, result);

        return writer.getBuffer().toString();
    }
}
