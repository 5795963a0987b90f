package File;

public class XMLURIReadWriter {
}
