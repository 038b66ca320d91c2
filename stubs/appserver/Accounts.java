// Part of the stand-in for the app's own server (see AppServer): the accounts: register, login, token check, user info, log out, and what the start asks before the main tabs.
package appserver;

final class Accounts {
    private Accounts() {
    }

    static void register(AppServer server) {
    }
}
