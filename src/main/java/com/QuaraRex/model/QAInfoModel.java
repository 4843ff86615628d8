/*
 * Holds question-and-answer settings: an enable flag, a type code, and a price plus product SKU
 * for each of text and video. Every field starts non-null, so the getters return 0, 0.0 or an
 * empty string when nothing fills them.
 */
package com.QuaraRex.model;

public class QAInfoModel {

    private int SettingID=0;
    private String QAModuleName="";
    private int IsQAEnable=0;
    private int QaType=0;
    private double TextPrice=0.0;
    private String TextProductSKUID="";
    private double VideoPrice=0.0;
    private String VideoProductSKUID="";

    public double getVideoPrice() {
        return VideoPrice;
    }

    public String getVideoProductSKUID() {
        return VideoProductSKUID;
    }

    public int getSettingID() {
        return SettingID;
    }

    public String getQAModuleName() {
        return QAModuleName;
    }

    public int getIsQAEnable() {
        return IsQAEnable;
    }

    public int getQaType() {
        return QaType;
    }

    public double getTextPrice() {
        return TextPrice;
    }

    public String getTextProductSKUID() {
        return TextProductSKUID;
    }
}
