package URILicense;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

/**
 * The data of a licence: its id, type, the host it belongs to, the date it is valid until and the
 * maker's signature over these fields. A licence counts only when the signature verifies with the
 * public key that ships with the program.
 */
public class URILicenseData {

	public static enum LicenseTypes {
		None, Full
	}

	protected final Properties fields;

	protected URILicenseData(Properties fields) {
		this.fields = fields;
	}

	protected static Properties readFields(File file) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}

	public String getLicenseId() {
		return fields.getProperty("LicenseId");
	}

	public String getHostName() {
		return fields.getProperty("HostName");
	}

	public LicenseTypes getLicenseType() {
		try {
			return LicenseTypes.valueOf(fields.getProperty("LicenseType", "None"));
		} catch (IllegalArgumentException e) {
			return LicenseTypes.None;
		}
	}

	/** @return the last day of validity, or null when the licence doesn't expire */
	public Date getValidUntilDate() throws ParseException {
		String validUntil = fields.getProperty("ValidUntil", "");
		return validUntil.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(validUntil);
	}

	/** The text the signature is made over: every field but the signature, in a fixed order. */
	protected String getSignedText() {
		return getLicenseId() + "|" + fields.getProperty("LicenseType") + "|" + getHostName() + "|" + fields.getProperty("ValidUntil", "");
	}

	public boolean isSignatureValid(PublicKey publicKey) {
		String signature = fields.getProperty("Signature");
		if (signature == null || getLicenseId() == null || getHostName() == null)
			return false;
		try {
			Signature verifier = Signature.getInstance("SHA256withRSA");
			verifier.initVerify(publicKey);
			verifier.update(getSignedText().getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.getDecoder().decode(signature.trim()));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}
}
