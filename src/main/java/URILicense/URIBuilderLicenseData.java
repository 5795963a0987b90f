package URILicense;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/** A licence of the builder: fixed to one machine, or floating from a licence server. */
public class URIBuilderLicenseData extends URILicenseData {

	public static enum LicenseKeyType {
		Fixed, Floating
	}

	public URIBuilderLicenseData(Properties fields) {
		super(fields);
	}

	public URIBuilderLicenseData(File licenseFile) throws IOException {
		super(readFields(licenseFile));
	}
}
