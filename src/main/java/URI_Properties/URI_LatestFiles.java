package URI_Properties;

public class URI_LatestFiles {
}
