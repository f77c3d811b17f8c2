/*
 * Gson fills this holder from a JSON object with eight fixed upper-case keys, each parsed into its
 * own nested type.
 */
package pe.brisalin.cinemark.service.reports_payu.domain.response

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys only by the SerializedName strings, so a property can be renamed freely,
 * but editing an annotation string breaks the match.
 */
data class AdditionalValues(
    @SerializedName("PM_TAX_ADMINISTRATIVE_FEE")
    var pMTAXADMINISTRATIVEFEE: PMTAXADMINISTRATIVEFEE,
    @SerializedName("PM_TAX_ADMINISTRATIVE_FEE_RETURN_BASE")
    var pMTAXADMINISTRATIVEFEERETURNBASE: PMTAXADMINISTRATIVEFEERETURNBASE,
    @SerializedName("PM_TAX_RETURN_BASE")
    var pMTAXRETURNBASE: PMTAXRETURNBASE,
    @SerializedName("PM_VALUE")
    var pMVALUE: PMVALUE,
    @SerializedName("TX_ADDITIONAL_VALUE")
    var tXADDITIONALVALUE: TXADDITIONALVALUE,
    @SerializedName("TX_ADMINISTRATIVE_FEE")
    var tXADMINISTRATIVEFEE: TXADMINISTRATIVEFEE,
    @SerializedName("TX_TAX")
    var tXTAX: TXTAX,
    @SerializedName("TX_VALUE")
    var tXVALUE: TXVALUE
)
