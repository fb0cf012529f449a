/*
 * Builds JSON request strings and sends them to a SOAP web service. Both setParams overloads wrap
 * the caller's maps in the same outer object: RCode, ClientType 0, Module "SmartTour", the given
 * Method, and a Data object. The get method passes such a string as the single requestMessage
 * property of a SOAP 1.1 call to Common.URL and returns the response text. Callers build the
 * string with setParams first and then hand it to get; no state is kept between calls.
 */
package com.tencent.weibo.api;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import smartcity.util.Common;

public class HolidayWebServiceHelper {
	/**
	 * Any failure, whether network, SOAP fault or a null response, is printed and leaves the
	 * initial empty string, so an empty result is how callers see that a call did not succeed.
	 */
	public static String get(String params) {
		String rtnValue = "";
		try {
			SoapObject soapObject = new SoapObject(Common.NAMESPACE,
					Common.METHOD_NAME);
			soapObject.addProperty("requestMessage", params);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			// Tells ksoap2 to encode the request in the form .NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE ht = new HttpTransportSE(Common.URL);
			ht.debug = true;
			// The SOAPAction is the plain concatenation of namespace and method name, and
			// getResponse then supplies the value whose text is returned.
			ht.call(Common.NAMESPACE + Common.METHOD_NAME, envelope);
			rtnValue = envelope.getResponse().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtnValue;
	}

	public static String setParams(Map<String, Object> queryParams,
			Map<String, Object> dataParams, String method) throws JSONException {
		JSONObject queryDict = new JSONObject();
		if (queryParams != null) {
			Set<String> set = queryParams.keySet();
			Iterator<String> ceItr = set.iterator();
			while (ceItr.hasNext()) {
				String key = ceItr.next();
				queryDict.put(key, queryParams.get(key));
			}
		}
		JSONObject data = new JSONObject();
		// The paging defaults are put before dataParams is copied, so matching keys in dataParams
		// replace them; for example, {PageIndex: 3} gives page 3 with PageSize still 20.
		data.put("PageIndex", 1);
		data.put("PageSize", 20);
		data.put("RecordCount", 0);
		data.put("Orderby", JSONObject.NULL);
		data.put("QueryDict", queryDict);
		if (dataParams != null) {
			Set<String> set = dataParams.keySet();
			Iterator<String> ceItr = set.iterator();
			while (ceItr.hasNext()) {
				String key = ceItr.next();
				data.put(key, dataParams.get(key));
			}
		}
		// This local variable has the class's name, so each JSONObject.put below calls this
		// instance rather than a static method.
		JSONObject JSONObject = new JSONObject();
		JSONObject.put("RCode", "YOUR_RCODE");
		JSONObject.put("ClientType", 0);
		JSONObject.put("Module", "SmartTour");
		JSONObject.put("Method", method);
		JSONObject.put("Data", data);
		return JSONObject.toString();
	}
	
	/**
	 * Unlike the other overload, Data holds only the caller's entries, with no paging defaults and
	 * no QueryDict.
	 */
	public static String setParams(Map<String, Object> params,
			String method) throws JSONException {
		JSONObject data = new JSONObject();
		if (params != null) {
			Set<String> set = params.keySet();
			Iterator<String> ceItr = set.iterator();
			while (ceItr.hasNext()) {
				String key = ceItr.next();
				data.put(key, params.get(key));
			}
		}
		JSONObject JSONObject = new JSONObject();
		JSONObject.put("RCode", "YOUR_RCODE");
		JSONObject.put("ClientType", 0);
		JSONObject.put("Module", "SmartTour");
		JSONObject.put("Method", method);
		JSONObject.put("Data", data);
		return JSONObject.toString();
	}
}
