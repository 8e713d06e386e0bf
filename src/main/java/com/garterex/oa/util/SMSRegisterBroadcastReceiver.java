/*
 * Passes the text of incoming SMS messages to an AfterReceive callback from two sources. onReceive
 * joins the parts of an SMS_RECEIVED broadcast. An observer on the inbox content URI reads the
 * newest inbox body whenever the inbox changes. Both sources post the text to the shared handler,
 * which calls autoFill when the text is not empty. The constructor registers the observer at once,
 * so unregistObserver must be called to stop it. When both sources are active, one message can
 * reach autoFill twice.
 */
package com.garterex.oa.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

public class SMSRegisterBroadcastReceiver extends BroadcastReceiver {
	private AfterReceive afterReceive;
	
	private SmsContentObserver smsContentObserver;
	
	private Context context;
	
	
	/**
	 * Created on the thread that constructs the receiver, so autoFill runs on that thread's
	 * looper.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
			
				String body=(String)msg.obj;
				
				if(!TextUtils.isEmpty(body)){
					
					afterReceive.autoFill(body);
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The observer's own onChange runs on a second Handler made here, which also needs a looper on
	 * this thread. A failure to register is only printed.
	 */
	public SMSRegisterBroadcastReceiver(Context context,AfterReceive afterReceive) {
		super();
		try{
			this.afterReceive=afterReceive;
			smsContentObserver=new SmsContentObserver(context, new Handler());
			this.context=context;
			context.getContentResolver().registerContentObserver(Uri.parse("content://sms/inbox"), true, smsContentObserver); 
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Undoes the registration made in the constructor. Errors are only printed.
	 */
	public void unregistObserver(){
		try{
			context.getContentResolver().unregisterContentObserver(smsContentObserver);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			
			if(intent!=null&&intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
				// 获取短信内容
				Bundle bundle=intent.getExtras();
				if(bundle!=null){
					// 获取接收到短信pdus字段
					Object[] pdus=(Object[])bundle.get("pdus");
					
					// A long message arrives as several PDUs. Their bodies are appended in order,
					// so the callback gets one string.
					SmsMessage messages[]=new SmsMessage[pdus.length];
					StringBuffer sb=new StringBuffer();
					for(int i=0;i<pdus.length;i++){
						byte[] bs = (byte[])pdus[i];
						messages[i]=SmsMessage.createFromPdu(bs);
						String address = messages[i].getOriginatingAddress(); //这是短信的来源地址
						String body=messages[i].getMessageBody();
						sb.append(body);
					}
					Message msg=new Message();
					msg.obj=sb.toString();
					handler.sendMessage(msg);
				
				}
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public class SmsContentObserver extends ContentObserver {
		
		private Context context;
		
		public SmsContentObserver(Context context,Handler handler) {  
            super(handler);  
            this.context=context;
        } 

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			try{
				
				String smsKey=getSmsInPhone();
				
				Log.d("Zuo", "1111:"+smsKey);
				if(!TextUtils.isEmpty(smsKey)){
					Message msg=new Message();
					msg.obj=smsKey;
					// handler here is the outer receiver's field, not the Handler passed to this
					// observer's constructor.
					handler.sendMessage(msg);
					
				
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		// 收件箱:content://sms/inbox ; 发件箱:content://sms/sent ; 草稿箱:content://sms/draft

		public String getSmsInPhone() {
			String body="";
			try {
				final String SMS_URI_INBOX = "content://sms/inbox";
				
				Cursor cur = null;
				try {
					Uri uri = Uri.parse(SMS_URI_INBOX);
					cur = context.getContentResolver().query(uri, null, null, null, "date desc");
					if(cur!=null&&cur.moveToNext()) {
						int index_Body = cur.getColumnIndex("body");
						body = cur.getString(index_Body);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				} finally {
					if(cur!=null) {
						cur.close();
					}
				}
			} catch (Throwable e) {
				return "";
				
			}
			return body;
		}
		
	}
	
	
	
	public interface AfterReceive{
		public void autoFill(String body);
	}
}
