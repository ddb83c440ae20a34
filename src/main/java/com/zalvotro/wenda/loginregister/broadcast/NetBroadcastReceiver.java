/*
 * Forwards each received broadcast to every handler in a static list, passing whether any network
 * is connected; handlers stay in the list until unregister removes them.
 */
package com.zalvotro.wenda.loginregister.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvotro.wenda.utils.NetWorkUtil;

import java.util.ArrayList;

public class NetBroadcastReceiver extends BroadcastReceiver {
    private static ArrayList<NetEventHandler> sHandlers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Connectivity is checked once per handler; with no handlers registered nothing happens.
        for(NetEventHandler netEventHandler : sHandlers) {
            netEventHandler.onNetChange(NetWorkUtil.isNetworkConnected(NetWorkUtil.Type.ALL));
        }
    }

    public static void register(NetEventHandler eventHandler) {
        sHandlers.add(eventHandler);
    }

    public static void unregister(NetEventHandler eventHandler) {
        sHandlers.remove(eventHandler);
    }
}
