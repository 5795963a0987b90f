package Socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import URILicense.URIBuilderLicenseData;
import URI_Builder.URI_License;

/**
 * The client of a licence server. Each request is one text line; the server answers with one
 * line: "GRANTED" followed by the licence fields (escaped as one properties line each, ending
 * with an empty line), "REFUSED" with a reason, or "OK".
 */
public class LicenseServerClientSocket {

	private static final int TIMEOUT_MS = 5000;

	private static Socket socket;
	private static BufferedReader in;
	private static PrintWriter out;

	public static synchronized void connect(String ipAddress, int port) throws IOException {
		close();
		Socket newSocket = new Socket();
		newSocket.connect(new InetSocketAddress(ipAddress, port), TIMEOUT_MS);
		newSocket.setSoTimeout(TIMEOUT_MS);
		socket = newSocket;
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
	}

	public static synchronized boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	private static String send(String request) throws IOException {
		if (!isConnected())
			throw new SocketException("Not connected to the license server");
		out.println(request);
		String answer = in.readLine();
		if (answer == null)
			throw new SocketException("The license server closed the connection");
		return answer;
	}

	/** @return true when the server still answers */
	public static synchronized boolean checkConnection() {
		try {
			return "OK".equals(send("PING"));
		} catch (IOException e) {
			return false;
		}
	}

	private static Properties readLicenseFields() throws IOException {
		StringBuilder text = new StringBuilder();
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
			text.append(line).append('\n');
		Properties fields = new Properties();
		fields.load(new StringReader(text.toString()));
		return fields;
	}

	/** @return true when the server granted a licence; it is then set as the current licence */
	public static synchronized boolean requestLicense() throws IOException {
		if (!send("REQUEST").startsWith("GRANTED"))
			return false;
		Properties fields = readLicenseFields();
		URI_License.setLicense(fields.isEmpty() ? null : new URIBuilderLicenseData(fields));
		return true;
	}

	public static synchronized void releaseLicense() throws IOException {
		send("RELEASE " + URI_License.getLicenseId());
	}

	/** Asks for a licence for the given number of days, stored as the commuted licence when granted. */
	public static synchronized void commuteLicense(int days) throws IOException {
		if (send("COMMUTE " + days).startsWith("GRANTED"))
			URI_License.storeCommutedLicense(readLicenseFields());
	}

	public static synchronized void releaseCommutedLicense() throws IOException {
		send("RELEASECOMMUTED " + URI_License.getLicenseId());
	}

	public static synchronized void close() throws IOException {
		if (socket != null) {
			Socket closing = socket;
			socket = null;
			closing.close();
		}
	}
}
