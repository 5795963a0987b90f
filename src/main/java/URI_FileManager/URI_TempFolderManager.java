package URI_FileManager;

public class URI_TempFolderManager {
}
