/*
 * Provides hashing, hex conversion and triple-DES helpers, plus a login-password packer built on
 * them. Ciphertext is written as upper-case hex by toHexString and read back by hexStringToByte,
 * so each encrypt and decrypt pair is inverse when given the same key bytes. encryptLoginPass
 * generates a random key, mixes in timestamp digits, encrypts the password, and interleaves key
 * and ciphertext into one string. The two DBT_ methods hand input to a native call chosen by a
 * numeric selector and return null on failure.
 */
package com.valdarix.common.utils;

import android.support.annotation.Keep;

import com.valdarix.common.UserApp;
import com.valdarix.common.UserAppEnv;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Keep
public class EncryptUtil 
{
	/**
	 * The take counts sum to 31 hex characters of the random key, and timePos sums to 17, exactly
	 * the length of the yyyyMMddHHmmssSSS timestamp, giving 48 hex characters, which is 24 key
	 * bytes.
	 */
	private static byte[] keyPos = {1, 3, 5, 7, 9, 2, 4};
	private static byte[] timePos = {1, 3, 3, 3, 3, 1, 3};
	
	private static String DES_NAME = "DESede";
	private static String BYTES_ENCODE = "UTF-8";
	
	public static String desEncrypt(String message, byte[] key) throws Exception {
        // The name gives no mode or padding, so the provider's defaults for this algorithm apply.
        Cipher cipher = Cipher.getInstance(DES_NAME);
        Key deskey = new SecretKeySpec(key, DES_NAME);
        cipher.init(Cipher.ENCRYPT_MODE, deskey);        
        return toHexString(cipher.doFinal(message.getBytes(BYTES_ENCODE)));
    }
   
    public static String desDecrypt(String cipherText, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(DES_NAME);
        Key deskey = new SecretKeySpec(key, DES_NAME);
        cipher.init(Cipher.DECRYPT_MODE, deskey);
        
        return new String(cipher.doFinal(hexStringToByte(cipherText)), BYTES_ENCODE);
    } 
    
    public static String getMd5(byte[] bytes) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);
            
            byte[] bytesA = algorithm.digest();
            
            return toHexString(bytesA);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public static String getFileMD5String(String filePath) throws Exception
    {
    	String ret = "";
        File file = new File(filePath);
        if (!file.exists()) 
        {
        	return ret;
        }
	
        FileInputStream in = new FileInputStream(file);
        ret = getMD5String(in);
        in.close();

        return ret;
    }
    
	public static String getMD5String(InputStream in) throws Exception 
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.reset();
		BufferedInputStream bufin;
		if (in instanceof BufferedInputStream) 
		{
			bufin = (BufferedInputStream) in;
		} 
		else 
		{
			bufin = new BufferedInputStream(in);
		}
		int i;
		byte[] buffer = new byte[4096];
		while (true) {
			i = bufin.read(buffer);
			if (i > 0) {
				md.update(buffer, 0, i);
			} else {
				break;
			}
		}
		if (!(in instanceof BufferedInputStream)) {
			bufin.close();
		}
		
		return toHexString(md.digest());
	}
	
	public static String getMD5String(String source) throws Exception 
	{		
		return getMd5(source.getBytes(BYTES_ENCODE));
	}
	
    public static String toHexString(byte[] byteArray)
    {
        final StringBuffer hexString = new StringBuffer();  
        for (int i=0; i < byteArray.length; i++)
        {
            // The mask stops sign extension, so byte -1 gives "ff" rather than "ffffffff", and
            // 0x0A gives "a", which is padded to "0A".
            final String hex = Integer.toHexString(0xFF & byteArray[i]);  
            if (hex.length() == 1)
            {  
                // Could use a for loop, but we're only dealing with a single byte  
                hexString.append('0').append(hex);
            }
            else
            {  
                hexString.append(hex);  
            }  
        }
        
        return hexString.toString().toUpperCase();
    }
    
    public static byte[] hexStringToByte(String hex) throws Exception 
    {        
        byte[] bts = new byte[hex.length() / 2];
        
        for (int i = 0; i < bts.length; i++) {
            
        	// Each output byte takes two characters, so a trailing odd character is dropped, and a
        	// non-hex pair throws NumberFormatException.
        	bts[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2),16) & 0xFF);
        }
        
        return bts;        
    }
    
	public static String getRandomString(int len)
	{
		 Random rd = new SecureRandom();
         StringBuffer sb = new StringBuffer();
         int rdGet;//取得随机数
         for (int i = 0; i < len; i++) {
        	 // keep drawing until the character is a digit or a letter
        	 do {
	             // Draws a value from 32 to 125, and the loop rejects anything that is not a digit
	             // or an ASCII letter.
	             rdGet = (Math.abs(rd.nextInt()) % 94) + 32;
	         } while ((rdGet < 48 || rdGet > 57) 
	        		 && (rdGet < 65 || rdGet > 90) 
	        		 && (rdGet < 97 || rdGet > 122));
             sb.append((char) rdGet);
         }
         return sb.toString();
	}
	
	public static String encryptWithKey(String content, String passwd) throws Exception
	{
		// Passwords longer than 24 characters are cut to 24, the triple-DES key length in bytes.
		if(passwd.length() > 24)
			passwd = passwd.substring(0, 24);

		return desEncrypt(content, passwd.getBytes());
	}
	
	public static String decryptWithKey(String content, String passwd) throws Exception
	{
		if(passwd.length() > 24)
			passwd = passwd.substring(0, 24);
		
		return desDecrypt(content, passwd.getBytes());
	}
	
	public static String encryptLoginPass(String password) throws Exception
	{
		String pass = EncryptUtil.getRandomString(24);
		// The 24 random characters become 48 hex characters, of which the loop below uses the
		// first 31.
		pass = EncryptUtil.toHexString(pass.getBytes());
		
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
		String nowStr = df.format(new Date());
		
		String passNew = "", preStr = "";
		int posPass = 0, posTime = 0;
		for(int i = 0; i < keyPos.length; i++)
		{
			// The pieces alternate between key and time: 1 key character, then 1 time digit, then
			// 3 key characters, then 3 time digits, and so on, for 48 characters in all.
			passNew += pass.substring(posPass, posPass + keyPos[i]);
			posPass += keyPos[i];
			
			passNew += nowStr.substring(posTime, posTime + timePos[i]);
			posTime += timePos[i];
		}
		
		password = desEncrypt(password, hexStringToByte(passNew));

		// The output is key[0..8), the first half of the ciphertext, key[8..16), the second half,
		// then key[16..48), so a reader must know these offsets to split key from ciphertext.
		preStr = passNew.substring(0, 8);
		preStr += password.substring(0, password.length() / 2);
		preStr += passNew.substring(8, 16);
		preStr += password.substring(password.length() / 2);
		preStr += passNew.substring(16);

        return preStr;
	}
	
	public static String DBT_DynamicEncrypt(String input)
	{
		try {
			// Selector "3" is used here and "5" in the easy variant; any exception is logged and
			// turned into a null result.
			return TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", input));
		} catch (Exception e) {
			e.printStackTrace();
			UserApp.LogD("加密失败:" + e.getMessage());
		}
		
		return null;
	}
	
	public static String DBT_EasyEncrypt(String input)
	{
		try {
			return TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("5", input));
		} catch (Exception e) {
			e.printStackTrace();
			UserApp.LogD("加密失败:" + e.getMessage());
		}
		
		return null;
	}

}
