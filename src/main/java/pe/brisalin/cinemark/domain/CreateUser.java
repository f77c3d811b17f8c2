package pe.brisalin.cinemark.domain;

/**
 * Body of member/create: the new member with a session id and the client id. The capitalised
 * field names are the JSON keys.
 */
public class CreateUser {

    private LoyaltyMember LoyaltyMember;
    private String UserSessionId;
    private String OptionalClientId;

    public CreateUser() {
    }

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

    public String getOptionalClientId() {
        return OptionalClientId;
    }

    public void setOptionalClientId(String optionalClientId) {
        OptionalClientId = optionalClientId;
    }
}
