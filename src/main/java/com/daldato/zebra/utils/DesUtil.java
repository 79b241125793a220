package com.daldato.zebra.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesUtil {


	public static String encrypt(String src) {
		String secretKey = "";
		try {
			DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey securekey = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");

			cipher.init(Cipher.ENCRYPT_MODE, securekey);

			byte[] encrptedData = cipher.doFinal(src.getBytes());
			return Base64.encodeToString(encrptedData, Base64.NO_WRAP);
		} catch (Exception e) {
		}
		return null;
	}

	public static String decrypt(String ediString) {
		String secretKey = "";
		try {
			byte[] enData = Base64.decode(ediString, Base64.DEFAULT);

			DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, securekey);

			byte[] data = cipher.doFinal(enData);
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
