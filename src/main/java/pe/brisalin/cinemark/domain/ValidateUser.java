/*
 * Carries a member login, a password, a session id and a return-member flag, plus a fixed client
 * identifier that both constructors set. The second constructor fills all of these at once, while
 * the first sets only the identifier and leaves the others to the setters.
 */
package pe.brisalin.cinemark.domain;

public class ValidateUser {

    /**
     * Has no getter or setter; both constructors assign it the same fixed string.
     */
    private String OptionalClientId;
    private String MemberLogin;
    private String MemberPassword;
    /**
     * Unlike the other fields, this one is public, so it can be set directly as well as through
     * setUserSessionId.
     */
    public String UserSessionId;
    private boolean ReturnMember;


    public ValidateUser() {
        this.OptionalClientId = "203.0.113.125";
    }

    public ValidateUser(String userSessionId, String memberPassword, String memberLogin, boolean returnMember) {
        UserSessionId = userSessionId;
        MemberPassword = memberPassword;
        MemberLogin = memberLogin;
        this.OptionalClientId = "203.0.113.125";
        ReturnMember = returnMember;
    }

    public String getMemberPassword() {
        return MemberPassword;
    }

    public void setMemberPassword(String memberPassword) {
        MemberPassword = memberPassword;
    }

    public String getMemberLogin() {
        return MemberLogin;
    }

    public void setMemberLogin(String memberLogin) {
        MemberLogin = memberLogin;
    }

    public boolean getReturnMember() {
        return ReturnMember;
    }

    public void setReturnMember(boolean returnMember) {
        ReturnMember = returnMember;
    }

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }
}
