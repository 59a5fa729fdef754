/*
 * Drives OppoPlugin from a Robolectric activity and prints each result in the order a game would
 * use it: the launch check, the VIP state dialog, the game-centre launch and the leisure dialog.
 * Each dialog step reads the most recently shown AlertDialog, so it must run right after the call
 * that shows that dialog.
 */
package com.galrotor.xxshly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.game.usdk.platform.plugin.OppoPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: does the game's part, calling the plug-in's four jobs as the game's screen would. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() {
        // The extra on its own makes isLaunchFromGameCenter report true, so no process list has to
        // be faked.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("key_launch_from_ogc", true);
        Activity game = Robolectric.buildActivity(Activity.class, launch).setup().get();

        System.out.println("isLaunchFromGameCenter: " + OppoPlugin.isLaunchFromGameCenter(game, game.getIntent()));

        OppoPlugin.getGameVIPState(game, state -> System.out.println("getGameVIPState: " + state));
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        printDialog(vip);
        // Tapping the negative button hands "1" to the callback, as OppoPluginTest expects, and
        // idling the main looper lets the queued click work finish.
        vip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        OppoPlugin.launcheGameCenter(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        System.out.println("launcheGameCenter started: " + (started == null ? "none" : started));

        OppoPlugin.jumpLeisureSubject(game);
        printDialog(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void printDialog(AlertDialog dialog) {
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
    }
}
