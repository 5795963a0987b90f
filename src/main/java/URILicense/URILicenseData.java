package URILicense;

public class URILicenseData {
}
