// Stand-in for JShare (cn.jiguang.share), which no registry here serves: only the members this app calls.
package cn.jiguang.share.android.api;

import android.content.Context;

/** Sign-in and sharing through WeChat. There is no WeChat here, so every request ends in onError. */
public final class JShareInterface {
    /** The error code the app reads as "client not installed". */
    private static final int ERROR_NO_CLIENT = 40009;
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private JShareInterface() {
    }

    public static void init(Context context) {
    }

    public static void getUserInfo(String platform, AuthListener listener) {
        listener.onError(new Platform(platform), ACTION_USER_INFO, ERROR_NO_CLIENT, noClient(platform));
    }

    public static void share(String platform, ShareParams params, PlatActionListener listener) {
        listener.onError(new Platform(platform), ACTION_SHARE, ERROR_NO_CLIENT, noClient(platform));
    }

    private static Throwable noClient(String platform) {
        return new IllegalStateException(platform + " is not available");
    }
}
