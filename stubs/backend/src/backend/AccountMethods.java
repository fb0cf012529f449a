package backend;

/** Backend stand-in: the Module/Method pairs of the Mine tab and the account (issue 8). */
final class AccountMethods {

    private AccountMethods() {
    }

    static void register(BackendServer s) {
    }
}
