package Hardware;

public class URI_Hardware {
}
