// Stand-in for the app's HTTP server: the driver, repair-shop and logistics console endpoints.
package standin.server;

final class ConsoleRoutes {

    static void register(StandInServer s) {
    }
}
