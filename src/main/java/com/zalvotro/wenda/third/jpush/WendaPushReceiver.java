/*
 * Routes JPush broadcasts by action. For a custom message, the extras JSON is read, and a "type"
 * of 1 turns its "data" into an ad shown in a dialog activity. For a received notification, a
 * "type" of 2 gives a WendaNotification. When one of the app's own activities is on top, it may be
 * swapped for a heads-up banner, and a NEW_NOTIFICATION broadcast tells the screens to refresh.
 * Opening a notification parses the same extras and starts either the welcome screen or the
 * notification's own intent. Registration and rich-push callbacks are only logged, and a lost
 * connection calls resumePush.
 */
package com.zalvotro.wenda.third.jpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.loginregister.ui.WelcomeActivity;
import com.zalvotro.wenda.notify.domain.ADNotification;
import com.zalvotro.wenda.notify.domain.WendaNotification;
import com.zalvotro.wenda.notify.ui.AdAlertDialogActivity;
import com.zalvotro.wenda.utils.Log;
import com.zalvotro.wenda.utils.SystemUtils;
import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WendaPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush Core";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras is ignored entirely, including the connection-change case, even
        // though that case reads its flag from the intent rather than from the bundle.
        if (bundle != null) {
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                ADNotification ad = getAD(bundle);
                adHandle(context, ad);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt returns 0 when the id is missing, and this id is what the heads-up
                // branch later clears from the status bar.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                WendaNotification notification = getNotification(bundle);

                // A null result here means the extras were not JSON or their type was not 2, so
                // JPush's own status-bar notification stays as it is.
                if (notification != null) {
                    // 判断顶层 Activity 是否是APP内的。
                    // 如果是APP内的，按需显示 HeadUp 通知，并发送新通知广播。
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                    if (taskInfo != null && taskInfo.size()>0) {
                        ComponentName componentInfo = taskInfo.get(0).topActivity;
                        // The heads-up swap and the refresh broadcast happen only while the app's
                        // own package owns the top activity; in the background, the plain
                        // notification is left alone.
                        if (TextUtils.equals(componentInfo.getPackageName(), context.getPackageName())) {
                            if (notification.isHeasUp()) {
                                // 如果设置了heads-up标记，则取消原来在状态栏的通知，改为显示 heads-up 通知
                                JPushInterface.clearNotificationById(context, notifactionId);
                                showHeadsUp(context, bundle, notification);
                            }
                            // 发送新通知广播
                            Intent refreshIntent = new Intent("com.zalvotro.wenda.NEW_NOTIFICATION");
                            context.sendBroadcast(refreshIntent);
                        }
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                clickNotification(context, bundle);

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                // Only a disconnect acts: resumePush is called to restart the push service, and
                // reconnecting needs nothing.
                if (!connected) {
                    JPushInterface.resumePush(context);
                }

            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
    }


    /**
     * Tapping a notification whose extras don't give type 2 does nothing, because getNotification
     * returns null.
     */
    private void clickNotification(Context context, Bundle bundle) {
        WendaNotification notification = getNotification(bundle);
        if (null != notification) {
            wendaHandle(context, notification);
        }
    }

    private void adHandle(Context context, ADNotification adNotification) {
        if (adNotification != null) {
            Log.d(context, adNotification.toString());
            Intent intent = new Intent(context, AdAlertDialogActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity,
            // and without it startActivity fails.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ad_data", adNotification);
            context.startActivity(intent);
        }
    }

    private void wendaHandle(Context context, WendaNotification wendaNotification) {
        boolean isActive = SystemUtils.isAppAlive(context, "com.zalvotro.wenda");
        //app当前没有启动，或退出登陆, 先跳转到欢迎界面
        if (!isActive || TextUtils.isEmpty(WendaApplication.s_User.getId())) {
            Intent i = new Intent(context, WelcomeActivity.class);
            i.putExtra("origin", "notification");
            i.putExtra(WendanExtra.NOTIFY_DATA, wendaNotification);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else {
            // Otherwise the notification builds its own target intent, and no flags are added
            // here.
            Intent i = wendaNotification.getIntent(context);
            context.startActivity(i);
        }
    }

    /**
     * Parses EXTRA_EXTRA as a JSON object with an int "type" and a string "data". For example,
     * {"type":2,"data":"{...}"} gives Gson's WendaNotification from the data text, while type 1 or
     * a missing key gives null. A JSONException is logged and also yields null.
     */
    private WendaNotification getNotification(Bundle bundle) {
        if(null == bundle){
            return null;
        }
        String log_tag = "json to notification";
        String strContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject json;
        try {
            json = new JSONObject(strContent);
            String data = json.getString("data");
            int type = json.getInt("type");
            if (type == 2) {
                Gson gson = new Gson();
                return gson.fromJson(data, WendaNotification.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(log_tag, "content not json");
        }
        return null;
    }

    /**
     * Mirrors getNotification but accepts only type 1 and builds an ADNotification. It does no
     * null check on the bundle, relying on onReceive having already checked it.
     */
    private ADNotification getAD(Bundle bundle) {
        String log_tag = "json to ad";
        String strContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject json;
        try {
            json = new JSONObject(strContent);
            String data = json.getString("data");
            int type = json.getInt("type");
            if (type == 1) {
                Gson gson = new Gson();
                return gson.fromJson(data, ADNotification.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(log_tag, "content not json");
        }
        return null;
    }

    private void showHeadsUp(Context context, Bundle bundle, WendaNotification notification) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later intent matching an earlier one
        // under Intent.filterEquals reuses the same PendingIntent, with its extras replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notification.getIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
        // The title and text come straight from JPush's notification fields, not from the parsed
        // JSON, so the banner matches the status-bar notification it replaces.
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String content = bundle.getString(JPushInterface.EXTRA_ALERT);

        HeadsUpManager huManager = HeadsUpManager.getInstant(context);
        HeadsUp.Builder huBuilder = new HeadsUp.Builder(context);
        // The same PendingIntent serves as both the tap target and the full-screen intent, with
        // high priority set to false.
        huBuilder
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setContentText(content)
                .setAutoCancel(true).setFullScreenIntent(pendingIntent, false);
        HeadsUp hu = huBuilder.buildHeadUp();
        // Every heads-up is posted under the fixed id 1 rather than the JPush notification id.
        huManager.notify(1, hu);
    }
}
