package URI_Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import Hardware.URI_Hardware;
import URILicense.URIBuilderLicenseData;
import URILicense.URILicenseData;
import URI_Properties.URI_Properties_2;

/**
 * The licence state of the editor. A licence counts as valid only when its signature verifies
 * with the maker's public key, it names this machine and its date has not passed. Without one the
 * editor runs in free mode, capped at MAX_FREE_ITEMS items.
 */
public class URI_License {

	private static final int MAX_FREE_ITEMS = 10;

	private static URI_Hardware hardware;
	private static URI_DebugLog debugLog;
	private static URIBuilderLicenseData license;
	private static URIBuilderLicenseData.LicenseKeyType selectedLicenseKeyType = URIBuilderLicenseData.LicenseKeyType.Fixed;
	private static boolean bVerified = false;
	private static boolean bExpired = false;
	private static int numItems = 0;

	public static void initLicense(URI_Hardware hardware, URI_DebugLog debugLog) {
		URI_License.hardware = hardware;
		URI_License.debugLog = debugLog;
		license = null;
		bVerified = false;
		bExpired = false;
	}

	private static File getLicenseFile() {
		return new File(URI_Properties_2.getSettingsFolder(), "license.lic");
	}

	private static File getCommutedLicenseFile() {
		return new File(URI_Properties_2.getSettingsFolder(), "commuted.lic");
	}

	private static PublicKey getLicensePublicKey() throws Exception {
		try (InputStream in = URI_License.class.getClassLoader().getResourceAsStream("URILicense/licensePublicKey.der")) {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(in.readAllBytes()));
		}
	}

	public static void setSelectedLicenseKeyType(URIBuilderLicenseData.LicenseKeyType licenseKeyType) {
		selectedLicenseKeyType = licenseKeyType;
	}

	public static void setLicense(URIBuilderLicenseData newLicense) {
		license = newLicense;
		bVerified = false;
	}

	/** Copies a licence file chosen by the user to the place the licence is loaded from. */
	public static void storeLicense(File licenseFile) throws IOException {
		Files.copy(licenseFile.toPath(), getLicenseFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Loads the stored fixed licence; without a stored licence no licence is set. */
	public static void loadLicense() throws IOException {
		setLicense(getLicenseFile().exists() ? new URIBuilderLicenseData(getLicenseFile()) : null);
	}

	public static boolean isCommutedLicenseAvailable() {
		return getCommutedLicenseFile().exists();
	}

	public static void loadCommutedLicense() throws IOException {
		setLicense(new URIBuilderLicenseData(getCommutedLicenseFile()));
	}

	/** Stores a licence handed out by the licence server for a number of days. */
	public static void storeCommutedLicense(Properties fields) throws IOException {
		try (OutputStream out = new FileOutputStream(getCommutedLicenseFile())) {
			fields.store(out, null);
		}
	}

	public static void deleteCommutedLicenseFiles() {
		getCommutedLicenseFile().delete();
	}

	public static void verifyLicense() throws Exception {
		bVerified = false;
		bExpired = false;
		if (license == null)
			return;
		boolean bSigned = license.isSignatureValid(getLicensePublicKey());
		boolean bThisMachine = hardware != null && hardware.getHostName().equals(license.getHostName());
		Date validUntil = license.getValidUntilDate();
		if (validUntil != null) {
			Calendar lastDay = Calendar.getInstance();
			lastDay.setTime(validUntil);
			lastDay.add(Calendar.DAY_OF_MONTH, 1);
			bExpired = !new Date().before(lastDay.getTime());
		}
		bVerified = bSigned && bThisMachine && !bExpired;
		if (!bVerified && debugLog != null)
			debugLog.printlnToLog("License " + license.getLicenseId() + " refused: signed " + bSigned + ", this machine " + bThisMachine + ", expired " + bExpired);
	}

	public static boolean isValid() {
		return license != null && bVerified;
	}

	public static boolean isNull() {
		return license == null;
	}

	public static boolean isExpired() {
		return bExpired;
	}

	public static String getLicenseId() {
		return license == null ? null : license.getLicenseId();
	}

	public static URILicenseData.LicenseTypes getLicenseType() {
		return license == null ? null : license.getLicenseType();
	}

	public static Date getValidUntilDate() {
		try {
			return license == null ? null : license.getValidUntilDate();
		} catch (ParseException e) {
			return null;
		}
	}

	/** Free mode holds as long as the items don't outnumber the cap. */
	public static boolean isValidForFree() {
		return numItems <= MAX_FREE_ITEMS;
	}

	public static boolean isMaxFreeReached() {
		return numItems >= MAX_FREE_ITEMS;
	}

	public static int getMaxItems() {
		return MAX_FREE_ITEMS;
	}

	public static void increaseNumItems() {
		numItems++;
	}

	public static void decreaseNumItems() {
		numItems = Math.max(0, numItems - 1);
	}

	public static void setNumItems(int number) {
		numItems = number;
	}

	/** Writes what the maker needs to issue a licence for this machine. */
	public static void generateLicenseRequest(File requestFile) throws IOException {
		Properties request = new Properties();
		request.setProperty("Request", "License");
		request.setProperty("LicenseKeyType", selectedLicenseKeyType.name());
		request.setProperty("HostName", hardware.getHostName());
		try (OutputStream out = new FileOutputStream(requestFile)) {
			request.store(out, null);
		}
	}

	public static void generateDeactivateRequest(File requestFile) throws IOException {
		if (license == null)
			throw new IOException("There is no license to deactivate");
		Properties request = new Properties();
		request.setProperty("Request", "Deactivate");
		request.setProperty("LicenseId", license.getLicenseId());
		request.setProperty("HostName", hardware.getHostName());
		try (OutputStream out = new FileOutputStream(requestFile)) {
			request.store(out, null);
		}
	}

	/**
	 * Removes the licence of this machine when the deactivation file is signed by the maker for
	 * this licence and this machine.
	 */
	public static void deactivateLicense(File deactivationFile) throws Exception {
		URIBuilderLicenseData deactivation = new URIBuilderLicenseData(deactivationFile);
		if (license == null || !deactivation.isSignatureValid(getLicensePublicKey())
				|| !license.getLicenseId().equals(deactivation.getLicenseId())
				|| !hardware.getHostName().equals(deactivation.getHostName())
				|| deactivation.getLicenseType() != URILicenseData.LicenseTypes.None)
			throw new Exception("The deactivation file is not valid for this license");
		getLicenseFile().delete();
		setLicense(null);
	}
}
