package URI_Selector;

public class URI_Group {
}
