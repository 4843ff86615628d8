/*
 * Builds the ordered request parameter lists that accompany network calls, reading campaign ids
 * and the frequency cap from a BusinessRules instance. Optional values are left out when empty, so
 * a caller's list may have one to three entries.
 */
package com.vellara.util;

import android.text.TextUtils;

import com.vellara.framework.common.Constants;
import com.vellara.handler.BusinessRules;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class NetworkUtils {
    // Get initial params
    public static ArrayList<BasicNameValuePair> getBaseNameValuePairs(BusinessRules rule, String vpid) {

        // The list holds "ID" first, then "vpid" only when vpid is non-empty.
        ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
        String id;
        // The video campaign id takes precedence; the game campaign GUID is used whenever the
        // video id is null or empty.
        if(!TextUtils.isEmpty(rule.getVideoCampaignId())){
            id = rule.getVideoCampaignId();
        }else {
            id = rule.getGameCampaignGUID();
        }
        alBasicNameValuePair.add(new BasicNameValuePair("ID",id));
        if (!TextUtils.isEmpty(vpid)) {
            alBasicNameValuePair.add(new BasicNameValuePair("vpid", vpid));
        }
        return alBasicNameValuePair;
    }


    public static  ArrayList<BasicNameValuePair> getOfferListBaseNameValuePairs(String boomGuid,String vpid,BusinessRules mBusinessRule) {
        // Defaults to Constants.FRE_VALUE, so "fre" is always sent, last in the list.
        String freValue = Constants.FRE_VALUE;
        ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();

        if (!TextUtils.isEmpty(vpid)) {
            alBasicNameValuePair.add(new BasicNameValuePair("vpid", vpid));
        }
        if (!TextUtils.isEmpty(boomGuid)) {
            alBasicNameValuePair.add(new BasicNameValuePair("boomguid", boomGuid));
        }
        // A non-empty frequency cap from the rules replaces the default; null or empty keeps it.
        if(mBusinessRule.getFreqCapValue() != null && !TextUtils.isEmpty(mBusinessRule.getFreqCapValue())){
            freValue = mBusinessRule.getFreqCapValue();
        }
          alBasicNameValuePair.add(new BasicNameValuePair("fre", freValue));
        return alBasicNameValuePair;
    }

}
