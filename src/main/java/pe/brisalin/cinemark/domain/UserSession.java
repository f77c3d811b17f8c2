/*
 * Wraps a single user session id, which the constructor sets and the setter can replace
 * afterwards.
 */
package pe.brisalin.cinemark.domain;

public class UserSession {

    private String UserSessionId;

    public UserSession(String userSessionId) {
        UserSessionId = userSessionId;
    }

    public String getUserSessionId() {
        return UserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        UserSessionId = userSessionId;
    }
}
