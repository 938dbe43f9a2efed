/*
 * Classifies the current connection and opens URL streams, sending them through the system default
 * HTTP proxy on a mobile network that has one. getNetworkType returns one of the four int
 * constants, and openUrlStream and ResourceLoader.postForm test it for WAP to pick a proxied or a
 * direct connection. openUrlStream returns null rather than throwing when the URL is malformed or
 * the connection fails.
 */
package net.talveto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public final class NetworkUtil {
	
	/**
	 * 打开URL的输入流，移动网络有代理时通过代理连接
	 */
	public static InputStream openUrlStream( Context context, String url ){
		// Stays null if any step fails, so callers must check it before reading.
		InputStream ret = null;
		try {
			URL imgUrl = new URL(url);
			URLConnection imgConn = null;
			// Same proxy rule as postForm: WAP means a mobile network with a non-empty default
			// proxy host.
			if( getNetworkType(context) ==  NetworkUtil.WAP ){
				final Proxy proxy = new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy.getDefaultHost(), 
								android.net.Proxy.getDefaultPort())); 
				imgConn = imgUrl.openConnection(proxy);
		    	
			}else{
				imgConn = imgUrl.openConnection();
			}
			imgConn.connect();
			ret = imgConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret; 
	}
	
	
	public final static int CONNECTNONE = 0;
	public final static int CMNET = 11;
	public final static int WAP = 12;
	public final static int WIFI = 10;
	
	/**
	 * 获取当前网络连接类型
	 * @param context 						应用上下文对象
	 * @return								0表示未连接；10表示非移动网络；11表示无代理的移动网络；12表示有代理的移动网络
	 */
	public static int getNetworkType(Context context){
    	int retType = CONNECTNONE;
    	ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 

    	if( conn == null ){
	    	retType = CONNECTNONE;
	    }else{
		   	NetworkInfo[] info = conn.getAllNetworkInfo();
		   	if( info != null ){
		   		// The first entry in CONNECTED state decides the result and the loop stops, so
		   		// later connected networks are ignored. An entry whose type name is exactly MOBILE
		   		// becomes WAP or CMNET depending on the proxy host, and any other name becomes
		   		// WIFI.
		   		for( int i= 0; i < info.length; i++ ){
		   			if( info[i].getState() == NetworkInfo.State.CONNECTED ){
		   				if( info[i].getTypeName().equals("MOBILE") ){
		   					if(  android.net.Proxy.getDefaultHost() != null 
		   							&& !android.net.Proxy.getDefaultHost().equals("") ){
		   						retType = WAP;
		   					}else{
		   						retType = CMNET;
		   					}
		   				}else{
		   					retType = WIFI;
		   				}
		   				break;
		   			}
		   		}		   		
		   	}		   
	    }
		return retType;
    }
}
