/*
 * Holds one concession item as read from JSON with Gson, where each property takes its value from
 * the PascalCase key named in its @SerializedName annotation, so the Kotlin property names can
 * change without breaking parsing. Every property is a var, so an instance can be edited after it
 * is parsed.
 */
package pe.brisalin.cinemark.service.concessions

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the properties typed Any or List<Any> with its generic types: numbers become Double,
 * objects become LinkedTreeMap, and arrays become ArrayList. So "PriceInCents": 1250 gives the Int
 * 1250, while "MaximumVariablePriceInCents": 1500 gives the Double 1500.0, and code reading it
 * must cast. Gson creates the object without calling this constructor, so a key missing from the
 * JSON leaves its property null even though the type is non-null. A missing Boolean or Int key
 * leaves false or 0 instead.
 */
data class ConcessionItem (
        @SerializedName("AlternateItems")
        var alternateItems: List<Any>,
        @SerializedName("CanGetBarcode")
        var canGetBarcode: Boolean,
        @SerializedName("Description")
        var description: String,
        @SerializedName("DescriptionAlt")
        var descriptionAlt: String,
        @SerializedName("DescriptionTranslations")
        var descriptionTranslations: List<Any>,
        @SerializedName("DiscountsAvailable")
        var discountsAvailable: List<Any>,
        @SerializedName("ExtendedDescription")
        var extendedDescription: String,
        @SerializedName("ExtendedDescriptionAlt")
        var extendedDescriptionAlt: String,
        @SerializedName("HOPK")
        var HOPK: String,
        @SerializedName("HeadOfficeItemCode")
        var headOfficeItemCode: String,
        @SerializedName("Id")
        var id: String,
        @SerializedName("IsAvailableForInSeatDelivery")
        var isAvailableForInSeatDelivery: Boolean,
        @SerializedName("IsAvailableForPickupAtCounter")
        var isAvailableForPickupAtCounter: Boolean,
        @SerializedName("IsRecognitionOnly")
        var isRecognitionOnly: Boolean,
        @SerializedName("IsVariablePriceItem")
        var isVariablePriceItem: Boolean,
        @SerializedName("ItemClassCode")
        var itemClassCode: String,
        @SerializedName("LoyaltyDiscountCode")
        var loyaltyDiscountCode: String,
        @SerializedName("MaximumVariablePriceInCents")
        var maximumVariablePriceInCents: Any,
        @SerializedName("MinimumVariablePriceInCents")
        var minimumVariablePriceInCents: Any,
        @SerializedName("ModifierGroups")
        var modifierGroups: List<Any>,
        @SerializedName("PackageChildItems")
        var packageChildItems: List<Any>,
        @SerializedName("PriceInCents")
        var priceInCents: Int,
        @SerializedName("RecognitionExpiryDate")
        var recognitionExpiryDate: Any,
        @SerializedName("RecognitionId")
        var recognitionId: Int,
        @SerializedName("RecognitionMaxQuantity")
        var recognitionMaxQuantity: Int,
        @SerializedName("RecognitionPointsCost")
        var recognitionPointsCost: Int,
        @SerializedName("RecognitionSequenceNumber")
        var recognitionSequenceNumber: Int,
        @SerializedName("RedeemableType")
        var redeemableType: Int,
        @SerializedName("RequiresPickup")
        var requiresPickup: Boolean,
        @SerializedName("RestrictToLoyalty")
        var restrictToLoyalty: Boolean,
        @SerializedName("ShippingMethod")
        var shippingMethod: String,
        @SerializedName("SmartModifiers")
        var smartModifiers: List<Any>,
        @SerializedName("VoucherSaleType")
        var voucherSaleType: String
)
