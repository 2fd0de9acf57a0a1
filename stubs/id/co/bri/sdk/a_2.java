// Stand-in for the BRI Brizzi card SDK (id.co.bri.sdk, shrunk names; not served): what a card
// read gives: card number (a), balance (b), perso (c), issuer code (d), status (e), last
// transaction date (f), debit sum (g), pending balance (h) and the transaction history (i).
package id.co.bri.sdk;

import java.util.List;

public class a_2 {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public List<Entry> i;

    /**
     * One transaction of the card's history: merchant id (a), terminal id (b), date (c), time (d),
     * type (e), amount (f), balance before (g) and after (h).
     */
    public static class Entry {
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;
    }
}
