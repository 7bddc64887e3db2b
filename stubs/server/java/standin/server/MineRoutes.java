// Stand-in for the app's HTTP server: the wallet, funds, withdrawal, clients and invitation endpoints.
package standin.server;

final class MineRoutes {

    static void register(StandInServer s) {
    }
}
