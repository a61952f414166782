// Stand-in for the Google Play licensing library's ServerManagedPolicy
// (com.android.vending.licensing). No licence server is reachable here.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
