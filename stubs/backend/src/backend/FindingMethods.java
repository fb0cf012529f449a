package backend;

/** Backend stand-in: the Module/Method pairs of the Discover tab and web pages (issue 7). */
final class FindingMethods {

    private FindingMethods() {
    }

    static void register(BackendServer s) {
    }
}
