package URI_File;

public class URIFile {
}
