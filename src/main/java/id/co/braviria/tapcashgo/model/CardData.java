package id.co.braviria.tapcashgo.model;

/**
 * The result of one card reading: whether it succeeded, the card's number, its balance before and
 * after the update, the amount put on it and when the update was made.
 */
public final class CardData {
    public boolean isSuccess;
    public String cardNumber;
    public Integer previousBalance;
    public Integer currentBalance;
    public Integer amount;
    public String transactionTime;
    /** A card-info read (mode 1): the card as XML (Card.fromXml reads it back). */
    public String xml;
}
