package cn.welnovel.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class NetErrorException extends Exception {


	/**
	 * Fixed at 1. Changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Constructs a new {@code Exception} that includes the current stack trace.
	 */
	public NetErrorException() {
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace and the
	 * specified detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this {@code Exception}.
	 */
	public NetErrorException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace, the
	 * specified detail message and the specified cause.
	 * 
	 * @param detailMessage
	 *            the detail message for this {@code Exception}.
	 * @param throwable
	 *            the cause of this {@code Exception}.
	 */
	public NetErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace and the
	 * specified cause.
	 * 
	 * @param throwable
	 *            the cause of this {@code Exception}.
	 */
	public NetErrorException(Throwable throwable) {
		super(throwable);
	}
}
