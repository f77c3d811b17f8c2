package pe.brisalin.cinemark.domain;

/**
 * Holds a LoyaltyMember together with a user session id.
 */
public class UpdateUser {

    private LoyaltyMember LoyaltyMember;
    private String UserSessionId;

    public LoyaltyMember getLoyaltyMember() {
        return LoyaltyMember;
    }

    public void setLoyaltyMember(LoyaltyMember loyaltyMember) {
        LoyaltyMember = loyaltyMember;
    }

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }
}
