// Stand-in for the EMV-NFC-Paycard library (com.github.devnied.emvnfccard 3.0.1; its jar can't be
// resolved here: its parent pom is not served): reads a payment card's number and expiry date
// through an IProvider, as EMV lays them out. It selects the payment environment (PPSE for a
// contactless card, PSE otherwise), tries each application it lists and then the known schemes'
// applications, and for each: SELECT, GET PROCESSING OPTIONS (the PDOL filled with the terminal's
// qualifiers, today's date and a random number, zeros elsewhere), then the records that the AFL
// names, until a card number is found. Transactions and CPLC are not read.
package com.github.devnied.emvnfccard.parser;

import com.github.devnied.emvnfccard.enums.EmvCardScheme;
import com.github.devnied.emvnfccard.exception.CommunicationException;
import com.github.devnied.emvnfccard.model.EmvCard;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmvTemplate {

    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes();
    private static final byte[] PSE = "1PAY.SYS.DDF01".getBytes();

    private final IProvider provider;
    private final Config config;

    private EmvTemplate(IProvider provider, Config config) {
        this.provider = provider;
        this.config = config;
    }

    public IProvider getProvider() {
        return provider;
    }

    public Config getConfig() {
        return config;
    }

    public EmvCard readEmvCard() throws CommunicationException {
        EmvCard card = new EmvCard();
        if (config.readAt) {
            card.setAt(provider.getAt());
        }
        List<byte[]> aids = readApplicationIds(config.contactLess ? PPSE : PSE);
        for (EmvCardScheme scheme : EmvCardScheme.values()) {
            for (String aid : scheme.getAid()) {
                aids.add(hexToBytes(aid));
            }
        }
        for (byte[] aid : aids) {
            if (readApplication(card, aid)) {
                break;
            }
            if (!config.readAllAids && card.getAid() != null) {
                break;
            }
        }
        return card;
    }

    /** The application ids (tag 4F) that the payment environment lists; empty when it has none. */
    private List<byte[]> readApplicationIds(byte[] environment) throws CommunicationException {
        List<byte[]> aids = new ArrayList<>();
        byte[] answer = provider.transceive(select(environment));
        if (isSuccess(answer)) {
            findAll(answer, 0, answer.length - 2, 0x4F, aids);
        }
        return aids;
    }

    /** Reads one application; true when it gave the card number. */
    private boolean readApplication(EmvCard card, byte[] aid) throws CommunicationException {
        byte[] selected = provider.transceive(select(aid));
        if (!isSuccess(selected)) {
            return false;
        }
        byte[] selectedAid = find(selected, 0, selected.length - 2, 0x84);
        String aidHex = bytesToHex(selectedAid != null ? selectedAid : aid);
        card.setAid(aidHex);
        card.setType(EmvCardScheme.getCardTypeByAid(aidHex));

        byte[] pdol = find(selected, 0, selected.length - 2, 0x9F38);
        byte[] gpo = provider.transceive(getProcessingOptions(pdol));
        if (!isSuccess(gpo)) {
            return false;
        }
        if (readCardData(card, gpo)) {
            return true;
        }
        byte[] afl = find(gpo, 0, gpo.length - 2, 0x94);
        if (afl == null && gpo.length > 4 && (gpo[0] & 0xFF) == 0x80) {
            // Format 1: the template 80 holds the AIP (2 bytes) and then the AFL.
            int[] header = readLength(gpo, 1);
            int start = header[1] + 2;
            int end = header[1] + header[0];
            if (end > start) {
                afl = new byte[end - start];
                System.arraycopy(gpo, start, afl, 0, afl.length);
            }
        }
        if (afl == null) {
            return false;
        }
        for (int i = 0; i + 3 < afl.length; i += 4) {
            int sfi = (afl[i] & 0xFF) >> 3;
            for (int record = afl[i + 1] & 0xFF; record <= (afl[i + 2] & 0xFF); record++) {
                byte[] answer = provider.transceive(new byte[] {
                    0x00, (byte) 0xB2, (byte) record, (byte) ((sfi << 3) | 4), 0x00});
                if (isSuccess(answer) && readCardData(card, answer)) {
                    return true;
                }
            }
        }
        return card.getCardNumber() != null;
    }

    /** Takes the card number and expiry date from a card answer; true once both are known. */
    private boolean readCardData(EmvCard card, byte[] answer) {
        int end = answer.length - 2;
        byte[] pan = find(answer, 0, end, 0x5A);
        byte[] expiry = find(answer, 0, end, 0x5F24);
        byte[] track2 = find(answer, 0, end, 0x57);
        if (track2 == null) {
            track2 = find(answer, 0, end, 0x9F6B);
        }
        if (pan != null && card.getCardNumber() == null) {
            card.setCardNumber(trimPadding(bytesToHex(pan)));
        }
        if (expiry != null && card.getExpireDate() == null) {
            card.setExpireDate(parseDate(bytesToHex(expiry), "yyMMdd"));
        }
        if (track2 != null) {
            String data = bytesToHex(track2);
            int separator = data.indexOf('D');
            if (separator > 0) {
                if (card.getCardNumber() == null) {
                    card.setCardNumber(data.substring(0, separator));
                }
                if (card.getExpireDate() == null && data.length() >= separator + 5) {
                    card.setExpireDate(parseDate(data.substring(separator + 1, separator + 5), "yyMM"));
                }
            }
        }
        return card.getCardNumber() != null && card.getExpireDate() != null;
    }

    private static byte[] select(byte[] name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0xA4);
        out.write(0x04);
        out.write(0x00);
        out.write(name.length);
        out.write(name, 0, name.length);
        out.write(0x00);
        return out.toByteArray();
    }

    /** GET PROCESSING OPTIONS with the PDOL's data objects filled (template 83). */
    private static byte[] getProcessingOptions(byte[] pdol) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (pdol != null) {
            int i = 0;
            while (i < pdol.length) {
                int tag = pdol[i++] & 0xFF;
                if ((tag & 0x1F) == 0x1F) {
                    while (i < pdol.length) {
                        int next = pdol[i++] & 0xFF;
                        tag = (tag << 8) | next;
                        if ((next & 0x80) == 0) {
                            break;
                        }
                    }
                }
                if (i >= pdol.length) {
                    break;
                }
                int length = pdol[i++] & 0xFF;
                byte[] value = terminalValue(tag, length);
                data.write(value, 0, value.length);
            }
        }
        byte[] body = data.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x80);
        out.write(0xA8);
        out.write(0x00);
        out.write(0x00);
        out.write(body.length + 2);
        out.write(0x83);
        out.write(body.length);
        out.write(body, 0, body.length);
        out.write(0x00);
        return out.toByteArray();
    }

    /** The terminal's value for one PDOL entry, length bytes long. */
    private static byte[] terminalValue(int tag, int length) {
        byte[] value = new byte[length];
        byte[] source = null;
        if (tag == 0x9F66) {
            // Terminal transaction qualifiers: contactless EMV and magstripe modes, online capable.
            source = new byte[] {(byte) 0xF0, 0x20, 0x40, 0x00};
        } else if (tag == 0x9A) {
            source = hexToBytes(new SimpleDateFormat("yyMMdd", Locale.US).format(new Date()));
        } else if (tag == 0x9F37) {
            source = new byte[length];
            new SecureRandom().nextBytes(source);
        }
        if (source != null) {
            System.arraycopy(source, 0, value, 0, Math.min(length, source.length));
        }
        return value;
    }

    private static boolean isSuccess(byte[] answer) {
        return answer != null && answer.length >= 2
            && (answer[answer.length - 2] & 0xFF) == 0x90 && answer[answer.length - 1] == 0x00;
    }

    /** The value of the first data object with the tag, searching nested templates too. */
    private static byte[] find(byte[] data, int start, int end, int wanted) {
        List<byte[]> found = new ArrayList<>();
        findAll(data, start, end, wanted, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void findAll(byte[] data, int start, int end, int wanted, List<byte[]> found) {
        int i = start;
        while (i < end) {
            int first = data[i] & 0xFF;
            if (first == 0x00 || first == 0xFF) {
                i++;
                continue;
            }
            int tag = first;
            i++;
            if ((first & 0x1F) == 0x1F) {
                while (i < end) {
                    int next = data[i++] & 0xFF;
                    tag = (tag << 8) | next;
                    if ((next & 0x80) == 0) {
                        break;
                    }
                }
            }
            if (i >= end) {
                return;
            }
            int[] length = readLength(data, i);
            int valueStart = length[1];
            int valueEnd = valueStart + length[0];
            if (length[0] < 0 || valueEnd > end) {
                return;
            }
            if (tag == wanted) {
                byte[] value = new byte[length[0]];
                System.arraycopy(data, valueStart, value, 0, value.length);
                found.add(value);
            } else if ((first & 0x20) != 0) {
                findAll(data, valueStart, valueEnd, wanted, found);
            }
            i = valueEnd;
        }
    }

    /** {length, offset of the value} of the BER length at offset. */
    private static int[] readLength(byte[] data, int offset) {
        int first = data[offset] & 0xFF;
        if (first < 0x80) {
            return new int[] {first, offset + 1};
        }
        int count = first & 0x7F;
        int length = 0;
        for (int k = 1; k <= count && offset + k < data.length; k++) {
            length = (length << 8) | (data[offset + k] & 0xFF);
        }
        return new int[] {count > 3 ? -1 : length, offset + 1 + count};
    }

    private static Date parseDate(String text, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String trimPadding(String pan) {
        int end = pan.length();
        while (end > 0 && pan.charAt(end - 1) == 'F') {
            end--;
        }
        return pan.substring(0, end);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    private static byte[] hexToBytes(String hex) {
        String clean = hex.replace(" ", "");
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static class Builder {
        private IProvider provider;
        private Config config;

        public Builder setProvider(IProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder setConfig(Config config) {
            this.config = config;
            return this;
        }

        public EmvTemplate build() {
            if (provider == null) {
                throw new IllegalArgumentException("Provider may not be null.");
            }
            return new EmvTemplate(provider, config != null ? config : new Config());
        }
    }

    /**
     * What to read. readTransactions, readCplc and removeDefaultParsers are kept but change
     * nothing: this stand-in reads neither transactions nor CPLC and has no other parsers.
     */
    public static class Config {
        public boolean contactLess = true;
        public boolean readTransactions = true;
        public boolean readAllAids = true;
        public boolean readAt = true;
        public boolean readCplc = false;
        public boolean removeDefaultParsers = false;

        public Config setContactLess(boolean contactLess) {
            this.contactLess = contactLess;
            return this;
        }

        public Config setReadTransactions(boolean readTransactions) {
            this.readTransactions = readTransactions;
            return this;
        }

        public Config setReadAllAids(boolean readAllAids) {
            this.readAllAids = readAllAids;
            return this;
        }

        public Config setReadAt(boolean readAt) {
            this.readAt = readAt;
            return this;
        }

        public Config setReadCplc(boolean readCplc) {
            this.readCplc = readCplc;
            return this;
        }

        public Config setRemoveDefaultParsers(boolean removeDefaultParsers) {
            this.removeDefaultParsers = removeDefaultParsers;
            return this;
        }
    }
}
