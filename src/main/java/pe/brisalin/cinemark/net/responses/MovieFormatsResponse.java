/*
 * Gson maps the JSON key value onto mFormatList; there is no setter, so only reflection fills the
 * list.
 */
package pe.brisalin.cinemark.net.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.MovieFormat;

public class MovieFormatsResponse {

    @SerializedName("value")
    private ArrayList<MovieFormat> mFormatList;

    public ArrayList<MovieFormat> getmFormatList() {
        return mFormatList;
    }
}
