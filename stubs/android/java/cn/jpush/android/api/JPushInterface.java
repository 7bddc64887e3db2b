// Stand-in for JPush Android (cn.jpush.android), which no registry here serves: only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

/** Push service. Nothing registers with a push server here, so the registration id is empty. */
public final class JPushInterface {
    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
