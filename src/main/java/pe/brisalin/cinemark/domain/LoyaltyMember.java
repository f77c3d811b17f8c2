/*
 * Holds a loyalty member's profile as plain fields: strings for identity, contact and address
 * data, ints for the club, complex and level ids, and a flag for activation. It has no parcel
 * support and no checks. Each setter stores exactly what it is given, and nothing keeps the name
 * fields consistent with one another.
 */
package pe.brisalin.cinemark.domain;

/**
 * A Vista loyalty member: read from "LoyaltyMember" of member/validate, and sent in
 * member/create (CreateUser). The capitalised field names are the
 * JSON keys. ExpiryDate is public because callers read the field as well as getExpiryDate(); its
 * only digits must be the expiry time in epoch seconds.
 */
public class LoyaltyMember {

    private String MemberId;
    /**
     * FullName is not derived from FirstName and LastName; after changing either, a caller must
     * also set FullName or the three disagree.
     */
    private String FirstName;
    /**
     * FullName and MemberLogin have setters but no getters, so their values are only sent and are
     * never read back through this class.
     */
    private String FullName;
    private String LastName;
    private String CardNumber;
    private String Email;
    private String UserName;
    private String MemberLogin;
    private String Password;
    private String MobilePhone;
    private String HomePhone;
    private String NationalID;
    private String Suburb;
    private String Gender;
    private String DateOfBirth;
    private String Address1;
    /**
     * These ints are 0 when never set or when the key is missing from the reply, so 0 cannot be
     * told apart from an absent id.
     */
    private int ClubID;
    private int PreferredComplex;
    private int MemberLevelId;
    /**
     * No setter exists; the flag is false unless filled from parsed JSON.
     */
    private boolean MembershipActivated;
    public String ExpiryDate;

    public LoyaltyMember() {
    }

    /**
     * Fills only the name and card fields; every other string stays null, the ints 0 and the flag
     * false until set.
     */
    public LoyaltyMember(String firstName, String fullName, String lastName, String cardNumber) {
        FirstName = firstName;
        FullName = fullName;
        LastName = lastName;
        CardNumber = cardNumber;
    }

    public String getMemberId() {
        return MemberId;
    }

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

    public String getCardNumber() {
        return CardNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setMemberLogin(String memberLogin) {
        MemberLogin = memberLogin;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    public void setHomePhone(String homePhone) {
        HomePhone = homePhone;
    }

    public String getNationalID() {
        return NationalID;
    }

    public void setNationalID(String nationalID) {
        NationalID = nationalID;
    }

    public String getSuburb() {
        return Suburb;
    }

    public void setSuburb(String suburb) {
        Suburb = suburb;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public int getClubID() {
        return ClubID;
    }

    public void setClubID(int clubID) {
        ClubID = clubID;
    }

    public int getPreferredComplex() {
        return PreferredComplex;
    }

    public void setPreferredComplex(int preferredComplex) {
        PreferredComplex = preferredComplex;
    }

    public int getMemberLevelId() {
        return MemberLevelId;
    }

    public void setMemberLevelId(int memberLevelId) {
        MemberLevelId = memberLevelId;
    }

    public boolean isMembershipActivated() {
        return MembershipActivated;
    }

    /**
     * Returns the raw text; no parsing into a time happens in this class.
     */
    public String getExpiryDate() {
        return ExpiryDate;
    }
}
