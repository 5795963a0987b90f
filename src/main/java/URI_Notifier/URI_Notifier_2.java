package URI_Notifier;

public class URI_Notifier_2 {
}
