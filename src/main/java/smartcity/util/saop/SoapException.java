package smartcity.util.saop;

/**
 * Checked exception handed to Callback.onException to describe setup or parse failures.
 */
public class SoapException extends Exception {

    /**
     * Constructs a new {@code Exception} that includes the current stack trace
     * and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public SoapException(String detailMessage) {
        super(detailMessage);
    }
}
