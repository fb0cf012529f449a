package backend;

/** Backend stand-in: the Module/Method pairs of the holiday lines (issue 13). */
final class LineMethods {

    private LineMethods() {
    }

    static void register(BackendServer s) {
    }
}
