package backend;

/** Backend stand-in: the Module/Method pairs of the Home tab (issue 5). */
final class HomeMethods {

    private HomeMethods() {
    }

    static void register(BackendServer s) {
    }
}
