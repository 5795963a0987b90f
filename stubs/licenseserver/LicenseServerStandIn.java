/*
 * STAND-IN, not the real licence server: a small local server that speaks the line protocol of
 * Socket.LicenseServerClientSocket and refuses every licence. It answers PING with OK, RELEASE
 * requests with OK and every REQUEST or COMMUTE with REFUSED. Run it with
 *   java stubs/licenseserver/LicenseServerStandIn.java <port>
 * and point the editor at it with Help > License > Floating, address 127.0.0.1 and that port.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LicenseServerStandIn {

	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
			while (true) {
				Socket client = server.accept();
				new Thread(() -> serve(client)).start();
			}
		}
	}

	private static void serve(Socket client) {
		try (Socket socket = client;
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.startsWith("REQUEST") || line.startsWith("COMMUTE"))
					out.println("REFUSED no license available");
				else
					out.println("OK");
			}
		} catch (IOException e) {
			// the client went away
		}
	}
}
