// Stand-in for the app's HTTP server: the cart, order, payment and address endpoints.
package standin.server;

final class OrderRoutes {

    static void register(StandInServer s) {
    }
}
