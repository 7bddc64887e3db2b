// Stand-in for JPush Android (cn.jpush.android), which no registry here serves: only the members this app calls.
package cn.jpush.android.api;

public class NotificationMessage {
    /** JSON object of the extra fields sent with the notification. */
    public String notificationExtras;
    public String notificationContent;
}
