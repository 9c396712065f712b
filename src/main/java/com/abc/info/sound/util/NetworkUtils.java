/*
 * Reports the active network as one of three int codes and turns that code into a short status
 * text. getConnectionDescription takes its input from getConnectionType.
 */
package com.abc.info.sound.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * These codes are public and not final, so other code can reassign them. Both methods compare
     * against the current field values.
     */
    public static int TYPE_WIFI = 1;

    public static int TYPE_MOBILE = 2;

    public static int TYPE_NONE = 0;

    public static int getConnectionType(Context context) {

        int result = TYPE_NONE; 

        ConnectivityManager cm = (ConnectivityManager) context

        .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means no active network, which maps to TYPE_NONE. An active network of any
        // other type, such as ethernet, also leaves the result at TYPE_NONE.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if(activeNetwork != null) {

            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

                result = TYPE_WIFI;

            } else if (activeNetwork.getType()==

            ConnectivityManager.TYPE_MOBILE) {

                result = TYPE_MOBILE;

            }

             } else {

                 result = TYPE_NONE;

        }
        return result;

}
    public static String getConnectionDescription(Context context) {

        // Each of the three codes maps to its own message. The initial null is returned only when
        // the code matches none of them.
        int conn = getConnectionType(context);

        String status = null;

        if (conn == NetworkUtils.TYPE_WIFI) {

            status = "Wifi enabled";

        } else if (conn == NetworkUtils.TYPE_MOBILE) {

            status = "Mobile data enabled";

        } else if (conn == NetworkUtils.TYPE_NONE) {

            status = "Not connected to Internet";

        }
        return status;

    }
    }
