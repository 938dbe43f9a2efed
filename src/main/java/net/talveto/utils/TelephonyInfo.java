package net.talveto.utils;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * The mobile network the device is on, as an ad request reports it; "" where it is not known.
 */
public final class TelephonyInfo {
	private static TelephonyInfo instance = null;
	private TelephonyManager manager;

	private TelephonyInfo(Context context){
		manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public synchronized static TelephonyInfo getInstance(Context context){
		if( instance == null ){
			instance = new TelephonyInfo(context);
		}
		return instance;
	}

	public String getCellId(){
		GsmCellLocation cell = getGsmCell();
		return cell == null ? "" : String.valueOf(cell.getCid());
	}

	public String getLac(){
		GsmCellLocation cell = getGsmCell();
		return cell == null ? "" : String.valueOf(cell.getLac());
	}

	/**
	 * The network operator is MCC (3 digits) then MNC.
	 */
	public String getMcc(){
		String operator = manager.getNetworkOperator();
		return operator == null || operator.length() < 5 ? "" : operator.substring(0, 3);
	}

	public String getMnc(){
		String operator = manager.getNetworkOperator();
		return operator == null || operator.length() < 5 ? "" : operator.substring(3);
	}

	/**
	 * The GSM cell, or null on another network or without the location permission.
	 */
	private GsmCellLocation getGsmCell(){
		try {
			CellLocation cell = manager.getCellLocation();
			return cell instanceof GsmCellLocation ? (GsmCellLocation) cell : null;
		} catch (SecurityException e) {
			return null;
		}
	}
}
