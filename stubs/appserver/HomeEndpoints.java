// Part of the stand-in for the app's own server (see AppServer): the hall, discovery, follow, dynamics and videos.
package appserver;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(AppServer server) {
    }
}
