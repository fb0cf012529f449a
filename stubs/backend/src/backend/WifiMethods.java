package backend;

/** Backend stand-in: the Module/Method pairs of the Wi-Fi SDK server parts (issue 17). */
final class WifiMethods {

    private WifiMethods() {
    }

    static void register(BackendServer s) {
    }
}
