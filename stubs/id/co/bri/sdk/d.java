// Stand-in for the BRI Brizzi card SDK (id.co.bri.sdk, shrunk names; not served): the SDK's
// session with the bank: its credentials, the login data the bank gave (a; null until a login,
// which needs the bank's server and so never happens here) and the reversal callback (g).
package id.co.bri.sdk;

public class d {
    public final String token;
    public final String consumerSecret;
    public String a;
    public c g;

    public d(String token, String consumerSecret) {
        this.token = token;
        this.consumerSecret = consumerSecret;
    }
}
