// Part of the stand-in for the app's own server (see AppServer): going live as an anchor, and mic seats.
package appserver;

final class AnchorEndpoints {
    private AnchorEndpoints() {
    }

    static void register(AppServer server) {
    }
}
