/*
 * Handles the server's reply to a login. On a LoginUserResponse it writes the new user id, login
 * time, credentials and login type into the shared User settings from ViewModel, runs the project
 * configuration's onAppStart hook, and fires a UserChangedEvent only when the id changed. After
 * that, if the Context is an Activity, three final flags choose between returning a result and
 * starting the main activity. Errors leave everything untouched.
 */
package com.dradatro.android.common.util.requests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.events.UserChangedEvent;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.listener.NetworkListener;

public abstract class LoginNetworkListener2
  implements NetworkListener
{
  private final Context context;
  private final String email;
  private final String fbAccessToken;
  private final long fbAccessTokenExpirationTime;
  private final int loginType;
  private final String password;
  private final boolean resetSession;
  private final boolean returnResult;
  private final boolean startMainActivity;

  /**
   * Sets resetSession, returnResult and startMainActivity to false. A paramInt of 1 stores only
   * email and password in onSuccess; any other value also stores the token and its expiry.
   */
  public LoginNetworkListener2(Context paramContext, String paramString1, String paramString2, String paramString3, long paramLong, int paramInt)
  {
    this.context = paramContext;
    this.email = paramString1;
    this.password = paramString2;
    this.fbAccessToken = paramString3;
    this.resetSession = false;
    this.loginType = paramInt;
    this.returnResult = false;
    this.fbAccessTokenExpirationTime = paramLong;
    this.startMainActivity = false;
  }

  @Override
  public void onSuccess(int paramInt, Object paramObject)
  {
    User localUserData = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
    if ((paramObject instanceof LoginUserResponse))
    {
      long userId = ((LoginUserResponse)paramObject).getUserId();
      // Read before the id is overwritten so the change check below can compare the two. For
      // example, a stored id 5 and a reply id 7 fire UserChangedEvent(7), while 7 and 7 fire
      // nothing.
      long previousUserId = localUserData.id.get().longValue();
      localUserData.id.set(Long.valueOf(userId));
      localUserData.loginDate.set(Long.valueOf(System.currentTimeMillis()));
      // A null email or password leaves the stored value as it was instead of clearing it.
      if (this.email != null)
        localUserData.email.set(this.email);
      if (this.password != null)
        localUserData.password.set(this.password);
      // Any login type other than 1 is saved as 2 together with the token data; a value of 3, for
      // example, also ends up as 2.
      if (this.loginType == 1)
      {
        localUserData.loginType.set(Integer.valueOf(1));
      }
      else
      {
        localUserData.fbAccessToken.set(this.fbAccessToken);
        localUserData.fbAccessTokenExpirationTime.set(Long.valueOf(this.fbAccessTokenExpirationTime));
        localUserData.loginType.set(Integer.valueOf(2));
      }
      ProjectConfiguration configuration = AppState.getInstance().getProjectConfiguration();
      Context localContext = this.context;
      configuration.onAppStart();
      if (previousUserId != userId)
        EventManager.getInstance().fire(new UserChangedEvent(userId));
    }
    // This runs for every successful reply, including one that is not a LoginUserResponse; a
    // context that is not an Activity skips it.
    if ((this.context instanceof Activity))
    {
      Activity localActivity = (Activity)this.context;
      // -1 is Activity.RESULT_OK, so a caller waiting for a result sees success before this
      // activity closes.
      if (this.returnResult)
      {
        localActivity.setResult(-1);
        localActivity.finish();
      }
      else
      {
        if (this.resetSession)
          AppState.getInstance().getProjectConfiguration();
        if ((!this.resetSession) && (this.startMainActivity))
        {
          if (localActivity == null)
          {
            Logger.log(AppState.getInstance().getProjectConfiguration().getBrand(), "LoginNetworkListener::startMainActivity, activity == null");
          }
          else
          {
            Class localClass = AppState.getInstance().getProjectConfiguration().getMainActivityClass();
            Context localContext = this.context;
            if (!AppState.getInstance().getMarketName().equals("BLACKBERRY"))
            {
              AppState.getInstance().getProjectConfiguration();
              AppState.getInstance().getProjectConfiguration().getFeatures();
            }
            // open the main activity in a new task, clearing the activities above it
            Intent intent = new Intent(localActivity, localClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localActivity.startActivity(intent);
            // After the main activity is launched, the login activity reports RESULT_OK and
            // finishes, which takes it off the back stack.
            localActivity.setResult(-1);
            localActivity.finish();
          }
        }
      }
    }
  }

  /**
   * Failures are ignored: no user data changes and the activity stays open.
   */
  @Override
  public void onError(int paramInt, Exception paramException, String paramString)
  {
  }
}
