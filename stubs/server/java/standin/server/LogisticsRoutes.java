// Stand-in for the app's HTTP server: the logistics endpoints: driver binding, credit lines, fleets, reconciliation, batch credit, supervision.
package standin.server;

final class LogisticsRoutes {

    static void register(StandInServer s) {
    }
}
