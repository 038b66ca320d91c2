// Part of the stand-in for the app's own server (see AppServer): the personal centre, shop, pay, account, welfare and settings.
package appserver;

final class MeEndpoints {
    private MeEndpoints() {
    }

    static void register(AppServer server) {
    }
}
