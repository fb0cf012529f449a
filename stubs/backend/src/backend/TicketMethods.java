package backend;

/** Backend stand-in: the Module/Method pairs of the scenic tickets (issue 11). */
final class TicketMethods {

    private TicketMethods() {
    }

    static void register(BackendServer s) {
    }
}
