package br.com.seltatia.connector.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Util {
	// chave AES-128 dos valores cifrados da configuracao do connector
	private static final byte[] CHAVE = "S3lt4t14C0nn3ct0".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Decifra um valor gravado em Base64 com AES/ECB/PKCS5Padding.
	 */
	public static String decrypt(String valor) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CHAVE, "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(valor)), StandardCharsets.UTF_8);
	}
}
