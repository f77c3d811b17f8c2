/*
 * Holds one ticket option with its prices in cents, loyalty and package flags and a selected
 * count, and passes it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same sequence of fields in the same order, so the two must always
 * change together. Some fields are not in that sequence and come back at their defaults after a
 * round trip: Quantity, Id, Barcode, PriceCents, SeatAreaCatCode, IsRedemptionTicket, the max
 * quantities, the bin list and the package ticket fields. TicketType reads the package flag, the
 * package content and the Quantity of the first packaged ticket to work out booking fees.
 */
package pe.brisalin.cinemark.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Ticket implements Parcelable {

    /**
     * These public fields can be read and written directly as well as through the accessors below,
     * and all four are carried through the parcel.
     */
    public String Description;
    /**
     * Starts at zero for a new ticket, is restored from the parcel, and clearSelection sets it
     * back to zero.
     */
    public int QuantitySelected = 0;
    public int PriceInCents;
    public int SurchargeAmount;
    /**
     * True for a ticket built with the no-argument constructor; an unparceled ticket takes
     * whatever value was written.
     */
    private boolean showList = true;
    private String AreaCategoryCode;
    private String CinemaId;
    private boolean IsAvailableForLoyaltyMembersOnly;
    private boolean IsPackageTicket;
    private String DescriptionAlt;
    private int DisplaySequence;
    private String HOPK;
    private String LongDescription;
    private String HeadOfficeGroupingCode;
    private boolean IsAvailableAsLoyaltyRecognitionOnly;
    private String LongDescriptionAlt;
    private int LoyaltyQuantityAvailable;
    private int LoyaltyRecognitionId;
    private String PriceGroupCode;
    private int Qty;
    private String ProductCodeForVoucher;
    private int QuantityAvailablePerOrder;
    /**
     * A nested Parcelable written with the same flags. TicketType takes the first entry of its
     * Tickets list to split and rebuild package prices, so a package ticket needs this set with at
     * least one entry.
     */
    private PackageContent PackageContent;
    private ArrayList<String> SalesChannels;
    private String ThirdPartyMembershipName;
    private String TicketTypeCode;
    private int TotalTicketFeeAmountInCents;
    private boolean isChild;
    private String mChair;

    /**
     * Not parceled. For the tickets inside a package content, TicketType uses it as the number of
     * tickets that one package price covers.
     */
    private int Quantity;
    private String SeatAreaCatCode;
    private String Barcode;
    private String Id;
    private boolean IsRedemptionTicket;
    /**
     * Neither max value is written to the parcel, so both read as zero after unparceling until
     * they are set again.
     */
    private int maxQuantityTemp, maxQuantity;
    private ArrayList<String> binesForCards;

    /**
     * Returns PriceCents, which is a separate field from PriceInCents. Nothing here keeps the two
     * in step, and only PriceInCents is parceled.
     */
    public int getPriceCents() {
        return PriceCents;
    }

    public void setPriceCents(int priceCents) {
        PriceCents = priceCents;
    }

    /**
     * The position of a field in the class has no effect on the parcel, which follows only the
     * order of statements in writeToParcel.
     */
    private int PriceCents;
    /**
     * These three package fields are not parceled. They are separate from IsPackageTicket and
     * PackageContent, which are parceled.
     */
    private ArrayList<Ticket> PackageTickets;
    private boolean IsTicketPackage;
    private int PackageId;

    /**
     * Leaves every field at its Java default except showList, which is true, and QuantitySelected,
     * which is 0.
     */
    public Ticket (){
    }

    public ArrayList<String> getBinesForCards() {
        return binesForCards;
    }

    public void setBinesForCards(ArrayList<String> binesForCards) {
        this.binesForCards = binesForCards;
    }

    /**
     * Reads the 29 values in exactly the order writeToParcel writes them. A Parcel stores no field
     * names, so reordering, adding or dropping a read on one side alone shifts every later value
     * into the wrong field.
     */
    protected Ticket(Parcel in) {
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        showList = in.readByte() != 0;
        AreaCategoryCode = in.readString();
        CinemaId = in.readString();
        IsAvailableForLoyaltyMembersOnly = in.readByte() != 0;
        Description = in.readString();
        DescriptionAlt = in.readString();
        DisplaySequence = in.readInt();
        HOPK = in.readString();
        LongDescription = in.readString();
        HeadOfficeGroupingCode = in.readString();
        IsAvailableAsLoyaltyRecognitionOnly = in.readByte() != 0;
        IsPackageTicket = in.readByte() != 0;
        LongDescriptionAlt = in.readString();
        LoyaltyQuantityAvailable = in.readInt();
        LoyaltyRecognitionId = in.readInt();
        PriceGroupCode = in.readString();
        PriceInCents = in.readInt();
        Qty = in.readInt();
        ProductCodeForVoucher = in.readString();
        QuantityAvailablePerOrder = in.readInt();
        // Passing the PackageContent class loader lets the parcel rebuild that nested object.
        PackageContent = in.readParcelable(PackageContent.class.getClassLoader());
        // Pairs with writeStringList in writeToParcel, which is the matching list format.
        SalesChannels = in.createStringArrayList();
        SurchargeAmount = in.readInt();
        ThirdPartyMembershipName = in.readString();
        TicketTypeCode = in.readString();
        TotalTicketFeeAmountInCents = in.readInt();
        QuantitySelected = in.readInt();
        isChild = in.readByte() != 0 ? true : false;
        mChair = in.readString();
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    /**
     * Resets only QuantitySelected; the max quantities and every other field keep their values.
     */
    public void clearSelection(){
        QuantitySelected = 0;
    }

    public int getMaxQuantityTemp() {
        return maxQuantityTemp;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    /**
     * Returns the same int as getMaxQuantityTemp.
     */
    public int isMaxQuantityTemp() {
        return maxQuantityTemp;
    }

    public void setMaxQuantityTemp(int maxQuantityTemp) {
        this.maxQuantityTemp = maxQuantityTemp;
    }

    public boolean isShowList() {
        return showList;
    }

    public void setShowList(boolean showList) {
        this.showList = showList;
    }

    public String getAreaCategoryCode() {
        return AreaCategoryCode;
    }

    public void setAreaCategoryCode(String areaCategoryCode) {
        AreaCategoryCode = areaCategoryCode;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String cinemaId) {
        CinemaId = cinemaId;
    }

    public boolean isAvailableForLoyaltyMembersOnly() {
        return IsAvailableForLoyaltyMembersOnly;
    }

    public void setAvailableForLoyaltyMembersOnly(boolean availableForLoyaltyMembersOnly) {
        IsAvailableForLoyaltyMembersOnly = availableForLoyaltyMembersOnly;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescriptionAlt() {
        return DescriptionAlt;
    }

    public void setDescriptionAlt(String descriptionAlt) {
        DescriptionAlt = descriptionAlt;
    }

    public int getDisplaySequence() {
        return DisplaySequence;
    }

    public void setDisplaySequence(int displaySequence) {
        DisplaySequence = displaySequence;
    }

    public String getHOPK() {
        return HOPK;
    }

    public void setHOPK(String HOPK) {
        this.HOPK = HOPK;
    }

    public String getLongDescription() {
        return LongDescription;
    }

    public void setLongDescription(String longDescription) {
        LongDescription = longDescription;
    }

    public String getHeadOfficeGroupingCode() {
        return HeadOfficeGroupingCode;
    }

    public void setHeadOfficeGroupingCode(String headOfficeGroupingCode) {
        HeadOfficeGroupingCode = headOfficeGroupingCode;
    }

    public boolean isAvailableAsLoyaltyRecognitionOnly() {
        return IsAvailableAsLoyaltyRecognitionOnly;
    }

    public void setAvailableAsLoyaltyRecognitionOnly(boolean availableAsLoyaltyRecognitionOnly) {
        IsAvailableAsLoyaltyRecognitionOnly = availableAsLoyaltyRecognitionOnly;
    }

    public boolean isPackageTicket() {
        return IsPackageTicket;
    }

    public void setPackageTicket(boolean packageTicket) {
        IsPackageTicket = packageTicket;
    }

    public String getLongDescriptionAlt() {
        return LongDescriptionAlt;
    }

    public void setLongDescriptionAlt(String longDescriptionAlt) {
        LongDescriptionAlt = longDescriptionAlt;
    }

    public int getLoyaltyQuantityAvailable() {
        return LoyaltyQuantityAvailable;
    }

    public void setLoyaltyQuantityAvailable(int loyaltyQuantityAvailable) {
        LoyaltyQuantityAvailable = loyaltyQuantityAvailable;
    }

    public int getLoyaltyRecognitionId() {
        return LoyaltyRecognitionId;
    }

    public void setLoyaltyRecognitionId(int loyaltyRecognitionId) {
        LoyaltyRecognitionId = loyaltyRecognitionId;
    }

    public String getPriceGroupCode() {
        return PriceGroupCode;
    }

    public void setPriceGroupCode(String priceGroupCode) {
        PriceGroupCode = priceGroupCode;
    }

    /**
     * Dividing by 100.0 rather than 100 keeps the cents, so 1250 becomes 12.5 instead of 12.
     */
    public double getTicketPrice() {
        return PriceInCents / 100.0;
    }

    public int getPriceInCents() {
        return PriceInCents;
    }

    public void setPriceInCents(int priceInCents) {
        PriceInCents = priceInCents;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public String getProductCodeForVoucher() {
        return ProductCodeForVoucher;
    }

    public void setProductCodeForVoucher(String productCodeForVoucher) {
        ProductCodeForVoucher = productCodeForVoucher;
    }

    public int getQuantityAvailablePerOrder() {
        return QuantityAvailablePerOrder;
    }

    public void setQuantityAvailablePerOrder(int quantityAvailablePerOrder) {
        QuantityAvailablePerOrder = quantityAvailablePerOrder;
    }

    public PackageContent getPackageContent() {
        return PackageContent;
    }

    public void setPackageContent(PackageContent packageContent) {
        PackageContent = packageContent;
    }

    public ArrayList<String> getSalesChannels() {
        return SalesChannels;
    }

    public void setSalesChannels(ArrayList<String> salesChannels) {
        SalesChannels = salesChannels;
    }

    public int getSurchargeAmount() {
        return SurchargeAmount;
    }

    public void setSurchargeAmount(int surchargeAmount) {
        SurchargeAmount = surchargeAmount;
    }

    public String getThirdPartyMembershipName() {
        return ThirdPartyMembershipName;
    }

    public void setThirdPartyMembershipName(String thirdPartyMembershipName) {
        ThirdPartyMembershipName = thirdPartyMembershipName;
    }

    public String getTicketTypeCode() {
        return TicketTypeCode;
    }

    public void setTicketTypeCode(String ticketTypeCode) {
        TicketTypeCode = ticketTypeCode;
    }

    public int getTotalTicketFeeAmountInCents() {
        return TotalTicketFeeAmountInCents;
    }

    public void setTotalTicketFeeAmountInCents(int totalTicketFeeAmountInCents) {
        TotalTicketFeeAmountInCents = totalTicketFeeAmountInCents;
    }

    public int getQuantitySelected() {
        return QuantitySelected;
    }

    public void setQuantitySelected(int quantitySelected) {
        QuantitySelected = quantitySelected;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    public String getmChair() {
        return mChair;
    }

    public void setmChair(String mChair) {
        this.mChair = mChair;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBarCode() {
        return Barcode;
    }

    public void setBarCode(String barCode) {
        Barcode = barCode;
    }

    public String getSeatAreaCatCode() {
        return SeatAreaCatCode;
    }

    public void setSeatAreaCatCode(String seatAreaCatCode) {
        SeatAreaCatCode = seatAreaCatCode;
    }

    public boolean isRedemptionTicket() {
        return IsRedemptionTicket;
    }

    public void setRedemptionTicket(boolean redemptionTicket) {
        IsRedemptionTicket = redemptionTicket;
    }

    public ArrayList<Ticket> getPackageTickets() {
        return PackageTickets;
    }

    public void setPackageTickets(ArrayList<Ticket> packageTickets) {
        PackageTickets = packageTickets;
    }

    public boolean isTicketPackage() {
        return IsTicketPackage;
    }

    public void setTicketPackage(boolean ticketPackage) {
        IsTicketPackage = ticketPackage;
    }

    public int getPackageId() {
        return PackageId;
    }

    public void setPackageId(int packageId) {
        PackageId = packageId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 29 values, from showList to mChair, in the same order as the reads in the Parcel
        // constructor; any change here needs the matching change there.
        dest.writeByte((byte) (showList ? 1 : 0));
        dest.writeString(AreaCategoryCode);
        dest.writeString(CinemaId);
        dest.writeByte((byte) (IsAvailableForLoyaltyMembersOnly ? 1 : 0));
        dest.writeString(Description);
        dest.writeString(DescriptionAlt);
        dest.writeInt(DisplaySequence);
        dest.writeString(HOPK);
        dest.writeString(LongDescription);
        dest.writeString(HeadOfficeGroupingCode);
        dest.writeByte((byte) (IsAvailableAsLoyaltyRecognitionOnly ? 1 : 0));
        dest.writeByte((byte) (IsPackageTicket ? 1 : 0));
        dest.writeString(LongDescriptionAlt);
        dest.writeInt(LoyaltyQuantityAvailable);
        dest.writeInt(LoyaltyRecognitionId);
        dest.writeString(PriceGroupCode);
        dest.writeInt(PriceInCents);
        dest.writeInt(Qty);
        dest.writeString(ProductCodeForVoucher);
        dest.writeInt(QuantityAvailablePerOrder);
        // The nested object writes itself with the same flags and is read back with
        // readParcelable.
        dest.writeParcelable(PackageContent, flags);
        dest.writeStringList(SalesChannels);
        dest.writeInt(SurchargeAmount);
        dest.writeString(ThirdPartyMembershipName);
        dest.writeString(TicketTypeCode);
        dest.writeInt(TotalTicketFeeAmountInCents);
        dest.writeInt(QuantitySelected);
        dest.writeByte((byte) (isChild ? 1 : 0));
        dest.writeString(mChair);
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds Ticket objects from
     * a parcel.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which holds the read order.
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            // Builds a typed array, for example when a Ticket array is read from a parcel; every
            // slot starts as null.
            return new Ticket[size];
        }
    };
}
