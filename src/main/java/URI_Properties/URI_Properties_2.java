package URI_Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program's settings, kept in a properties file in the user's settings folder of this
 * machine. Fields that are not in the file yet take their default value.
 */
public class URI_Properties_2 {

	public static enum URIPropertiesFields {
		SettingObjectAllowedOutOfBounds("false"),
		LicenseTypeSelected("Fixed"),
		LicenseSeverIPAddress(""),
		LicenseServerPort(""),
		WorkDirectory("");

		private final String defaultValue;

		private URIPropertiesFields(String defaultValue) {
			this.defaultValue = defaultValue;
		}
	}

	private static final Properties properties = new Properties();

	/** The folder that holds the settings, the recent files and the licence of this user. */
	public static File getSettingsFolder() {
		File folder = new File(System.getProperty("user.home"), ".uri_builder");
		folder.mkdirs();
		return folder;
	}

	private static File getPropertiesFile() {
		return new File(getSettingsFolder(), "settings.properties");
	}

	public static void loadProperties() throws IOException {
		properties.clear();
		File file = getPropertiesFile();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
		}
	}

	public static void storeProperties() throws IOException {
		try (OutputStream out = new FileOutputStream(getPropertiesFile())) {
			properties.store(out, "URI Builder settings");
		}
	}

	public static String getProperty(URIPropertiesFields field) {
		return properties.getProperty(field.name(), field.defaultValue);
	}

	public static void setProperty(URIPropertiesFields field, String value) {
		properties.setProperty(field.name(), value);
	}
}
