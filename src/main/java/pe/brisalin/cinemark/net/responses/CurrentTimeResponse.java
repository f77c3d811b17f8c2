/*
 * Holds one time string; with no @SerializedName, Gson matches the key time_now.
 */
package pe.brisalin.cinemark.net.responses;

import com.google.gson.annotations.Expose;

/**
 * Gets current server time.
 */
public class CurrentTimeResponse extends BaseResponse {

    @Expose
    public String time_now;

}
