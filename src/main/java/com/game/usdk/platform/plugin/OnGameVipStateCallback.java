/*
 * Receives the VIP state string that OppoPlugin.getGameVIPState reports back.
 */
package com.game.usdk.platform.plugin;

public interface OnGameVipStateCallback {
    void onSuccess(String state);
}
