/*
 * Pairs a loyalty member update with a user session id, as a plain holder with a getter and a
 * setter for each field.
 */
package pe.brisalin.cinemark.domain;

public class UpdateUser {

    private LoyaltyMemberUpdate LoyaltyMember;
    private String UserSessionId;

    public LoyaltyMemberUpdate getLoyaltyMember() {
        return LoyaltyMember;
    }

    public void setLoyaltyMember(LoyaltyMemberUpdate loyaltyMember) {
        LoyaltyMember = loyaltyMember;
    }

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }
}
