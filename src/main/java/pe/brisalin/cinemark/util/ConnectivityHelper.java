/*
 * Reports whether an active network exists that is connected or still connecting, asking the
 * system ConnectivityManager.
 */
package pe.brisalin.cinemark.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityHelper {

    public static boolean isConnectedToNetwork(Context context){
        ConnectivityManager conManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(null != conManager){
            NetworkInfo netInfo = conManager.getActiveNetworkInfo();
            // Returns false when there is no active network.
            return  netInfo != null && netInfo.isConnectedOrConnecting();
        }
        return false;
    }
}
