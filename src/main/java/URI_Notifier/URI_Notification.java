package URI_Notifier;

public class URI_Notification {
	public interface CallbackGoToSource { }
}
