package IC_ErrorHandling;

public class ExceptionMessage {
}
