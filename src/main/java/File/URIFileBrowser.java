package File;

public class URIFileBrowser {
}
