/*
 * Applies a MeResponse to the app. It copies the user data into the shared User settings, posts
 * each server notification to MessageWhiteBoard, updates the JalriNo flag when present and posts a
 * welcome message for a promotion. It then marks the settings clean and calls onPostSuccess. Other
 * result types and all errors are ignored, and subclasses extend onPostSuccess.
 */
package com.dradatro.android.common.util.requests;

import android.graphics.drawable.Drawable;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserSettings;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.MessageWhiteBoard;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Iterator;
import java.util.List;

public class MeNetworkListener implements NetworkListener {
    /**
     * Bound once when the listener is created; all updates go to that User.
     */
    private final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

    @Override
    public void onSuccess(int requestId, Object result) {
        if (result instanceof MeResponse) {
            MeResponse me = (MeResponse) result;
            // getUserInfo must be non-null here, because both the user data and the settings are
            // read from it.
            UserData userData = me.getUserInfo().getUserData();
            UserSettings userSettings = me.getUserInfo().getUserSettings();
            RedeemPromoCodeResponse promotion = me.getPromotion();
            me.getProducts();
            // User data is written before notifications are handled, whatever the other fields
            // hold.
            this.user.setUserData(userData);
            List notifications = me.getNotifications();
            // A missing notification list is skipped, and each entry is cast to Notification.
            if (notifications != null) {
                Iterator it = notifications.iterator();
                while (it.hasNext()) {
                    String url;
                    Drawable icon;
                    Notification notification = (Notification) it.next();
                    // "text/html" entries become link messages whose URL is run through
                    // processMobileUrl. Every other type becomes a message with text, an action
                    // button and an icon.
                    if ("text/html".equals(notification.getNotificationType())) {
                        url = DradatroUtils.processMobileUrl(ViewModel.getInstance().getApplicationContext(), notification.getNotificationUrl());
                        MessageWhiteBoard.getInstance().addLinkMessage(notification.getNotificationTitle(), url);
                    } else {
                        // The icon is obtained from the notification's image URL through
                        // downloadDrawable before the message is added.
                        icon = DradatroUtils.downloadDrawable(notification.getNotificationImageUrl());
                        MessageWhiteBoard whiteBoard = MessageWhiteBoard.getInstance();
                        ViewModel.getInstance().getApplicationContext();
                        whiteBoard.addMessageWithButton(notification.getNotificationTitle(), notification.getNotificationText(), notification.getActionLinkName(), notification.getActionLink(), icon);
                    }
                }
            }
            // The JalriNo flag is overwritten only when the reply carries it; otherwise the
            // stored value stays.
            if (!(userSettings == null || userSettings.getJalriNoConnected() == null)) {
                this.user.isJalriNoConnected.set(userSettings.getJalriNoConnected());
            }
            // A promotion's welcome title and message go to the whiteboard as a plain message.
            if (promotion != null) {
                AppState.getInstance().getProjectConfiguration();
                MessageWhiteBoard.getInstance().addMessage(promotion.getWelcomeTitle(), promotion.getWelcomeMessage());
            }
            AppState.getInstance().getProjectConfiguration();
            // setClean comes after every write above and before the subclass hook.
            this.user.setClean();
            onPostSuccess();
        }
    }

    @Override
    public void onError(int requestId, Exception exception, String content) {
    }

    /**
     * Hook run after a successful update; it is empty here.
     */
    protected void onPostSuccess() {
    }
}
