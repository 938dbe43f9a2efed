/*
 * Singleton that fetches ads and reports clicks for an AdView by gathering device, network, cell
 * and location details into a JSON object and posting it to an ad server. Both requestAd and
 * sendClick first refresh the stored latitude and longitude on the calling thread. They then do
 * the network work on a new background thread that locks on the shared instance, so at most one
 * request or click report runs at a time. Ad results, with null standing for a failure, go back
 * through postAd to the caller's Handler, where the view's displayNextAd runs. The server base URL
 * comes from a system property, with a built-in fallback.
 */
package net.talveto;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import net.talveto.entity.AdEntity;
import net.talveto.entity.AdSize;
import net.talveto.utils.DeviceInfo;
import net.talveto.utils.ResourceLoader;
import net.talveto.utils.TelephonyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager implements LocationListener
{
	/**
	 * The system property that points the SDK at another ad server, e.g. http://127.0.0.1:8765.
	 */
	public static final String SERVER_SETTING = "talveto.server";
	/**
	 * Base URL used when the SERVER_SETTING property is unset; the request and click paths are
	 * appended to it.
	 */
	private static final String DEFAULT_SERVER = "https://api.ad-service.example";
	/**
	 * Context from the first getInstance call, used for system services and device lookups on
	 * every request.
	 */
	private Context context;
	/**
	 * Lazily created singleton, which is also the lock that serializes the request and click
	 * worker threads.
	 */
	private static AdManager instance;
	private LocationManager locationManager;
	/**
	 * Last coordinates read, in degrees; they stay 0.0 until a location has been obtained and are
	 * sent even then.
	 */
	private double latitude;
	private double longitude;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private AdManager(Context context)
	{
		this.context = context;
	}
	
	 /**
	  * Refreshes latitude and longitude from the last known fix of the best enabled low-power
	  * provider. It briefly registers this object for GPS updates (at most every 10 s or 10 m),
	  * and the finally block unregisters it again in every outcome. If no fix exists, or any
	  * exception is thrown (for example a missing permission or no enabled provider), the previous
	  * coordinates are kept and the error is only printed.
	  */
	 private void requestLocation()
	 {
		  try
		  {
			   // Drops any registration left over from an earlier call before registering again.
			   if (this.locationManager != null)
			   {
			    
				   this.locationManager.removeUpdates(this);
				   
			   }
			   this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
			   this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
			   Criteria criteria = new Criteria();
			   criteria.setPowerRequirement(Criteria.POWER_LOW);
			   // Passing true limits the choice to providers that are currently enabled.
			   String provider = this.locationManager.getBestProvider(criteria, true);
			   Location location = this.locationManager.getLastKnownLocation(provider);
			   // Without a cached fix, the fields keep their previous values.
			   if (location != null)
			   {
					this.latitude = location.getLatitude();
					this.longitude = location.getLongitude();
			   }
		  } catch (Exception e)
		  {
			   e.printStackTrace();
		  } finally
		  {
			   if (this.locationManager != null)
			   {
					this.locationManager.removeUpdates(this);
			   }
		  }
	 }

	 /**
	  * Starts an ad request for adView and delivers the outcome through handler. Location is
	  * refreshed synchronously on the caller's thread first, and the HTTP call then runs on a new
	  * thread. On success it posts an AdEntity built from the server's JSON reply; after any
	  * exception it posts null instead, so the view is told of failures too.
	  */
	 final void requestAd(
		         final AdView adView, 
		         final Handler handler)
	     {
		 		requestLocation();
		 		
	            Runnable requestAdTask = new Runnable()
	            {
	                 public final void run()
	                 {
	                      // Locking on the singleton keeps this request from overlapping a click
	                      // report or another request.
	                      synchronized (instance)
	                      {
	                           try
	                            {
	                                 Context context = AdManager.this.context;
	                                 // Coordinates are copied when the thread runs, so they
	                                 // reflect requestLocation's result or any later listener
	                                 // update.
	                                 double latitude = AdManager.this.latitude;
	                                 double longitude = AdManager.this.longitude;
	                                 String appKey = adView.getAppKey();
	                                 String deviceId = DeviceInfo.getDeviceId(context);
	                                 String wifi = DeviceInfo.getWifi(context);
	                                 String ip = DeviceInfo.getIp(context);
	                                 String devicename = DeviceInfo.getDeviceName();
	                                 String os = DeviceInfo.getOsVersion();
	                                 // These three fields are sent as empty strings on every
	                                 // request.
	                                 String direction="";
	                                 String sound="";
	                                 String keyword="";
	                                 
	                                 AdSize adSize = DeviceInfo.getAdSize(context);
	                                 int width = adSize.getWidth();
	                                 int height = adSize.getHeight();
	                                 
	                                 String cellId = TelephonyInfo.getInstance(context).getCellId();
	                                 String lac = TelephonyInfo.getInstance(context).getLac();
	                                 String mnc = TelephonyInfo.getInstance(context).getMnc();
	                                 String mcc = TelephonyInfo.getInstance(context).getMcc();
	                                 
	                                 JSONObject json = new JSONObject();
	                                 json.put("os", "Android");
	                                 json.put("devid", deviceId);
	                                 json.put("appkey", appKey);
	                                 json.put("lat", latitude);
	                                 json.put("lon", longitude);
	                                 json.put("wifi", wifi);
	                                 json.put("ip", ip);
	                                 json.put("direction", direction);
	                                 json.put("sound", sound);
	                                 json.put("keyword", keyword);
	                                 
	                                 // Dimensions go out as strings; for example, a 320 by 50 size
	                                 // becomes "320" and "50".
	                                 json.put("width", String.valueOf(width));
	                                 json.put("height", String.valueOf(height));
	                                 json.put("deviceosversion", os);
	                                 json.put("mcc", mcc);
	                                 json.put("mnc", mnc);
	                                 json.put("version",AdView.getVersion());
	                                 json.put("devicename", devicename);
	                                 json.put("sdkname", "Android");
	                                 json.put("cellid", cellId);
									 json.put("lac",lac);
	                                 
	                                 // Posts to the base URL plus /webviewAdReq; if the reply is
	                                 // not a JSON object, the JSONException branch posts null.
	                                 String response = ResourceLoader.getInstance().postForm(
	                                 context, json.toString(), System.getProperty(SERVER_SETTING, DEFAULT_SERVER) + "/webviewAdReq", adView.getAppKey());
	                                  JSONObject adJson = new JSONObject(response);
	                                 
	                                 AdManager.this.postAd(adView, handler,new AdEntity(adJson));
	                            }
	                            catch (IllegalStateException error)
	                            {
	                            	 // Every catch branch does the same thing: the view gets null
	                            	 // and the message is logged.
	                            	 AdManager.this.postAd(adView, handler, null);
	                            	 Log.e("manager","errorMessage > "+error.getMessage());
	                                 error.printStackTrace();
	                            }
	                            catch (JSONException error )
	                            {
	                                 AdManager.this.postAd(adView, handler, null);
	                                 Log.e("manager","errorMessage > "+error.getMessage());
	                                 error.printStackTrace();
	                            }
	                            catch (org.apache.http.ParseException error )
	                            {
	                                AdManager.this.postAd(adView, handler, null);
	                                Log.e("manager","errorMessage > "+error.getMessage());
	                                error.printStackTrace();
	                            }
	                            catch (Exception error )
	                            {
	                                AdManager.this.postAd(adView, handler, null);
	                                Log.e("manager","errorMessage > "+error.getMessage());
	                                error.printStackTrace();
	                            }
	                      }
	                 }
	            };
	            Thread requestAdThread = new Thread(requestAdTask);
	            requestAdThread.start();
	     }
	
	/**
	 * Hands the result to handler so that displayNextAd runs on the handler's thread rather than
	 * the worker thread; ad may be null after a failed request.
	 */
	private void postAd(
	            final AdView adView, 
	            final Handler handler, 
	            final AdEntity ad)
	 {
	          Runnable task = new Runnable()
	          {
	              public final void run()
	              {
	                   adView.displayNextAd(ad);
	              }
	          };
	          handler.post(task);
	 }
	 
	 /**
	  * Reports an event of the given type for ad, together with the url involved, on a new
	  * background thread after refreshing location. The server's reply is ignored, and failures
	  * are only logged, with no retry and no callback. ad must be non-null because its id is read
	  * inside the worker; a null ad ends in the generic catch.
	  */
	 final void sendClick(final AdView adView, final int type,final AdEntity ad,final String url)
	 {
		 requestLocation();
		  Runnable clickTask = new Runnable()
		  {
			   public final void run()
			   {
			    	synchronized (instance)
			        {
			    		try
			            {
			    		
			    			Context context = AdManager.this.context;
			            	double latitude = AdManager.this.latitude;
			                double longitude = AdManager.this.longitude;

			                String appKey = adView.getAppKey();
			                String adid = ad.getId();
			                String deviceId = DeviceInfo.getDeviceId(context);
			                
			                String cellId = TelephonyInfo.getInstance(context).getCellId();
							String lac = TelephonyInfo.getInstance(context).getLac();
			                String mnc = TelephonyInfo.getInstance(context).getMnc();
			                String mcc = TelephonyInfo.getInstance(context).getMcc();
			                JSONObject json = new JSONObject();
			                json.put("devid", deviceId);
			                json.put("adid", adid);
			                json.put("appkey", appKey);
			                // type goes out as a JSON number, unlike the string-valued width and
			                // height of ad requests.
			                json.put("type", type);
			                json.put("lat", latitude);
			                json.put("lon", longitude);
			                json.put("cellid", cellId);
			                json.put("lac", lac);
			                json.put("mcc", mcc);
			                json.put("mnc", mnc);
			                json.put("url", url);
			                
			                // Posts to the base URL plus /webviewAdClick.
			                ResourceLoader.getInstance().postForm(
			                context, json.toString(), System.getProperty(SERVER_SETTING, DEFAULT_SERVER) + "/webviewAdClick", adView.getAppKey());

			            }
			            catch (JSONException error )
			            {
			            
			                Log.e("manager","errorMessage > "+error.getMessage());
			                error.printStackTrace();
			            }
			            catch (org.apache.http.ParseException error )
			            {
			                
			                Log.e("manager","errorMessage > "+error.getMessage());
			                error.printStackTrace();
			            }
			            catch (Exception error )
			            {
			                
			                Log.e("manager","errorMessage > "+error.getMessage());
			                error.printStackTrace();
			            }
			            
			        }
		            
			   }
		  };
		  Thread clickThread = new Thread(clickTask);
		  clickThread.start();
	 }
	 
	 /**
	  * Creates the singleton on first use and returns it afterwards. The Context of the first call
	  * is kept, so a later call with a different Context still gets the manager bound to the first
	  * one.
	  */
	 static AdManager getInstance(Context context)
	 {
		  if (instance == null)
		  {
		   instance = new AdManager(context);  
		  }
		  return instance;
	 }
	 
	 /**
	  * Updates the stored coordinates whenever the location service calls back while this listener
	  * is registered, and logs them at verbose level.
	  */
	 public void onLocationChanged(Location location)
	 {
		  this.latitude = location.getLatitude();
		  this.longitude = location.getLongitude();
		  Log.v("SDK lat", Double.toString(latitude));
		  Log.v("SDK lon", Double.toString(longitude));
	 }
	 
	 
	 /**
	  * Provider enable, disable and status events are ignored.
	  */
	 public void onProviderDisabled(String provider)
	 {
	 }

	 public void onProviderEnabled(String provider)
	 {
	 }
	 
	 public void onStatusChanged(String provider, int status, Bundle extras)
	 {
	 }
	
}
