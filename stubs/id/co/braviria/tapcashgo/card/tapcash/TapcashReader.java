// Stand-in for the BNI TapCash SDK's card reader (the SDK is served by no registry): plain CEPAS
// style reads over IsoDep (command 90 32, purse id, file id; status 90 00 or 91 00 ends a good
// answer). A balance update needs the bank's server and the card keys, which are the SDK's own:
// readAll ends with the SDK's time-out error TAPCASH02.
package id.co.braviria.tapcashgo.card.tapcash;

import android.nfc.tech.IsoDep;

import com.chinanetcenter.wcs.android.network.ResultPair;

import java.io.IOException;
import java.util.Arrays;

public class TapcashReader {
    private static final int RECORD_SIZE = 16;
    private final IsoDep isoDep;
    private byte purseId = 3;

    public TapcashReader(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    /** The first purse (3 down to 0) that the card answers for; later reads use it. */
    public int readPurseId() throws IOException, TapcashException {
        for (int id = 3; id >= 0; id--) {
            purseId = (byte) id;
            if (readFile((byte) 0, null) != null) {
                return id;
            }
        }
        throw new TapcashException("No purse found");
    }

    /** One file of the chosen purse (0: the purse, 1: its log), or null when the card refuses it. */
    public byte[] readFile(byte fileId, byte[] data) throws IOException {
        int length = data == null ? 0 : data.length;
        byte[] command = new byte[length == 0 ? 5 : 6 + length];
        command[0] = (byte) 0x90;
        command[1] = 0x32;
        command[2] = purseId;
        command[3] = fileId;
        if (length > 0) {
            command[4] = (byte) length;
            System.arraycopy(data, 0, command, 5, length);
        }
        byte[] answer = isoDep.transceive(command);
        int n = answer.length;
        if (n < 2 || (answer[n - 2] != (byte) 0x90 && answer[n - 2] != (byte) 0x91) || answer[n - 1] != 0) {
            return null;
        }
        return Arrays.copyOf(answer, n - 2);
    }

    /** The purse's last recordCount transactions, 16 bytes each. */
    public TAPCASHHistory readHistory(int recordCount) throws IOException {
        byte[] log = readFile((byte) 1, new byte[] {0, (byte) (recordCount * RECORD_SIZE)});
        if (log == null) {
            return new TAPCASHHistory(purseId, "No history found");
        }
        TAPCASHTransaction[] transactions = new TAPCASHTransaction[log.length / RECORD_SIZE];
        for (int i = 0; i < transactions.length; i++) {
            transactions[i] = new TAPCASHTransaction(Arrays.copyOfRange(log, i * RECORD_SIZE, (i + 1) * RECORD_SIZE));
        }
        return new TAPCASHHistory(purseId, transactions);
    }

    public ResultPair readAll() throws Exception {
        throw new Exception("TAPCASH02");
    }
}
