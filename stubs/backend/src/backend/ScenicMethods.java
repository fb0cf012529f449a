package backend;

/** Backend stand-in: the Module/Method pairs of the scenic detail and the voice player (issue 10). */
final class ScenicMethods {

    private ScenicMethods() {
    }

    static void register(BackendServer s) {
    }
}
