package URI_Selector;

public class URI_Selector_2 {
}
