/*
 * Carries the member fields a profile update sends, filled one by one through setters before the
 * body goes out. Unlike LoyaltyMember, it has no card number, e-mail, user name, phones,
 * activation flag or expiry, and only the first and last name can be read back.
 */
package pe.brisalin.cinemark.domain;

/**
 * The member fields sent in member/update (UpdateUser). Only what the profile form sets goes out:
 * the membership state is not among them. The capitalised field names are the JSON keys.
 */
public class LoyaltyMemberUpdate {

    /**
     * MemberId has a setter only, so it cannot be read back from this object.
     */
    private String MemberId;
    private String FirstName;
    private String FullName;
    private String LastName;
    private String MemberLogin;
    private String Password;
    private String NationalID;
    private String Suburb;
    private String Gender;
    private String DateOfBirth;
    private String Address1;
    /**
     * Ints not set stay 0 and, being primitives, are still written as 0. A caller must therefore
     * copy the current ClubID, PreferredComplex and MemberLevelId, or the update sends zeros.
     */
    private int ClubID;
    private int PreferredComplex;
    private int MemberLevelId;

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setMemberLogin(String memberLogin) {
        MemberLogin = memberLogin;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setNationalID(String nationalID) {
        NationalID = nationalID;
    }

    public void setSuburb(String suburb) {
        Suburb = suburb;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public void setClubID(int clubID) {
        ClubID = clubID;
    }

    public void setPreferredComplex(int preferredComplex) {
        PreferredComplex = preferredComplex;
    }

    public void setMemberLevelId(int memberLevelId) {
        MemberLevelId = memberLevelId;
    }
}
