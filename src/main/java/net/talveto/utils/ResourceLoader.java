package net.talveto.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public final class ResourceLoader {
	private static ResourceLoader instance = null;	
	/**
	 * The connection from the latest postForm call, disconnected at the start of the next call.
	 */
	private HttpURLConnection connection = null; 
	
	private ResourceLoader(){
		
	}
	
	public synchronized final static ResourceLoader getInstance(){
		if( instance == null ){
			instance = new ResourceLoader();
		}
		return instance;
	}
	
	/**
	 * 下载网络图片
	 * @param context 						应用的上下文
	 * @param url 							网络图片地址
	 * @return 					   			返回Drawable对象
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws Exception
	 */
	public static Drawable loadDrawable(Context context, String url)
			throws ClientProtocolException, IOException,
			IllegalStateException, Exception {
		Drawable ret = null;
		StringBuffer targetFileName = new StringBuffer();		
		targetFileName.append(FileCacheUtil.getCachePath(context));
		targetFileName.append("/");
		targetFileName.append(FileCacheUtil.toSafeFileName(url));
		
		// Downloads only on a cache miss; a cached file is decoded without any network access. A
		// failed download writes no file, so the next call tries again.
		if( !FileCacheUtil.fileExists(targetFileName.toString()) ){
			// Null when the network open fails; otherwise the stream is closed here after
			// writeStream has copied it.
			InputStream is = NetworkUtil.openUrlStream(context,url);
			if( is != null ){
				FileCacheUtil.writeStream(targetFileName.toString(),is);
				is.close();
			}
		} 
		
		InputStream fis = FileCacheUtil.openFileStream(targetFileName.toString());
		
		if( fis != null ){
			ret = Drawable.createFromStream(fis, "res");
			fis.close();
		}
		return ret;
	}

	/**
	 * 获取URL对应的缓存文件流，缓存不存在时先下载到缓存
	 */
	public static InputStream getCachedStream(Context context, String url){
		// Null on a failed download or when no cache file exists afterwards; otherwise an open
		// FileInputStream that the caller must close.
		InputStream ret = null;
		StringBuffer targetFileName = new StringBuffer();
		targetFileName.append(FileCacheUtil.getCachePath(context));
		targetFileName.append("/");
		targetFileName.append(FileCacheUtil.toSafeFileName(url));
		URL imgUrl = null;
				
		if( !FileCacheUtil.fileExists(targetFileName.toString()) ){
			try {
				imgUrl = new URL(url);				
				// Connects without the WAP proxy check that loadDrawable and postForm make.
				HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection(); 
				InputStream stream = conn.getInputStream();
				FileCacheUtil.writeStream(targetFileName.toString(),stream);
				stream.close();
				conn.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return ret;
			} catch (IOException e) {
				e.printStackTrace();
				return ret;
			}
		} 
		
		InputStream fis = FileCacheUtil.openFileStream(targetFileName.toString());
		
		if( fis != null ){
			ret = fis;
		}
		return ret;
	}
	
	/**
	 * 加密消息并POST到服务器
	 * @param context 						应用的上下文对象
	 * @param message 						要发送的消息
	 * @param address 						服务器地址
	 * @param appkey						应用密钥
	 * @return 								解密后的服务器响应，失败时返回null
	 */
	public final String postForm( Context context, String message, 
			String address, String appkey ){
		String result = null;		
		try {
			
			// Drops the connection kept from the previous call before this field is overwritten.
			if( connection != null ){
				connection.disconnect();
			}
			
			if( NetworkUtil.getNetworkType(context) ==  NetworkUtil.WAP ){		
		        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
		        connection = (HttpURLConnection) new URL(address).openConnection(proxy);
			}else{
				connection = (HttpURLConnection) new URL(address).openConnection();
			}
			
		    connection.setDoOutput(true);
		    connection.setRequestMethod("POST");
		    connection.setRequestProperty("content-type","application/x-www-form-urlencoded");
		    connection.addRequestProperty("appkey", appkey );		    
		    // Connect and read each give up after 10000 ms, which surfaces as an IOException and
		    // leaves result null.
		    connection.setConnectTimeout(10000);
		    connection.setReadTimeout(10000);
		    
		    BufferedWriter writer = new BufferedWriter(
		    		new OutputStreamWriter(connection.getOutputStream()));
		    
		    // The plain message is encrypted with a key derived from appkey and the ciphertext is
		    // encoded before writing; the server also gets appkey in a header, and the reply is
		    // decrypted with the same derived key.
		    message = PayloadEncoder.encode(PayloadCipher.encrypt(message,
		    		PayloadCipher.toKey(appkey)),false);
		    
		    writer.write(message);
		    writer.close();
		    
			//发送消息
		    int status = connection.getResponseCode();
		    InputStream is = null;
		    // Non-200 responses are read from the error stream and discarded, leaving result null;
		    // one with no body has no error stream.
		    if( status == HttpURLConnection.HTTP_OK ){
		    	is = connection.getInputStream();
		    }else{
		    	is = connection.getErrorStream();
		    }
		    if( is == null ){
		    	return result;
		    }
		    
			//读取服务响应
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			// readLine strips line breaks, so a multi-line body is joined into one string before
			// decryption.
			StringBuilder sb = new StringBuilder();			
			String line = reader.readLine();
			while(line != null){
				sb.append(line);
				line = reader.readLine();
			}
			reader.close();			
			
			if( status == HttpURLConnection.HTTP_OK ){
				String cipherKey = PayloadCipher.toKey(appkey);
				result = new String(PayloadCipher.decrypt(sb.toString(), cipherKey));
			}
							
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		// Null on any failure, including a non-200 status, a missing stream or a malformed
		// address.
		return result;
	}
}
