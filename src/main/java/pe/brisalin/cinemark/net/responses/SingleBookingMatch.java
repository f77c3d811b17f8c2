/*
 * Models one booking record as Gson reads it: every field carries @SerializedName with its
 * PascalCase JSON key and @Expose, so each one is included even when Gson skips unannotated
 * fields. Fields can be renamed freely, but the annotation strings must match the keys exactly or
 * the values stay null. Numbers and flags use boxed types, so an absent key gives null rather than
 * 0 or false, and callers must check before unboxing. The getters and setters only read and write
 * the fields; nothing is validated or converted.
 */
package pe.brisalin.cinemark.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleBookingMatch {

    @SerializedName("BookingDate")
    @Expose
    private String bookingDate;
    @SerializedName("BookingId")
    @Expose
    private String bookingId;
    @SerializedName("BookingNotes")
    @Expose
    private String bookingNotes;
    /**
     * An Integer, while bookingId and bookingRef are strings; an absent number is null, and
     * unboxing it throws NullPointerException.
     */
    @SerializedName("BookingNumber")
    @Expose
    private Integer bookingNumber;
    @SerializedName("BookingRef")
    @Expose
    private String bookingRef;
    /**
     * Held as a String, not a flag, so any status text passes through unchanged.
     */
    @SerializedName("CancelledStatus")
    @Expose
    private String cancelledStatus;
    @SerializedName("CinemaId")
    @Expose
    private String cinemaId;
    @SerializedName("CinemaName")
    @Expose
    private String cinemaName;
    /**
     * Stored alongside cinemaName with no fallback logic; callers choose which one to show.
     */
    @SerializedName("CinemaNameAlt")
    @Expose
    private String cinemaNameAlt;
    @SerializedName("ClientId")
    @Expose
    private String clientId;
    /**
     * Email, phone and the name fields are plain strings stored without any checks.
     */
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    /**
     * A boxed Boolean is null when the key is missing, which differs from an explicit false; use
     * Boolean.TRUE.equals(value) to treat null as false.
     */
    @SerializedName("IsConfirmedUnpaidBooking")
    @Expose
    private Boolean isConfirmedUnpaidBooking;
    @SerializedName("IsPaid")
    @Expose
    private Boolean isPaid;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * Typed as Object, so Gson fills it with whatever the JSON holds: a Double for a number, a
     * String, a map, a list or null.
     */
    @SerializedName("LoyaltyPointsCost")
    @Expose
    private Object loyaltyPointsCost;
    /**
     * Stored exactly as received; this class does no masking of its own.
     */
    @SerializedName("MaskedBookingCardNumber")
    @Expose
    private String maskedBookingCardNumber;
    @SerializedName("MemberId")
    @Expose
    private String memberId;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("PickupName")
    @Expose
    private String pickupName;
    /**
     * Kept as the raw integer from the key TotalValueCents, with no scaling applied here; it is
     * null when absent.
     */
    @SerializedName("TotalValueCents")
    @Expose
    private Integer totalValueCents;
    @SerializedName("UserSessionId")
    @Expose
    private String userSessionId;
    /**
     * An Integer, unlike the String userSessionId above; it is null when the key is absent.
     */
    @SerializedName("VistaTransactionId")
    @Expose
    private Integer vistaTransactionId;

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingNotes() {
        return bookingNotes;
    }

    public void setBookingNotes(String bookingNotes) {
        this.bookingNotes = bookingNotes;
    }

    public Integer getBookingNumber() {
        return bookingNumber;
    }

    public void setBookingNumber(Integer bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public String getBookingRef() {
        return bookingRef;
    }

    public void setBookingRef(String bookingRef) {
        this.bookingRef = bookingRef;
    }

    public String getCancelledStatus() {
        return cancelledStatus;
    }

    public void setCancelledStatus(String cancelledStatus) {
        this.cancelledStatus = cancelledStatus;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getCinemaNameAlt() {
        return cinemaNameAlt;
    }

    public void setCinemaNameAlt(String cinemaNameAlt) {
        this.cinemaNameAlt = cinemaNameAlt;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * The accessor names keep the field's is prefix, so bean tools that expect isX for booleans
     * see getIsConfirmedUnpaidBooking instead; Gson reads fields and is unaffected.
     */
    public Boolean getIsConfirmedUnpaidBooking() {
        return isConfirmedUnpaidBooking;
    }

    public void setIsConfirmedUnpaidBooking(Boolean isConfirmedUnpaidBooking) {
        this.isConfirmedUnpaidBooking = isConfirmedUnpaidBooking;
    }

    public Boolean getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(Boolean isPaid) {
        this.isPaid = isPaid;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns the raw Object that Gson produced; cast it only after checking its runtime type.
     */
    public Object getLoyaltyPointsCost() {
        return loyaltyPointsCost;
    }

    public void setLoyaltyPointsCost(Object loyaltyPointsCost) {
        this.loyaltyPointsCost = loyaltyPointsCost;
    }

    public String getMaskedBookingCardNumber() {
        return maskedBookingCardNumber;
    }

    public void setMaskedBookingCardNumber(String maskedBookingCardNumber) {
        this.maskedBookingCardNumber = maskedBookingCardNumber;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPickupName() {
        return pickupName;
    }

    public void setPickupName(String pickupName) {
        this.pickupName = pickupName;
    }

    public Integer getTotalValueCents() {
        return totalValueCents;
    }

    public void setTotalValueCents(Integer totalValueCents) {
        this.totalValueCents = totalValueCents;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public Integer getVistaTransactionId() {
        return vistaTransactionId;
    }

    public void setVistaTransactionId(Integer vistaTransactionId) {
        this.vistaTransactionId = vistaTransactionId;
    }

}
