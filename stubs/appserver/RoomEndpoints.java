// Part of the stand-in for the app's own server (see AppServer): the live room (viewer side).
package appserver;

final class RoomEndpoints {
    private RoomEndpoints() {
    }

    static void register(AppServer server) {
    }
}
