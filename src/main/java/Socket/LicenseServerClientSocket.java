package Socket;

public class LicenseServerClientSocket {
}
