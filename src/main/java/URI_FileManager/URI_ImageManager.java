package URI_FileManager;

public class URI_ImageManager {
}
