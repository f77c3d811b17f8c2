/*
 * Gson maps the JSON key value onto mListSessions, a list of Session objects; renaming the field
 * is safe, but changing the annotation string breaks that mapping.
 */
package pe.brisalin.cinemark.net.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import pe.brisalin.cinemark.domain.Session;

public class SessionsResponse {

    @SerializedName("value")
    private ArrayList<Session> mListSessions;

    public ArrayList<Session> getmListSessions() {
        return mListSessions;
    }

    public void setmListSessions(ArrayList<Session> listSessions) {
        this.mListSessions = listSessions;
    }

}
