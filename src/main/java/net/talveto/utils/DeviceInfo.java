package net.talveto.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import net.talveto.entity.AdSize;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * What an ad request tells of the device, read from Android's own APIs.
 */
public final class DeviceInfo {
	/** The banner's height in dp. */
	private static final int BANNER_HEIGHT = 48;

	public static String getDeviceId(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * "1" when the connection in use is not a mobile one, else "0".
	 */
	public static String getWifi(Context context){
		return NetworkUtil.getNetworkType(context) == NetworkUtil.WIFI ? "1" : "0";
	}

	/**
	 * The first IPv4 address of this device that is not a loopback one, or "" when there is none.
	 */
	public static String getIp(Context context){
		try {
			for( NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces()) ){
				for( InetAddress address : Collections.list(face.getInetAddresses()) ){
					if( address instanceof Inet4Address && !address.isLoopbackAddress() ){
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getDeviceName(){
		return Build.MODEL;
	}

	public static String getOsVersion(){
		return Build.VERSION.RELEASE;
	}

	/**
	 * The screen's width by the banner's height, in pixels.
	 */
	public static AdSize getAdSize(Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new AdSize(metrics.widthPixels, (int) (BANNER_HEIGHT * metrics.density));
	}
}
