/*
 * Reports a game-VIP state chosen by the user in a modal dialog, detects whether the app was
 * started from the com.nearme.gamecenter package, opens that package, and shows an informational
 * dialog. Launch detection first trusts an intent extra, then scans the running task or process
 * list for the entry that follows this app's own entries.
 */
package com.game.usdk.platform.plugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class OppoPlugin {
    /**
     * The callback gets "1" from the negative button and "0" from the positive one. Because the
     * dialog is not cancelable, back-press cannot close it without a result.
     */
    public static void getGameVIPState(Activity context, final OnGameVipStateCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle("模拟大会员结果")
                .setNegativeButton("是大会员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess("1");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("不是大会员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess("0");
                        dialog.dismiss();
                    }
                })
                .setMessage("已成功打开道具商城")
                .setCancelable(false)
                .show();
    }

    /**
     * 从游戏中心启动的
     */
    public static boolean isLaunchFromGameCenter(Context context, Intent intent) {
        boolean fromGameCenter = false;
        try {
            fromGameCenter = intent.getBooleanExtra("key_launch_from_ogc", false);
            // A true extra ends the check at once, so the system lists are queried only when it is
            // false or absent.
            if (fromGameCenter) {
                return fromGameCenter;
            }
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<?> procList;
            // Below Lollipop the running task list is read, otherwise the process list; the two
            // hold different element types, which getTaskName handles.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                procList = manager.getRunningTasks(5);
            } else {
                procList = manager.getRunningAppProcesses();
            }
            if (procList == null) return fromGameCenter;
            final String myPackage = context.getPackageName();
            // The first non-matching entry after a run of own-package entries decides the result.
            // For example, [own.pkg, own.pkg:remote, com.nearme.gamecenter.x] gives true. Entries
            // before the app's own are skipped, and if nothing follows, the result stays false.
            boolean start = false;
            for (int i = 0; i < procList.size(); i++) {
                String s = getTaskName(procList.get(i));
                if (s.startsWith(myPackage)) {
                    start = true;
                } else {
                    if (start) {
                        fromGameCenter = s.startsWith("com.nearme.gamecenter");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception happens while fromGameCenter is still false, so the method then
            // returns false.
            e.printStackTrace();
        }
        return fromGameCenter;
    }

    private static String getTaskName(Object obj) {
        String name = null;
        if (obj != null) {
            if (obj instanceof ActivityManager.RunningTaskInfo) {
                ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) obj;
                ComponentName baseActivity = task.baseActivity;
                if (baseActivity != null) {
                    name = baseActivity.getPackageName();
                }
            } else {
                ActivityManager.RunningAppProcessInfo proc = (ActivityManager.RunningAppProcessInfo) obj;
                name = proc.processName;
            }
        }
        // Null or empty names become "", so the startsWith calls in the loop never see null.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * Nothing starts if the package has no launch intent.
     */
    public static void launcheGameCenter(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.nearme.gamecenter");
            if (intent != null) {
                if (!(context instanceof Activity)) {
                    // A non-Activity context has no task to join, so NEW_TASK is required for
                    // startActivity to succeed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void jumpLeisureSubject(Context context) {
        // Only shows a message; its OK button just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("模拟跳转超悠闲专区")
                .setMessage("模拟跳转超悠闲专区成功")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
