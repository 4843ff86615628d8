/*
 * parseVast loops over one document per pass: it strips CDATA, parses the DOM and records an
 * InLine or Wrapper ad as LinearAdDetails in the VASTModel it was given, which it also returns. A
 * Wrapper's VASTAdTagURI is fetched with a blocking GET to get the next pass's XML. details, first
 * and text are helpers that read descendants at any depth.
 */
package com.vellara.vast;

import android.content.Context;

import com.vellara.framework.common.Logger;
import com.vellara.framework.dto.OperationResult;
import com.vellara.framework.network.NetworkConnector;
import com.vellara.handler.BusinessRules;
import com.vellara.util.Util;
import com.vellara.vast.model.AdMediaFile;
import com.vellara.vast.model.LinearAdDetails;
import com.vellara.vast.model.VASTModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the VAST document of a campaign (BusinessRules.VastXML). A Wrapper points to the next
 * document (VASTAdTagURI), which is fetched and read in turn, at most WrapperLevels times; an
 * InLine ad ends the chain. Makes network calls, so it runs off the UI thread.
 */
public class VASTParser {

    private static final String TAG = VASTParser.class.getSimpleName();

    private final OperationResult operationResult;
    private final VASTModel vastModel;

    public VASTParser(Context context, OperationResult operationResult, VASTModel vastModel) {
        this.operationResult = operationResult;
        this.vastModel = vastModel;
    }

    /**
     * Broken XML, a failed fetch or a chain longer than WrapperLevels ends with no "inline" entry.
     */
    public VASTModel parseVast() {
        BusinessRules rules = (BusinessRules) operationResult.getResult();
        String xml = rules.getVastXML();
        try {
            // With WrapperLevels 2, documents 0 and 1 may be wrappers that are followed, and a
            // wrapper at document 2 stops the loop; a null fetch result also ends it.
            for (int wrappers = 0; xml != null; wrappers++) {
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(Util.extractCDATA(xml).getBytes("UTF-8")));
                // InLine is looked for first, so a document that holds both InLine and Wrapper is
                // treated as InLine.
                Element inline = first(document.getDocumentElement(), "InLine");
                if (inline != null) {
                    vastModel.addAdCreative("inline", details(inline));
                    break;
                }
                Element wrapper = first(document.getDocumentElement(), "Wrapper");
                // A wrapper past the limit is not recorded, so "wrapper" holds only the wrappers
                // that were followed.
                if (wrapper == null || wrappers >= rules.getWrapperLevels()) {
                    break;
                }
                // Recorded before the fetch, so its impressions stay even if the next document
                // can't be fetched.
                vastModel.addAdCreative("wrapper", details(wrapper));
                // A wrapper without VASTAdTagURI makes text() fail on null, and the catch turns
                // that into the no-inline result.
                xml = new NetworkConnector().sendGetRequest(text(first(wrapper, "VASTAdTagURI")));
            }
        } catch (Exception e) {
            // Entries already added to the model stay when an exception ends the chain.
            Logger.e(TAG, "VAST could not be read: " + e.getMessage());
        }
        return vastModel;
    }

    private static LinearAdDetails details(Element ad) {
        LinearAdDetails details = new LinearAdDetails();
        // Descendants at any depth are found, so the impressions of every creative in the ad are
        // collected in document order.
        NodeList impressions = ad.getElementsByTagName("Impression");
        for (int i = 0; i < impressions.getLength(); i++) {
            details.getImpressions().add(text((Element) impressions.item(i)));
        }
        NodeList tracking = ad.getElementsByTagName("Tracking");
        for (int i = 0; i < tracking.getLength(); i++) {
            Element event = (Element) tracking.item(i);
            // A Tracking element with no event attribute gets "" from getAttribute and is filed
            // under "".
            details.addTrackingUrl(event.getAttribute("event"), text(event));
        }
        NodeList mediaFiles = ad.getElementsByTagName("MediaFile");
        for (int i = 0; i < mediaFiles.getLength(); i++) {
            Element mediaFile = (Element) mediaFiles.item(i);
            int width = 0;
            try {
                // " 640 " gives 640; a missing attribute or "640px" fails to parse and leaves 0.
                width = Integer.parseInt(mediaFile.getAttribute("width").trim());
            } catch (NumberFormatException e) {
                Logger.d(TAG, "MediaFile without width");
            }
            // A missing type comes back as "", which chooseMediaFile never picks.
            details.getAdMediaFiles().add(new AdMediaFile(text(mediaFile), mediaFile.getAttribute("type"), width));
        }
        // Only the first ClickThrough is used; without one the address stays null.
        Element clickThrough = first(ad, "ClickThrough");
        if (clickThrough != null) {
            details.setClickThrough(text(clickThrough));
        }
        return details;
    }

    private static Element first(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    private static String text(Element element) {
        // getTextContent joins all the text beneath the element, which then goes through the same
        // CDATA extraction as whole documents.
        return Util.extractCDATA(element.getTextContent());
    }
}
