package com.evderio.titan.backgrounds;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) encryption of the values sent to the server, with a key taken from a
 * SHA-256 digest. The key bytes fill a 256-bit key and the iv bytes a 128-bit iv, zero padded.
 */
public class ECryptLib {

	private Cipher mCipher;

	public ECryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException {
		mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	}

	/** Hex SHA-256 digest of the text, cut to the given length. */
	public static String SHA256(String text, int length)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : hash) {
			hex.append(String.format("%02x", b));
		}
		return length > hex.length() ? hex.toString() : hex.substring(0, length);
	}

	/** Encrypts the text and returns it in Base64. */
	public String encrypt(String plainText, String key, String iv)
			throws InvalidKeyException, UnsupportedEncodingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		byte[] keyBytes = new byte[32];
		byte[] ivBytes = new byte[16];
		byte[] givenKey = key.getBytes("UTF-8");
		byte[] givenIv = iv.getBytes("UTF-8");
		System.arraycopy(givenKey, 0, keyBytes, 0, Math.min(givenKey.length, keyBytes.length));
		System.arraycopy(givenIv, 0, ivBytes, 0, Math.min(givenIv.length, ivBytes.length));
		mCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
				new IvParameterSpec(ivBytes));
		byte[] encrypted = mCipher.doFinal(plainText.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
