package URI_Properties;

public class URI_Properties_2 {
}
