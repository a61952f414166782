/*
 * Applies the server's MeResponse to the shared User settings and turns its notifications and
 * promotion into MessageWhiteBoard messages. onSuccess copies the user data, then the optional
 * flag from the settings block, then posts the notification messages, then the promotion welcome
 * message, and marks the user clean last. Replies of any other type are ignored, and so are all
 * errors.
 */
package com.dradatro.android.common.util.requests;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UserSettings;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.MessageWhiteBoard;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Iterator;
import java.util.List;

public class MeNetworkListener2
  implements NetworkListener
{
  /**
   * Used only for the Activity check in onSuccess; null is allowed.
   */
  Context context;

  public MeNetworkListener2(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public void onError(int paramInt, Exception paramException, String paramString)
  {
  }

  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    if ((paramObject instanceof MeResponse))
    {
      User localUserData = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
      // The server's user data is copied in first; the flag below is then applied on top of it.
      localUserData.setUserData(((MeResponse)paramObject).getUserInfo().getUserData());
      UserSettings localUserSettings = ((MeResponse)paramObject).getUserInfo().getUserSettings();
      // The JalriNo flag is overwritten only when the server sends a value. A missing
      // settings block or a null flag keeps the local value.
      if ((localUserSettings != null) && (localUserSettings.getJalriNoConnected() != null))
        localUserData.isJalriNoConnected.set(localUserSettings.getJalriNoConnected());
      if ((this.context != null) && ((this.context instanceof Activity)))
      {
        AppState.getInstance().getProjectConfiguration();
        Context localContext = this.context;
      }
      // Read here but shown only after all notification messages, so the welcome message is added
      // last.
      RedeemPromoCodeResponse localRedeemPromoCodeResponse = ((MeResponse)paramObject).getPromotion();
      AppState.getInstance().getProjectConfiguration();
      ((MeResponse)paramObject).getProducts();
      AppState.getInstance().getProjectConfiguration();
      List localList = ((MeResponse)paramObject).getNotifications();
      // A null list only logs. An empty list logs a count of 0 and adds no message.
      if (localList != null)
      {
        Logger.log(AppState.getInstance().getProjectConfiguration().getBrand(), "LoginNetworkListener::onSuccess : " + localList.size() + " notifications received");
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext())
        {
          Notification localNotification = (Notification)localIterator.next();
          // Only the type text/html becomes a link message; every other type, including a null
          // type, becomes a message with an image and an action button.
          if ("text/html".equals(localNotification.getNotificationType()))
          {
            // The raw notification URL is first passed through processMobileUrl with the
            // application context.
            String localUrl = DradatroUtils.processMobileUrl(ViewModel.getInstance().getApplicationContext(), localNotification.getNotificationUrl());
            MessageWhiteBoard.getInstance().addLinkMessage(localNotification.getNotificationTitle(), localUrl);
            continue;
          }
          // The image is downloaded here, inside the callback, before its message is added.
          Drawable localDrawable = DradatroUtils.downloadDrawable(localNotification.getNotificationImageUrl());
          MessageWhiteBoard localWhiteBoard = MessageWhiteBoard.getInstance();
          ViewModel.getInstance().getApplicationContext();
          localWhiteBoard.addMessageWithButton(localNotification.getNotificationTitle(), localNotification.getNotificationText(), localNotification.getActionLinkName(), localNotification.getActionLink(), localDrawable);
        }
      }
      else
      {
        Logger.log(AppState.getInstance().getProjectConfiguration().getBrand(), "LoginNetworkListener::onSuccess, no notifications received");
      }
      if (localRedeemPromoCodeResponse != null)
        MessageWhiteBoard.getInstance().addMessage(localRedeemPromoCodeResponse.getWelcomeTitle(), localRedeemPromoCodeResponse.getWelcomeMessage());
      // Called last, once every server value has been copied into the user.
      localUserData.setClean();
    }
  }
}
