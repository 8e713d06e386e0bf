/*
 * Sends a text message through the platform SmsManager, then writes a copy of it into the device's
 * SMS provider so it shows up in the message store. sendMsn is the entry point, and insertToDb can
 * also be called on its own.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.telephony.gsm.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class SendSmsUtil {
	
	public static void sendMsn(Activity activity,String number,String body){
		try{
			SmsManager sManager=SmsManager.getDefault();    //调用手机短信发送消息
			Intent it = new Intent();
			PendingIntent pIntent = PendingIntent.getBroadcast(activity, 0, it, 0);
			// 70 characters is the single-part limit for UCS-2 text. Longer bodies are split by
			// divideMessage and sent as a multipart message, and every part shares the one empty
			// broadcast PendingIntent as its sent notice.
			if(body.length()>70){
				ArrayList<String> msgArray=sManager.divideMessage(body);
				ArrayList<PendingIntent>  intents=new ArrayList<PendingIntent>();
				for(int i=0;i<msgArray.size();i++){
					intents.add(pIntent);
				}
				sManager.sendMultipartTextMessage(number, null, msgArray, intents, null); 
			}else{
				sManager.sendTextMessage(number, null, body, pIntent, null);           
			}
			// Reached only when sending did not throw. A null body fails at length(), so nothing
			// is sent or stored.
			insertToDb(activity, number, body);
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	
	}
	
	/**
	 * 插入数据库
	 * @param number
	 * @param body
	 */
	public static void insertToDb(Activity activity,String number,String body) throws Exception{
		// A row is written only when both number and body are non-empty. Type 2 marks it as a sent
		// message, and read 0 leaves it unread.
		if(!TextUtils.isEmpty(number)&&!TextUtils.isEmpty(body)){
			try{
				ContentValues values=new ContentValues();
				values.put("date", System.currentTimeMillis());
				values.put("read", 0);
				values.put("type", 2);
				values.put("address", number);
				values.put("body", body);
				activity.getContentResolver().insert(Uri.parse("content://sms"), values).toString();
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}

}
