package URI_Builder;

public class URI_ProgressBar {
}
