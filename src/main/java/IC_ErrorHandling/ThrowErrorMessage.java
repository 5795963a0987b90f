package IC_ErrorHandling;

public class ThrowErrorMessage {
}
