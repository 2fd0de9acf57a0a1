/*
 * Receives the TapCash SDK's card-read callbacks and turns them into a BniResponse for a web
 * promise and a native callback, either of which may be null. On success it parses the card XML
 * and builds transit data only when the first history and the first purse are valid. It then maps
 * each trip to a display row and formats the balance, card number and expiry. SDK errors and
 * unsuccessful reads go to BniCardHandler helpers instead.
 */
package com.dalveren.android.nfc.bni;

import android.content.Context;

import com.renreren.support.service.scheme.ErrorResult;
import com.dalveren.android.nfc.bni.module.BniCallback;
import com.dalveren.android.nfc.bni.protocol.BniCard;
import com.dalveren.android.nfc.bni.protocol.BniCardTrip;
import com.dalveren.android.nfc.bni.protocol.BniResponse;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.internal.WebPromise;

import id.co.braviria.tapcashgo.BniTapcashSDK;
import id.co.braviria.tapcashgo.card.Card;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHCard;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHHistory;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHPurse;
import id.co.braviria.tapcashgo.card.tapcash.TAPCASHTransaction;
import id.co.braviria.tapcashgo.model.CardData;
import id.co.braviria.tapcashgo.transit.TapCashTransitData;
import id.co.braviria.tapcashgo.transit.Trip;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import unnamed.Invoker;

public final class BniCardReader implements BniTapcashSDK.TapcashListener {
    public final Context context;
    public final BniCardHandler handler;
    /**
     * Promise and callback may each be null; each is checked before delivery.
     */
    public final WebPromise<BridgeResult2<BniResponse>> promise;
    public final BniCallback callback;

    public BniCardReader(Context context, BniCardHandler bniCardHandler, WebPromise<BridgeResult2<BniResponse>> webPromise, BniCallback bniCallback) {
        this.context = context;
        this.handler = bniCardHandler;
        this.promise = webPromise;
        this.callback = bniCallback;
    }

    @Override // id.co.braviria.tapcashgo.BniTapcashSDK.TapcashListener
    public final void onError(ErrorResult error) {
        // Reading is stopped before the error is reported to the handler.
        BniTapcashSDK.stopCardReading(this.context);
        BniCardHandler.reportCardResult(this.handler, error, this.promise, this.callback);
    }

    @Override // id.co.braviria.tapcashgo.BniTapcashSDK.TapcashListener
    public final void onSuccess(CardData cardResult) {
        ArrayList<BniCardTrip> list;
        boolean success = false;
        // A null result takes the same failure path as an unsuccessful one and ends in code 11.
        if (cardResult != null && cardResult.isSuccess) {
            success = true;
        }
        if (success) {
            String xml = cardResult.xml;
            TapCashTransitData transitData = null;
            try {
                // Any exception from parsing, or from indexing histories[0] or purses[0] on an
                // empty array, is swallowed and leaves transitData null, so the trips and card
                // fields all come out null instead of failing the read.
                TAPCASHCard card = Card.fromXml(xml);
                TAPCASHHistory history = card.histories[0];
                boolean valid = false;
                // Transit data is built only when both the first history and the first purse are
                // non-null and valid.
                if (history != null && history.valid) {
                    TAPCASHPurse purse = card.purses[0];
                    if (purse != null && purse.valid) {
                        valid = true;
                    }
                    if (valid) {
                        transitData = new TapCashTransitData(card);
                    }
                }
            } catch (Exception ignored) {
            }
            // Without transit data the trip list stays null and is passed to BniCard as null.
            TapCashTransitData.TapCashTrip[] trips = transitData != null ? transitData.trips : null;
            if (trips != null) {
                list = new ArrayList<>(trips.length);
                for (TapCashTransitData.TapCashTrip trip : trips) {
                    // The timestamp is widened to long with no unit change, unlike expiryDate
                    // below, which is multiplied by 1000.
                    Long time = Long.valueOf((long) trip.transaction.timestamp);
                    String description;
                    // Maps each transaction type to a display label. BLACKLIST shows as Credit,
                    // the two top-up types share one label, and the three refund types share
                    // another.
                    if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.PURCHASE) {
                        description = "Purchase";
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.BLACKLIST) {
                        description = "Credit";
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.ATM_TOP_UP || trip.transaction.getType() == TAPCASHTransaction.TransactionType.CASH_TOP_UP) {
                        description = "Direct Top Up";
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.STATEMENT_FEE) {
                        description = "Statement Fee";
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.CARD_UPDATE) {
                        description = "Update Balance";
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.GRACE_PERIODE_FEE) {
                        description = "Grace Period Fee";
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.DISABLE_ATU) {
                        description = "Disable ATU";
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.DISABLE_PURSE) {
                        description = "Disable Purse";
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.ATM_REFUND || trip.transaction.getType() == TAPCASHTransaction.TransactionType.CASH_REFUND || trip.transaction.getType() == TAPCASHTransaction.TransactionType.REFUND_DISABLE_PURSE) {
                        description = "Refund";
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.OTHERS) {
                        // For OTHERS the amount field acts as a sub-code that selects the label;
                        // for example, 66562 gives Card Activation and any unlisted value gives
                        // Unknown.
                        int code = trip.transaction.amount;
                        if (code == 259) {
                            description = "Change MAX Purse";
                        } else if (code == 1026) {
                            description = "Change Expiry";
                        } else if (code == 2049) {
                            description = "Change ATU Interval";
                        } else if (code == 2307) {
                            description = "Change ATU Amount";
                        } else if (code == 6145) {
                            description = "ATU Re-Installment";
                        } else if (code == 9218) {
                            description = "Change ATU Expiry";
                        } else if (code == 65536) {
                            description = "Enable Purse";
                        } else if (code == 66562) {
                            description = "Card Activation";
                        } else if (code == 131072) {
                            description = "ATU Activation";
                        } else {
                            description = "Unknown";
                        }
                    } else {
                        description = "Unknown";
                    }
                    String status;
                    // Only REFUND_DISABLE_PURSE gets a status, while its label above is Refund.
                    if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.REFUND_DISABLE_PURSE) {
                        status = "Disable Purse";
                    } else {
                        status = "";
                    }
                    String amount = "";
                    // No amount is shown for OTHERS, DISABLE_ATU, DISABLE_PURSE or
                    // REFUND_DISABLE_PURSE, so the OTHERS sub-code never appears as money.
                    if (trip.transaction.getType() != TAPCASHTransaction.TransactionType.OTHERS && trip.transaction.getType() != TAPCASHTransaction.TransactionType.DISABLE_ATU && trip.transaction.getType() != TAPCASHTransaction.TransactionType.DISABLE_PURSE && trip.transaction.getType() != TAPCASHTransaction.TransactionType.REFUND_DISABLE_PURSE) {
                        // The sign is dropped: both 5000 and -5000 become 5000. Integer.MIN_VALUE
                        // stays negative because its negation overflows.
                        int value = -trip.transaction.amount;
                        if (value < 0) {
                            value = -value;
                        }
                        // NumberFormat.getInstance() uses the device's default locale, so grouping
                        // separators vary; 5000 shows as "Rp 5,000" under an English locale.
                        amount = Invoker.toStringBuilder("Rp ").append(NumberFormat.getInstance().format(value)).toString();
                    }
                    Trip.TripType tripType;
                    // The trip type is chosen separately from the label. BLACKLIST counts with
                    // top-ups as TOPUPUPDATE, and within OTHERS only amount 66562 becomes
                    // CARDACTIVATION while other sub-codes fall to OTHER.
                    if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.CARD_UPDATE || trip.transaction.getType() == TAPCASHTransaction.TransactionType.BLACKLIST || trip.transaction.getType() == TAPCASHTransaction.TransactionType.CASH_TOP_UP || trip.transaction.getType() == TAPCASHTransaction.TransactionType.ATM_TOP_UP) {
                        tripType = Trip.TripType.TOPUPUPDATE;
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.PURCHASE) {
                        tripType = Trip.TripType.DEDUCT;
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.GRACE_PERIODE_FEE || trip.transaction.getType() == TAPCASHTransaction.TransactionType.STATEMENT_FEE) {
                        tripType = Trip.TripType.FEE;
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.DISABLE_PURSE || trip.transaction.getType() == TAPCASHTransaction.TransactionType.DISABLE_ATU || trip.transaction.getType() == TAPCASHTransaction.TransactionType.REFUND_DISABLE_PURSE) {
                        tripType = Trip.TripType.BANNED;
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.CASH_REFUND || trip.transaction.getType() == TAPCASHTransaction.TransactionType.ATM_REFUND) {
                        tripType = Trip.TripType.REFUND;
                    } else if (trip.transaction.getType() == TAPCASHTransaction.TransactionType.OTHERS && trip.transaction.amount == 66562) {
                        tripType = Trip.TripType.CARDACTIVATION;
                    } else {
                        tripType = Trip.TripType.OTHER;
                    }
                    // The type is sent as its ordinal, so reordering the TripType constants
                    // changes the values delivered.
                    Integer tripTypeOrdinal = tripType.ordinal();
                    list.add(new BniCardTrip(time, description, status, amount, tripTypeOrdinal));
                }
            } else {
                list = null;
            }
            String cardType;
            // Whenever transit data exists the card type is TapCash; the parse below only checks
            // that the first three characters are numeric.
            if (transitData != null) {
                // Fails with NumberFormatException when the card number prefix is not numeric.
                Integer.parseInt(transitData.cardNumber.substring(0, 3));
                cardType = "TapCash";
            } else {
                cardType = null;
            }
            // The balance is formatted with the same "Rp " prefix and default-locale grouping as
            // the trip amounts.
            String balance = transitData != null ? Invoker.toStringBuilder("Rp ").append(NumberFormat.getInstance().format(transitData.balance)).toString() : null;
            // Splits the first 16 characters into four blocks of four, so 1234567812345678 becomes
            // "1234 5678 1234 5678"; a number shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            String cardNumber = transitData != null ? transitData.cardNumber.substring(0, 4) + " " + transitData.cardNumber.substring(4, 8) + " " + transitData.cardNumber.substring(8, 12) + " " + transitData.cardNumber.substring(12, 16) : null;
            // expiryDate is multiplied by 1000, treating it as seconds since the epoch, and
            // formatted in DateFormat.MEDIUM style in the default locale after a label with two
            // trailing spaces.
            String validThru = transitData != null ? Invoker.toStringBuilder("Valid Thru  ").append(DateFormat.getDateInstance(2).format(Long.valueOf(transitData.expiryDate * 1000L))).toString() : null;
            BniCard bniCard = new BniCard(cardType, balance, cardNumber, validThru, list);
            BniResponse bniResponse = new BniResponse(bniCard, null);
            // The promise is resolved before the native callback runs, and either sink is skipped
            // when null.
            WebPromise<BridgeResult2<BniResponse>> webPromise = this.promise;
            if (webPromise != null) {
                webPromise.resolve(BridgeResult2.withData(bniResponse));
            }
            BniCallback bniCallback = this.callback;
            if (bniCallback != null) {
                bniCallback.onResponse(bniResponse);
            }
        } else {
            WebPromise<BridgeResult2<BniResponse>> webPromise2 = this.promise;
            BniCallback bniCallback2 = this.callback;
            // The failure passes code 11 and a fixed message to both sinks through
            // BniCardHandler.deliverResult.
            BniCardHandler.deliverResult(11, "SDK call failed: cardResult not successful", webPromise2, bniCallback2);
        }
        // On both success and failure, reading is stopped after delivery, whereas onError stops it
        // first.
        BniTapcashSDK.stopCardReading(this.context);
    }
}
