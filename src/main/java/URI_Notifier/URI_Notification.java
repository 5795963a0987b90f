package URI_Notifier;

/** One problem in the notification window: a message, a description and a way to its source. */
public class URI_Notification {
	public interface CallbackGoToSource {
		void onCancel();

		boolean isSourceExist();

		void onGoToSource();
	}

	private final String message;
	private final String description;
	private final CallbackGoToSource callbackGoToSource;

	public URI_Notification(String message, String description, CallbackGoToSource callbackGoToSource) {
		this.message = message;
		this.description = description;
		this.callbackGoToSource = callbackGoToSource;
	}

	public String getMessage() {
		return message;
	}

	public String getDescription() {
		return description;
	}

	public CallbackGoToSource getCallbackGoToSource() {
		return callbackGoToSource;
	}

	@Override
	public String toString() {
		return message;
	}
}
