package backend;

/** Backend stand-in: the Module/Method pairs of the hotels (issue 12). */
final class HotelMethods {

    private HotelMethods() {
    }

    static void register(BackendServer s) {
    }
}
