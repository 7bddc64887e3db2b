// Stand-in for the app's HTTP server: the mall endpoints: channels, search, goods list and detail, favourites, comments.
package standin.server;

final class MallRoutes {

    static void register(StandInServer s) {
    }
}
