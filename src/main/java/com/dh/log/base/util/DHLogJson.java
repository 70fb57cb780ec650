/*
 * Singleton builder for log records in JSON. Calls to base add shared fields, while data and log
 * fill the current record; all of them lock the one instance and return it for chaining. toJson
 * folds pending base fields into the saved baseData text and stamps the record with id, time,
 * simulator and request-duration fields. It then copies every base field over the record, returns
 * the text and clears the record, so the next data call starts a new one seeded from baseData.
 */
package com.dh.log.base.util;

import android.util.Base64;
import android.util.Log;

import com.dh.log.DHLogger;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志json
 */
public class DHLogJson {
	/**
	 * Current record; it is null between a toJson call and the next data or log call.
	 */
	private volatile JSONObject object;
	/**
	 * Base fields saved as JSON text by toJson; this text seeds both a rebuilt base and each new
	 * record, so base fields persist across records.
	 */
	private String baseData;
	private JSONObject base;
	
	static final private DHLogJson json = new DHLogJson();

	private DHLogJson() {
	}
	
	public static DHLogJson Json() {		
		return json;		
	}

	/**
	 * 基本卡片投入
	 */
	public DHLogJson base(String key, String value) {
		// When base is null it is rebuilt from baseData, so earlier base keys are kept and new
		// ones are added; baseData that fails to parse gives an empty base.
		synchronized (json) {
			
			if(json.base==null) {
				if(json.baseData==null) {
					json.base = new JSONObject();
				}else {
					try {
						json.base = new JSONObject(json.baseData);
					} catch (JSONException e) {
						json.base = new JSONObject();
					}
				}
			}
			
			try {
				json.base.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
	}
	
	/**
	 * 基本卡片投入
	 */
	public DHLogJson base(Map<String, String> map) {
		synchronized (json) {
			// A null or empty map changes nothing and creates no base object.
			if (map != null && !map.isEmpty()) {
				
				if(json.base==null) {
					if(json.baseData==null) {
						json.base = new JSONObject();
					}else {
						try {
							json.base = new JSONObject(json.baseData);
						} catch (JSONException e) {
							json.base = new JSONObject();
						}
					}
				}
				
				try {
					Set<String> keys = map.keySet();
					for (String key : keys) {
						json.base.put(key, map.get(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return json;
		}
	}
	
	/**
	 * 输入卡片数据
	 */
	public DHLogJson data(Map<String, String> map) {
		synchronized (json) {
			if (map != null && !map.isEmpty()) {
				// A new record starts as a copy of baseData, or empty if baseData is null or fails
				// to parse.
				if(json.object==null) {				
					if(json.baseData!=null) {
						try {
							json.object = new JSONObject(json.baseData);						
						} catch (JSONException e) {
							e.printStackTrace();
							json.object = new JSONObject();
						}
					}else {
						json.object = new JSONObject();
					}
				}
				try {
					Set<String> keys = map.keySet();
					for (String key : keys) {
						json.object.put(key, map.get(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return json;
		}
	}

	/**
	 * data:{key:value...}输入卡片数据
	 */
	public DHLogJson data(String key, String value) {
		synchronized (json) {
			if(json.object==null) {				
				if(json.baseData!=null) {
					try {
						json.object = new JSONObject(json.baseData);
					} catch (JSONException e) {
						e.printStackTrace();
						json.object = new JSONObject();
					}
				}else {
					json.object = new JSONObject();
				}
			}
			try {
				json.object.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
	}
	
	/**
	 * 输入日志
	 */
	public DHLogJson log(String value) {
		synchronized (json) {
			if(json.object==null) {				
				if(json.baseData!=null) {
					try {
						json.object = new JSONObject(json.baseData);
					} catch (JSONException e) {
						e.printStackTrace();
						json.object = new JSONObject();
					}
				}else {
					json.object = new JSONObject();
				}
			}
			try {
				// Only JSON and encoding exceptions are caught, so a null value throws to the
				// caller.
				json.object.put("log", new String(Base64.encode(value.getBytes(), Base64.DEFAULT),"UTF-8"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return json;
		}
	}
	
	public String toJson() {
		synchronized (json) {
			// Saving base first means base fields set after the record was started still reach
			// this record; base becomes null, so the next base call rebuilds from this text.
			if(json.base!=null) {
				json.baseData = json.base.toString();
				json.base = null;
			}
			String data = "{}";
			if(json.object!=null) {
				if(!json.object.has("sub_event_id")) {
					try {
						json.object.put("sub_event_id", DHLogger.LoggerModel.UPSERVER_ECHO);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// If any step here throws, the fields after it are skipped and only an error is
				// logged; a non-String reflective result fails the cast, so request_duration is
				// not added.
				try {
					json.object.put("record_id", DHDeviceUtils.getStringRandom(64));
					json.object.put("record_time", DHDeviceUtils.getCurrentDate());
					json.object.put("is_simulator", DHDeviceUtils.getIsSimulator());
					String requestDuration = (String)Reflection.invokeStaticMethod("com.dh.platform.DHPlatform", "getRequestTakenJson", null);
					json.object.put("request_duration", requestDuration);
				} catch (Exception e1) {
					Log.e("DHUnion", "DHLogJson toJson() exception:" + e1.toString());
				}	
					
				
				// Base values overwrite record keys of the same name: with record {"uid":"1"} and
				// base {"uid":"2"}, the output holds "uid":"2".
				if(json.baseData!=null) {
					try {
						JSONObject baseJson = new JSONObject(json.baseData);							
						Iterator<String> iterator = baseJson.keys();
						while(iterator.hasNext()){
							String key = iterator.next();
							String value = baseJson.getString(key);
							json.object.put(key, value);
						}							
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Clearing the record makes the next toJson return "{}" unless data or log is
				// called first.
				if(json!=null&&json.object!=null) {					
					data = json.object.toString();
					json.object = null;
				}
			}
			return data;
		}
	}
}
