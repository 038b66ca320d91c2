// Part of the stand-in for the app's own server (see AppServer): messages and friends.
package appserver;

final class MessageEndpoints {
    private MessageEndpoints() {
    }

    static void register(AppServer server) {
    }
}
