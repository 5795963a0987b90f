package URI_Builder;

public class URI_Builder_AppWindow {
}
