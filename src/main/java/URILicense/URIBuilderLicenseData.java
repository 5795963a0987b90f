package URILicense;

public class URIBuilderLicenseData {
}
