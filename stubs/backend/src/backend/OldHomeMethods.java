package backend;

/** Backend stand-in: the Module/Method pairs of the older home screens (issue 15). */
final class OldHomeMethods {

    private OldHomeMethods() {
    }

    static void register(BackendServer s) {
    }
}
