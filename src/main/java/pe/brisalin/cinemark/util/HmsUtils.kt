/*
 * Checks whether Huawei Mobile Services can be used on the device for the given context.
 */
package pe.brisalin.cinemark.util

import android.content.Context
import com.huawei.hms.api.HuaweiApiAvailability
import kotlin.jvm.JvmStatic

object HmsUtils {

    /**
     * JvmStatic lets Java code call HmsUtils.checkHMSServices directly, without going through
     * INSTANCE.
     */
    @JvmStatic
    fun checkHMSServices(context: Context): Boolean {
        val resultCode = HuaweiApiAvailability.getInstance()
            .isHuaweiMobileServicesAvailable(context)

        // 0 means HMS is available
        return if (resultCode == 0) {
            true
        } else {
            false
        }
    }
}
