/*
 * Performs one GET on a background thread and then posts message 11 to the supplied handler. The
 * body is either streamed to a file or stored as text in WXEntryActivity.GetUrlData. A failure
 * inside DownStart posts message 12 first, and message 11 still follows, because onPostExecute
 * runs whatever doInBackground did.
 */
package com.obvovik.chinese.wxapi;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class WechatAsyncTask extends AsyncTask<String,Integer,String> {

	String urlData;
	Handler handlerToMain;
	String urlStr;
	String wFile;

	
	public WechatAsyncTask(String urlStr,Handler handlerToMain,String wFile){
		this.handlerToMain=handlerToMain;
		this.urlStr=urlStr;
		this.wFile=wFile;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();		
	}

	@Override
	protected void onPostExecute(String result) {	//通知UI线程更新UI的方法
		super.onPostExecute(result);
		
		handleMSG(handlerToMain,11);
	}

	@Override
	protected String doInBackground(String... params) {	//执行下载
		DownStart();
		
        // The return value is unused; the output travels through GetUrlData or the file.
        return null;
    }

	@Override
	protected void onProgressUpdate(Integer... values) {	//显示在主线程UI
		super.onProgressUpdate(values);		
	}
	
	void DownStart(){
		try {
			URL url = new URL(urlStr);
			URLConnection connection = url.openConnection();

			connection.setRequestProperty("Accept-Encoding", "identity");	//不压缩，按原始字节读取
			connection.connect();
			InputStream in = connection.getInputStream();
			try {
			// When a file path was given, the body is copied to it in 1024-byte chunks; otherwise
			// it is read whole as a string.
			if(wFile!=""){
				int len = 1024;
				byte[] tmp = new byte[len];
				OutputStream os = new FileOutputStream(wFile);
				try {
				while(true) {
					int count = in.read(tmp);
					if(count==-1)
						break;
					os.write(tmp,0, count);	//最后的时候可能没有1024个数，只能有多少弄多少
				}
				} finally {
				os.close();
				}
			}else{
				WXEntryActivity.GetUrlData=changeInputStream(in);
			}
			} finally {
			in.close();
			}
		} catch (Exception e) {
			handleMSG(handlerToMain,12);	//失败的情况
			e.printStackTrace();
		} 
	}
	
	/**
	 * Buffers the whole stream and decodes it with the platform default charset. An IOException
	 * during the read returns "" and drops what had been read.
	 */
	private static String changeInputStream(InputStream inputStream) {	//读取为字符串
		String data = "";
		String result = "";
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while((len = inputStream.read(buffer)) != -1){
				outputStream.write(buffer, 0, len);
			}
			data = new String(outputStream.toByteArray());
			result = data;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static void handleMSG(Handler Wx_HanDler,int what) {
        Message msg = new Message();
        msg.what = what;
        Wx_HanDler.sendMessage(msg);
	}
}
