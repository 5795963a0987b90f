package URI_Tools;

public class UITools {
}
