/*
 * Seals content in a byte block that identifies its own layout, and opens such a block again.
 * encrypt makes a new 128-bit AES key on each call, encrypts that key with RSA under the given
 * private key, and encrypts the content with AES/GCM under a random 12-byte IV. It then writes the
 * header, key length, wrapped key, IV and cipher text in that order, and decrypt reads them back
 * in the same order using the matching public key. The two key loaders read DER-encoded key bytes
 * from class path resources.
 */
package IC_Util_EncryptDecrypt;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import IC_File.IC_File_2;

/**
 * The encryption of the screen file content: the content is encrypted with a fresh AES key, and
 * that key is wrapped with the RSA private key, so that the program's public key opens it.
 * Layout: MAGIC, length of the wrapped key, wrapped key, 12 byte IV, AES/GCM cipher text.
 */
public class Util_EncryptDecrypt {

	/**
	 * Marks data in this layout; decrypt returns null for any data that does not start with it.
	 */
	private static final byte[] MAGIC = "URIENC1".getBytes(StandardCharsets.US_ASCII);

	private static byte[] readResource(ClassLoader classLoader, String path) throws IOException {
		try (InputStream in = IC_File_2.getResourceInputStream(classLoader, path)) {
			return in.readAllBytes();
		}
	}

	public static PublicKey getPublicKey(ClassLoader classLoader, String path, String algorithm) throws IOException, GeneralSecurityException {
		return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(readResource(classLoader, path)));
	}

	public static PrivateKey getPrivateKey(ClassLoader classLoader, String path, String algorithm) throws IOException, GeneralSecurityException {
		return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(readResource(classLoader, path)));
	}

	public static byte[] encrypt(byte[] content, PrivateKey privateKey) throws GeneralSecurityException {
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(128);
		SecretKey contentKey = keyGenerator.generateKey();
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, privateKey);
		byte[] wrappedKey = rsa.doFinal(contentKey.getEncoded());
		// The IV is new and random on each call, as is the AES key, so no key and IV pair repeats
		// under GCM.
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, contentKey, new GCMParameterSpec(128, iv));
		byte[] cipherText = aes.doFinal(content);
		// The size is the magic plus a 4-byte big-endian length, the wrapped key, the IV and the
		// cipher text with its 16-byte tag; e.g. a 2048-bit RSA key and 100 content bytes give 7 +
		// 4 + 256 + 12 + 116 = 395.
		return ByteBuffer.allocate(MAGIC.length + 4 + wrappedKey.length + iv.length + cipherText.length)
				.put(MAGIC).putInt(wrappedKey.length).put(wrappedKey).put(iv).put(cipherText).array();
	}

	/** @return the content, or null when the data is not encrypted in this layout */
	public static byte[] decrypt(byte[] data, PublicKey publicKey) throws GeneralSecurityException {
		// Only the header and the data length are checked here; a bad key length or a cut-off
		// block makes the reads below throw instead of returning null.
		if (data.length < MAGIC.length + 4 || !Arrays.equals(Arrays.copyOf(data, MAGIC.length), MAGIC))
			return null;
		ByteBuffer buffer = ByteBuffer.wrap(data, MAGIC.length, data.length - MAGIC.length);
		byte[] wrappedKey = new byte[buffer.getInt()];
		buffer.get(wrappedKey);
		byte[] iv = new byte[12];
		buffer.get(iv);
		byte[] cipherText = new byte[buffer.remaining()];
		buffer.get(cipherText);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, publicKey);
		SecretKey contentKey = new SecretKeySpec(rsa.doFinal(wrappedKey), "AES");
		Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
		aes.init(Cipher.DECRYPT_MODE, contentKey, new GCMParameterSpec(128, iv));
		// GCM checks the tag in doFinal, so changed cipher text or a wrong key throws
		// AEADBadTagException instead of returning bytes.
		return aes.doFinal(cipherText);
	}
}
