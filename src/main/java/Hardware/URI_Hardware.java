package Hardware;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The identity of this machine that a licence is bound to. */
public class URI_Hardware {

	private final String hostName;

	public URI_Hardware() throws UnknownHostException {
		hostName = InetAddress.getLocalHost().getHostName();
	}

	public String getHostName() {
		return hostName;
	}
}
