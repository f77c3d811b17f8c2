/*
 * Reports two boolean flags about a password-recovery lookup: no member found, or no single member
 * identified. Both are false until set, so a reply missing a flag reads as false.
 */
package pe.brisalin.cinemark.net.responses;

/**
 * Response with the status of the recover password process.
 */
public class RecoverPasswordResponse {

    private boolean MemberNotFound;

    private boolean UniqueMemberCannotBeIdentified;

    public boolean isMemberNotFound() {
        return MemberNotFound;
    }

    public void setMemberNotFound(boolean memberNotFound) {
        MemberNotFound = memberNotFound;
    }

    public boolean isUniqueMemberCannotBeIdentified() {
        return UniqueMemberCannotBeIdentified;
    }

    public void setUniqueMemberCannotBeIdentified(boolean uniqueMemberCannotBeIdentified) {
        UniqueMemberCannotBeIdentified = uniqueMemberCannotBeIdentified;
    }

}
