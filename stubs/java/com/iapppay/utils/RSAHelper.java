/* Stand-in for the iapppay SDK's RSAHelper: signs text with a Base64 PKCS#8 RSA private key and verifies it with a Base64 X.509 public key, SHA1withRSA, through the JDK (not the real SDK). */
package com.iapppay.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class RSAHelper {
	private static final String ALGORITHM = "SHA1withRSA";

	/** Signs content (UTF-8) with the Base64 PKCS#8 private key; returns the Base64 signature. */
	public static String signForPKCS1(String content, String privateKey) throws Exception {
		KeyFactory factory = KeyFactory.getInstance("RSA");
		Signature signature = Signature.getInstance(ALGORITHM);
		signature.initSign(factory.generatePrivate(new PKCS8EncodedKeySpec(decode(privateKey))));
		signature.update(content.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/** Checks the Base64 signature of content (UTF-8) against the Base64 X.509 public key. */
	public static boolean verify(String content, String publicKey, String sign) throws Exception {
		KeyFactory factory = KeyFactory.getInstance("RSA");
		Signature signature = Signature.getInstance(ALGORITHM);
		signature.initVerify(factory.generatePublic(new X509EncodedKeySpec(decode(publicKey))));
		signature.update(content.getBytes(StandardCharsets.UTF_8));
		return signature.verify(decode(sign));
	}

	private static byte[] decode(String base64) {
		// The MIME decoder skips line breaks and blanks, as keys copied from PEM files have them.
		return Base64.getMimeDecoder().decode(base64);
	}
}
