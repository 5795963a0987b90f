package URI_Toolbar;

public class URI_Toolbar_contribution {
}
