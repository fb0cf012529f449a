package backend;

/** Backend stand-in: the Module/Method pairs of the local businesses (issue 14). */
final class BusinessMethods {

    private BusinessMethods() {
    }

    static void register(BackendServer s) {
    }
}
