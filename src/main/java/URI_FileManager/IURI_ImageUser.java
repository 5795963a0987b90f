package URI_FileManager;

public interface IURI_ImageUser {
}
