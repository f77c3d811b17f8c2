package pe.brisalin.cinemark.domain;

/**
 * Body of member/replacecard: the member and the number of the card that replaces the lost one.
 * The capitalised field names are the JSON keys.
 */
public class ReplaceCard {

    private String MemberId;
    private String NewCardNumber;

    public ReplaceCard(String memberId, String newCardNumber) {
        MemberId = memberId;
        NewCardNumber = newCardNumber;
    }
}
