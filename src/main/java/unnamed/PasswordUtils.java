package unnamed;

import java.security.MessageDigest;

public final class PasswordUtils {

	/**
	 * Encodes a password for the API: the hex MD5 digest of its UTF-8 bytes.
	 */
	public static String encode(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
