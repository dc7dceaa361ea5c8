/*
 * On each connectivity broadcast, stores the status text from NetworkUtil in the static
 * changestatus. When that text reports no connection, it calls net() on the static Internet
 * callback. That callback is a single static slot, so assigning it replaces any earlier listener.
 */
package com.lornevia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static Internet internet;
    public static String changestatus = "";

    @Override
    public void onReceive(final Context context, final Intent intent) {

        String status = NetworkUtil.getConnectivityStatusString(context);

        System.out.println("---------------------------****************-------------------------" + status);

        // Exact, case-sensitive match against NetworkUtil's disconnected text.
        if (status.equals("Not connected to Internet")) {
            if (context != null) {
                if(internet!=null) {
                    internet.net();
                }
            }
        }

        changestatus = status;
    }

    public interface Internet {
        void net();
    }
}
