// Stand-in for the BNI TapCash SDK's trip kinds (the SDK is served by no registry); the web page
// receives their ordinals.
package id.co.braviria.tapcashgo.transit;

public class Trip {
    public enum TripType {
        TOPUPUPDATE, DEDUCT, FEE, BANNED, REFUND, CARDACTIVATION, OTHER
    }
}
