package URI_File;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import IC_Util_EncryptDecrypt.Util_EncryptDecrypt;

/**
 * A screen file on disk: a zip archive with the encrypted XML content and a folder of images.
 * Writing goes to a file beside it that replaces the screen file when writing stops.
 */
public class URIFile {

	private final File file;
	private File writingFile;
	private ZipOutputStream zipOut;
	private ZipFile zipIn;

	public URIFile(File file) {
		this.file = file;
	}

	public static String getImageFolderName() {
		return "images";
	}

	public static String getContentFileName() {
		return "content.isui";
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return file.getName();
	}

	public boolean exists() {
		return file.exists();
	}

	public void startWriting() throws IOException {
		writingFile = new File(file.getAbsoluteFile().getParentFile(), file.getName() + ".writing");
		zipOut = new ZipOutputStream(new FileOutputStream(writingFile));
	}

	private void writeEntry(String entryName, byte[] content) throws IOException {
		zipOut.putNextEntry(new ZipEntry(entryName));
		zipOut.write(content);
		zipOut.closeEntry();
	}

	/** Writes an image; it is encrypted only when a key is given. */
	public void writeImage(String entryName, InputStream in, PrivateKey privateKey) throws IOException, GeneralSecurityException {
		byte[] content = in.readAllBytes();
		writeEntry(entryName, privateKey == null ? content : Util_EncryptDecrypt.encrypt(content, privateKey));
	}

	public void writeXMLFile(String entryName, FileInputStream in, PrivateKey privateKey) throws IOException, GeneralSecurityException {
		writeEntry(entryName, Util_EncryptDecrypt.encrypt(in.readAllBytes(), privateKey));
	}

	/** Finishes the archive and puts it in place of the screen file; a second call does nothing. */
	public void stopWriting() throws IOException {
		if (zipOut == null)
			return;
		ZipOutputStream closing = zipOut;
		zipOut = null;
		closing.close();
		Files.move(writingFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** @return the stream of the XML content, or null when the file holds none */
	public InputStream getURIXMLInputStream() throws IOException {
		close();
		try {
			zipIn = new ZipFile(file);
		} catch (ZipException e) {
			return null;
		}
		ZipEntry entry = zipIn.getEntry(getContentFileName());
		return entry == null ? null : zipIn.getInputStream(entry);
	}

	/** @return the decrypted content, or null when the content isn't encrypted */
	public InputStream decryptXMLInputStream(InputStream in, PublicKey publicKey) throws IOException, GeneralSecurityException {
		byte[] content = Util_EncryptDecrypt.decrypt(in.readAllBytes(), publicKey);
		return content == null ? null : new ByteArrayInputStream(content);
	}

	public void close() throws IOException {
		if (zipIn != null) {
			zipIn.close();
			zipIn = null;
		}
	}
}
