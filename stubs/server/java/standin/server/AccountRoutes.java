// Stand-in for the app's HTTP server: the account, profile, settings, attestation, map and scanning endpoints.
package standin.server;

final class AccountRoutes {

    static void register(StandInServer s) {
    }
}
