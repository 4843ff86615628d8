/*
 * Sends a POST with the given parameters through the inherited request machinery and parses the
 * response body into a JSONObject kept in mOperationResult. A body that parses is marked SUCCESS;
 * one that is not valid JSON is marked ERROR with an ad-failed message.
 */
package com.vellara.mediation.credentials;

import com.vellara.framework.basehandler.HandlerInf;
import com.vellara.framework.basehandler.RequestBaseHandler;
import com.vellara.framework.common.Logger;
import com.vellara.framework.dto.OperationResult;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsNetworkHandler extends RequestBaseHandler{

	private final String TAG = CredentialsNetworkHandler.class.getSimpleName();
	private Timer timer;
	private boolean hasResponse = false;
	
	public CredentialsNetworkHandler(HandlerInf handlerInf, String URL, ArrayList<BasicNameValuePair> param) {
		super(handlerInf, URL,HTTP_METHOD.POST);
		setRequestParameter(param);
	}

	@Override
	protected void parseResponse(String res) {
		// the response carries credentials, so its content is not logged
		Logger.v(this.TAG, "parsing response");
		// An empty body sets nothing here, so the operation result keeps whatever state the base
		// class gave it.
		if(res.isEmpty() == false){
			Logger.v(this.TAG, "res is NOT empty");
			JSONObject jsonResult;
			try {
				jsonResult = new JSONObject(res);
				Logger.v(this.TAG, "credentials fetch: json success!");
				// The JSONObject is stored before the code is set to SUCCESS, so a reader that
				// sees SUCCESS finds the result already in place.
				mOperationResult.setResult(jsonResult);
				mOperationResult.setOperationalCode(OperationResult.SUCCESS);
				hasResponse = true;
				
			} catch (JSONException e) {
				e.printStackTrace();
				mOperationResult.setOperationalCode(OperationResult.ERROR);
				mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED);
				mOperationResult.setMessage("Unable to fetch credentials from server!");
			}			
		}
	}
	
	

}
