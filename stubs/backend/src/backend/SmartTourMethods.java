package backend;

/** Backend stand-in: the Module/Method pairs of the smart-tour scenic screens: voice guide, scenic map, live cameras (issue 9). */
final class SmartTourMethods {

    private SmartTourMethods() {
    }

    static void register(BackendServer s) {
    }
}
