/*
 * Gson-mapped quantity bounds, read as integers from MaximumAvailable and MinimumRequired.
 */
package pe.brisalin.cinemark.service.concessions

import com.google.gson.annotations.SerializedName

data class QuantityRange (

    @SerializedName("MaximumAvailable")
    var maximumAvailable: Int,
    @SerializedName("MinimumRequired")
    var minimumRequired: Int
)
