/*
 * Checks OppoPlugin's four entry points under Robolectric by clicking its dialogs, faking the
 * running-process list and registering activities in the shadow package manager. The VIP and
 * leisure tests read the latest shown AlertDialog, so each test queries it right after the call
 * that shows it.
 */
package com.game.usdk.platform.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class OppoPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens the VIP dialog on a fresh activity, taps the given button and returns what the
     * callback received. The one-slot array holds that value because a lambda cannot assign a
     * local variable.
     */
    private String tapVipButton(int which) {
        final String[] state = new String[1];
        OppoPlugin.getGameVIPState(activity(), s -> state[0] = s);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Idling runs the queued click and dismiss work, so the callback has fired and the dialog
        // has closed before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return state[0];
    }

    @Test
    public void vipStateButtonsHandTheirStateAndCloseTheDialog() {
        // Negative maps to "1" and positive to "0", and each call opens its own dialog.
        assertEquals("1", tapVipButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("0", tapVipButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Replaces the running-process list with the given names in order, then asks with an intent
     * that has no extra, so only the list decides the result.
     */
    private boolean launchedWith(String... processes) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : processes) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
        return OppoPlugin.isLaunchFromGameCenter(app, new Intent());
    }

    @Test
    public void launchFromGameCenterByExtraOrByTheProcessAfterThisApp() {
        assertTrue(OppoPlugin.isLaunchFromGameCenter(app, new Intent().putExtra("key_launch_from_ogc", true)));
        // Expected true when the game-centre process follows this app's own processes. An
        // unrelated process in between, or no process of this app, gives false.
        assertTrue(launchedWith("com.galrotor.xxshly", "com.galrotor.xxshly:remote", "com.nearme.gamecenter"));
        assertFalse(launchedWith("com.galrotor.xxshly", "com.other.app", "com.nearme.gamecenter"));
        assertFalse(launchedWith("com.nearme.gamecenter", "com.other.app"));
    }

    @Test
    public void openGameCenterStartsItsLaunchIntentOnlyWhenInstalled() {
        // Nothing is registered for the game-centre package yet, so no activity may be started.
        OppoPlugin.launcheGameCenter(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName main = new ComponentName("com.nearme.gamecenter", "com.nearme.gamecenter.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // A MAIN/LAUNCHER filter gives the package a launch activity, and the plugin must then
        // start exactly that component.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        OppoPlugin.launcheGameCenter(app);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void leisureZoneShowsItsDialog() {
        OppoPlugin.jumpLeisureSubject(activity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("模拟跳转超悠闲专区", shadowOf(dialog).getTitle().toString());
        assertEquals("模拟跳转超悠闲专区成功", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
