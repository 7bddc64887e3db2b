// Stand-in for the app's HTTP server: the repair task and task payment endpoints (/activiti/...).
package standin.server;

final class TaskRoutes {

    static void register(StandInServer s) {
    }
}
