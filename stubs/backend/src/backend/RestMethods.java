package backend;

/** Backend stand-in: the Module/Method pairs of the remaining cn.welnovel screens (issue 16). */
final class RestMethods {

    private RestMethods() {
    }

    static void register(BackendServer s) {
    }
}
