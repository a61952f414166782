/*
 * Forwards app tracking to the CompuwareUEM agent: info enters a UemAction nested under the top of
 * a shared stack, debug leaves the top action, and logWithParams wraps both around value reports.
 * Interceptors attached through useHttpClient and setHttpClient look up an action name for a URL,
 * using regex patterns built in the constructor, and enter that action when a request goes out and
 * leave one when its response arrives. The first info call starts the agent through flush. Every
 * public method checks the configuration's tracking flag before recording anything.
 */
package com.dradatro.android.common.tracking;

import android.content.Context;
import android.os.Process;

import com.compuware.apm.uem.mobile.android.CompuwareUEM;
import com.compuware.apm.uem.mobile.android.UemAction;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.webservice.LogSink;
import com.dradatro.android.webservice.NameValuePair;
import com.dradatro.android.webservice.endpoint.ApiEndpoints;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.apache.http.impl.client.DefaultHttpClient;

public final class CompuwareTracker implements LogSink {
    /**
     * Open actions, innermost on top; shared with RequestTagInterceptor, which reads the top after
     * calling info, and popped only by debug.
     */
    final Stack<UemAction> actionStack = new Stack<UemAction>();
    /**
     * Maps a full-match regex for an endpoint URL to the action name reported for it; several
     * endpoints can share one name.
     */
    private final Map<String, String> urlActionNames = new HashMap<String, String>();
    private final Context context;
    private final static String API_ENDPOINT = "https://uem-cw.tracker.example";
    private final String appKey;
    /**
     * Set once flush has started the agent, so startup runs at most once per instance; if startup
     * throws, it stays false and the next info call tries again.
     */
    private boolean started;
    /**
     * Gates the extra debug log lines; the constructor sets it to false.
     */
    final boolean debugLogging;

    /**
     * @param appKey the application key passed to CompuwareUEM on startup
     */
    public CompuwareTracker(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        // Registering the same endpoint again, as with AUTH_LOGIN_EMAIL and SETTINGS_APP, builds
        // the same key and overwrites the entry with the same name.
        this.mapRequest(ApiEndpoints.APP_EVENT_REPORT, "WebRequestAppEventReport");
        this.mapRequest(ApiEndpoints.APP_ME, "WebRequestAppMe");
        this.mapRequest(ApiEndpoints.AUTH_LOGIN_EMAIL, "WebRequestAuthLoginEmail");
        this.mapRequest(ApiEndpoints.SETTINGS_APP, "WebRequestSettingsApp");
        this.mapRequest(ApiEndpoints.ASSET_UPLOAD, "WebRequestAssetUpload");
        this.mapRequest(ApiEndpoints.AUTH_CHECK_USER_EXISTS, "WebRequestAuthCheckUserExists");
        this.mapRequest(ApiEndpoints.AUTH_LOGIN_EMAIL, "WebRequestAuthLoginEmail");
        this.mapRequest(ApiEndpoints.AUTH_LOGIN_FACEBOOK, "WebRequestAuthLoginFacebook");
        this.mapRequest(ApiEndpoints.AUTH_LOGOUT, "WebRequestAuthLogout");
        this.mapRequest(ApiEndpoints.AUTH_REGISTER_USER, "WebRequestAuthRegisterUser");
        this.mapRequest(ApiEndpoints.AUTH_RESET_PASSWORD, "WebRequestAuthResetPassword");
        this.mapRequest(ApiEndpoints.EXTERNAL_MY_FITNESS_PAL_CONNECT, "WebRequestExternalJalriNoConnect");
        this.mapRequest(ApiEndpoints.EXTERNAL_MY_FITNESS_PAL_DISCONNECT, "WebRequestExternalJalriNoDisconnect");
        this.mapRequest(ApiEndpoints.GEOLOCATION_SEARCH_BY_NAME, "WebRequestGeolocationSearchByName");
        this.mapRequest(ApiEndpoints.PROMO_CODE_REDEEM, "WebRequestPromoCodeRedeem");
        this.mapRequest(ApiEndpoints.ROUTE_RATE, "WebRequestRouteRate");
        this.mapRequest(ApiEndpoints.ROUTE_SEARCH, "WebRequestRouteSearch");
        this.mapRequest(ApiEndpoints.ROUTE_SYNC, "WebRequestRouteSync");
        this.mapRequest(ApiEndpoints.ROUTE_TRACE, "WebRequestRouteTrace");
        this.mapRequest(ApiEndpoints.ROUTE_FLAG, "WebRequestRouteFlag");
        this.mapRequest(ApiEndpoints.SESSION_ADDITIONAL_INFORMATION, "WebRequestSessionAdditionalInformation");
        this.mapRequest(ApiEndpoints.SESSION_DETAILS, "WebRequestSessionDetails");
        this.mapRequest(ApiEndpoints.SESSION_DETAILS_ALTERNATE, "WebRequestSessionDetails");
        this.mapRequest(ApiEndpoints.SESSION_END, "WebRequestSessionEnd");
        this.mapRequest(ApiEndpoints.SESSION_START, "WebRequestSessionStart");
        this.mapRequest(ApiEndpoints.SESSION_SYNC_LIST, "WebRequestSessionSyncList");
        this.mapRequest(ApiEndpoints.SESSION_UPDATE_LIVE_LOCATION, "WebRequestSessionUpdateLiveLocation");
        this.mapRequest(ApiEndpoints.SESSION_LIVE_UPDATE, "WebRequestSessionUpdateLiveLocation");
        this.mapRequest(ApiEndpoints.SESSION_LIVE_POSITION_UPDATE, "WebRequestSessionUpdateLiveLocation");
        this.mapRequest(ApiEndpoints.SESSION_UPLOAD, "WebRequestSessionUpload");
        this.mapRequest(ApiEndpoints.SESSION_UPLOAD_ALTERNATE, "WebRequestSessionUpload");
        this.mapRequest(ApiEndpoints.SESSION_UPLOAD_MANUAL, "WebRequestSessionUploadManual");
        this.mapRequest(ApiEndpoints.SETTINGS_APP, "WebRequestSettingsApp");
        this.mapRequest(ApiEndpoints.SOCIAL_MEDIA_FB_SESSION_POST_CONTENT, "WebRequestSocialMediaFBSessionPostContent");
        this.mapRequest(ApiEndpoints.SOCIAL_MEDIA_FB_POST_CONTENT, "WebRequestSocialMediaFBSessionPostContent");
        this.mapRequest(ApiEndpoints.SOCIAL_MEDIA_TWITTER_SESSION_POST_CONTENT, "WebRequestSocialMediaTwitterSessionPostContent");
        this.mapRequest(ApiEndpoints.SOCIAL_MEDIA_TWITTER_POST_CONTENT, "WebRequestSocialMediaTwitterSessionPostContent");
        this.mapRequest(ApiEndpoints.USER_ME, "WebRequestUserMe");
        this.mapRequest(ApiEndpoints.SYNC_V2, "WebRequestSyncV2");
        this.mapRequest(ApiEndpoints.SYNC_V3, "WebRequestSyncV3");
        // Placeholders in this URL match digits only, instead of the lowercase letters and digits
        // used by the two-argument overload.
        this.mapRequest(ApiEndpoints.USER_UPDATE_INFO, "WebRequestUserUpdateInfo", "([0-9]*)");
        this.started = false;

        AppState.getInstance().getProjectConfiguration();
        this.debugLogging = false;
    }

    private void mapRequest(ApiEndpoints endpoints, String displayName) {
        mapRequest(endpoints, displayName, "([a-z0-9]*)");
    }

    private void mapRequest(ApiEndpoints endpoints, String displayName, String replacement) {
        this.urlActionNames.put(".*" + endpoints.getUrl().replaceAll("\\{(\\d+)\\}", replacement), displayName);
    }

    /**
     * Add request tag header interceptors to given HttpClient
     *
     * @param httpClient Compuware config will be added
     */
    @Override
    public final synchronized void useHttpClient(DefaultHttpClient httpClient) {
        // The interceptor is added only if tracking is enabled at the time of this call, and
        // enabling tracking later does not attach one to this client. Failures are logged and
        // swallowed.
        try {
            if (this.isEnabled()) {
                httpClient.addRequestInterceptor(new RequestTagInterceptor(this));
            }
        } catch (Exception e) {
            LogHelper.Logger.error("CompuwareInterceptor", null, e);
        }
    }

    @Override
    public final synchronized void flush() {
        try {
            // Starts the agent with network tracking off and crash reporting on; the started check
            // turns repeated calls into no-ops.
            if (this.isEnabled() && !started) {
                AppState.getInstance().getProjectConfiguration();
                boolean trackNetwork = false;
                CompuwareUEM.startup(this.context, this.appKey, API_ENDPOINT, trackNetwork, null);
                CompuwareUEM.enableCrashReporting(true);
                this.started = true;
            }
        } catch (Exception e) {
            LogHelper.Logger.error("CompuwareInterceptor", null, e);
        }
    }

    @Override
    public final synchronized void info(String event) {
        try {
            if (this.isEnabled()) {
                // Starts the agent lazily, so that the first action is entered only after startup.
                if (!this.started) {
                    this.flush();
                }

                if (this.debugLogging) {
                    LogHelper.Logger.debug(AppState.getInstance().getProjectConfiguration().getLogTag(), "Compuware: enterAction: " + event + ", Thread ID: " + Process.myTid());
                }

                // The current top becomes the parent, so an action entered before the previous one
                // is left nests under it; with an empty stack the new action is a root.
                UemAction action = UemAction.enterAction(event, this.actionStack.isEmpty() ? null : this.actionStack.peek());
                this.actionStack.push(action);
            }
        } catch (Exception e) {
            LogHelper.Logger.error("CompuwareInterceptor", null, e);
        }
    }

    @Override
    public final synchronized void debug(String event) {
        try {
            if (this.isEnabled()) {
                if (this.debugLogging) {
                    LogHelper.Logger.debug(AppState.getInstance().getProjectConfiguration().getLogTag(), "Compuware: leaveAction: " + event + ", Thread ID: " + Process.myTid());
                }

                // Leaves whichever action is on top, whatever the event name, which is used only
                // for logging; a call on an empty stack does nothing.
                if (!this.actionStack.isEmpty()) {
                    this.actionStack.pop().leaveAction();
                }
            }
        } catch (Exception e) {
            LogHelper.Logger.error("CompuwareInterceptor", null, e);
        }
    }

    @Override
    public final synchronized void error(String friendlyMessage, Throwable throwable) {
        try {
            if (this.isEnabled()) {
                if (this.debugLogging) {
                    LogHelper.Logger.debug(AppState.getInstance().getProjectConfiguration().getLogTag(), "Compuware: reportError: " + friendlyMessage, throwable);
                }

                CompuwareUEM.reportError(friendlyMessage, throwable);
            }
        } catch (Exception e) {
            LogHelper.Logger.error("CompuwareInterceptor", null, e);
        }
    }

    /**
     * Read on every call, so a change to the configuration flag takes effect from the next event.
     */
    private synchronized boolean isEnabled() {
        return AppState.getInstance().getProjectConfiguration().isTrackingEnabled();
    }

    /**
     * Unlike the other entry points, this method does not catch exceptions, so failures reach the
     * caller.
     */
    @Override
    public final synchronized void logWithParams(String trackingEvent, NameValuePair... entries) {
        if (this.isEnabled()) {
            this.info(trackingEvent);

            // This is the action that info has just pushed; peek throws if the stack is empty, so
            // this depends on that push having succeeded.
            UemAction uemAction = this.actionStack.peek();
            if (entries != null && entries.length != 0) {
                for (NameValuePair entry : entries) {
                    if (entry != null) {
                        Object value = entry.getValue();

                        String key = entry.getName();
                        // Entries that are null, have a null value, or have a null or empty name
                        // are skipped.
                        if (value != null && key != null && key.length() != 0) {
                            // Integer and Double values are reported as numbers and String values
                            // as they are; any other type goes through toString, so a Long 5 is
                            // reported as the text 5.
                            if (value instanceof Integer) {
                                uemAction.reportValue(key, ((Integer) value).intValue());
                            } else if (value instanceof Double) {
                                uemAction.reportValue(key, ((Double) value).doubleValue());
                            } else if (value instanceof String) {
                                uemAction.reportValue(key, (String) value);
                            } else {
                                uemAction.reportValue(key, value.toString());
                            }
                        }
                    }
                }
            }

            // Leaves the action entered at the start of this call, since nothing in between pushes
            // another.
            this.debug(trackingEvent);

            if (this.debugLogging) {
                // Builds a comma-separated list of the entries' string forms, for example "a, b"
                // for two entries, or "null" when there are none.
                String paramsInfo = "null";

                if (entries != null && entries.length > 0) {
                    paramsInfo = "";
                    boolean firstParam = true;

                    for (NameValuePair param : entries) {
                        if (firstParam) {
                            firstParam = false;
                        } else {
                            paramsInfo += ", ";
                        }

                        paramsInfo += param;
                    }
                }

                LogHelper.Logger.debug("CompuwareInterceptor", "reporting event: " + trackingEvent + ", events: " + paramsInfo);
            }
        }
    }

    /**
     * Adds response handler and register result information for connections.
     *
     * @param httpClient where compuware responses will be handled
     */
    @Override
    public final void setHttpClient(DefaultHttpClient httpClient) {
        // Uses the same enabled check and error handling as useHttpClient, but this method is not
        // synchronized.
        try {
            if (this.isEnabled()) {
                httpClient.addResponseInterceptor(new ResponseRedirectInterceptor(this));
            }
        } catch (Exception e) {
            LogHelper.Logger.error("CompuwareInterceptor", null, e);
        }
    }

    /**
     * Scans the patterns and returns the name of the first one that fully matches the URL, or null
     * if none does. The patterns are visited in HashMap order, so when two patterns match one URL,
     * this code does not define which name is returned.
     */
    public final String getActionForUrl(String url) {
        Iterator<String> iterator = this.urlActionNames.keySet().iterator();
        String name;

        do {
            if (!iterator.hasNext()) {
                return null;
            }

            name = iterator.next();
        }
        while (!url.matches(name));

        return this.urlActionNames.get(name);
    }
}
