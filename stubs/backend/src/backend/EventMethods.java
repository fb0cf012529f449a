package backend;

/** Backend stand-in: the Module/Method pairs of the Events tab and live room (issue 6). */
final class EventMethods {

    private EventMethods() {
    }

    static void register(BackendServer s) {
    }
}
