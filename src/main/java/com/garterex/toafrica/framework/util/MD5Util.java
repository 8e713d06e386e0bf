/*
 * Produces uppercase hexadecimal MD5 digests: MD5 hashes a string's bytes, and getHashCode
 * serializes any object with Java serialization, decodes those bytes as a string and hashes that.
 */
package com.garterex.toafrica.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

public class MD5Util {

    public static String MD5(String strObj) {
        // Null, empty or whitespace-only input yields null, because isEmpty trims before checking.
        if(StringUtils.isEmpty(strObj)){
        	return null;
        }
        
    	String resultString = null;
        char hexdigits[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		try {  
			// Uses the platform default charset, so the same text can hash differently where that
			// charset differs.
			byte[] bt = strObj.getBytes();  
			MessageDigest md = MessageDigest.getInstance("MD5");  
			md.update(bt);  
			byte[] btResult = md.digest();// 获得摘要  
			int j = btResult.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
			      byte byte0 = btResult[i];
			      // byte0 is sign-extended to int, so the mask after the shift keeps only the high
			      // nibble; for byte 0xAB this writes A then B, and the 16-byte digest becomes 32
			      // characters.
			      str[k++] = hexdigits[byte0 >>> 4 & 0xf];
			      str[k++] = hexdigits[byte0 & 0xf];
			}
			resultString = new String(str);
		} catch (Exception e) {  
			resultString = null;
		}
		return resultString;  
    }

/**
 * 返回对象序列化后的散列值
 *
 * @param textString Object 源对象
 * @return String 散列值
 * @throws IOException
 */
public static String getHashCode(Object textString) throws IOException
{
  // Null returns an empty string rather than null.
  if(textString == null)
    return "";

  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  ObjectOutputStream oos = null;
  try
  {
    oos = new ObjectOutputStream(baos);
    oos.writeObject(textString);
    oos.flush();
  }
  catch (FileNotFoundException e)
  {
    e.printStackTrace();
  }
  catch (IOException e)
  {
    e.printStackTrace();
  }
  finally
  {
    if (oos != null)
      oos.close();
  }
  String textString2 = baos.toString();
  return MD5Util.MD5(textString2);
}
   
}
