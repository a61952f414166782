/*
 * A listener for the one-time "app_install" report sent on first start. Success and failure are
 * only logged under the "fitnessApps" tag, and nothing here retries or records the outcome.
 */
package com.dradatro.android.pushup.pro;

import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.webservice.listener.NetworkListener;

final class AppInstallReporter implements NetworkListener {

    final DradatroPushUpApplication application;

    AppInstallReporter(DradatroPushUpApplication application) {
        this.application = application;
    }

    @Override
    public final void onSuccess(int requestCode, Object resultObject) {
        Logger.debug("fitnessApps", "DradatroPushUpApplication::checkAppStartCount, reportInstallApp - success");
    }

    @Override
    public final void onError(int requestCode, Exception exception, String msg) {
        Logger.error("fitnessApps", "DradatroPushUpApplication::checkAppStartCount, reportInstallApp - error", exception);
    }
}
