// Stand-in for the app's HTTP server: the inventory endpoints: parts records, suppliers and customers, statistics, statements.
package standin.server;

final class InventoryRoutes {

    static void register(StandInServer s) {
    }
}
