/*
 * Receives network change broadcasts for the channel activity. With no connection it shows a toast
 * and finishes the activity; on a mobile network, when the warning preference is on, it shows a
 * warning dialog once.
 */
package com.yy.android.yyedu.course.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.android.educommon.dialog.CommonDialogBuilder;
import com.yy.android.educommon.utils.NetworkUtils;
import com.yy.android.educommon.utils.ToastUtils;
import com.yy.android.yyedu.course.CourseStringIds;
import com.yy.android.yyedu.course.utils.PrefUtils;

class NetworkChangeReceiver extends BroadcastReceiver {
    final ChannelActivity activity;

    NetworkChangeReceiver(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.showToast(activity, "\u7F51\u7EDC\u5DF2\u65AD\u5F00,\u8BF7\u68C0\u67E5\u7F51\u7EDC,\u91CD\u65B0\u8FDB\u5165\u6559\u5BA4");
            activity.finish();
        } else if (!activity.networkWarned && NetworkUtils.isMobileNetwork(context) && PrefUtils.networkWarnOpened(context))
        {
            // The flag is set before the dialog is shown, so later broadcasts skip the warning
            // while it stays true; the disconnect check comes first and takes precedence.
            activity.networkWarned = true;
            (new CommonDialogBuilder(activity)).setMessage("\u60A8\u6B63\u5904\u4E8E2G/3G\u7F51\u7EDC\u4E0B\uFF0C\u542C\u8BFE\u4F1A\u8017\u8D39\u60A8\u7684\u6D41\u91CF\uFF0C\u5EFA\u8BAE\u5728WIFI\u73AF\u5883\u4E0B\u542C\u8BFE").setPositiveButton(CourseStringIds.i_know, null).show();
        }
    }
}
