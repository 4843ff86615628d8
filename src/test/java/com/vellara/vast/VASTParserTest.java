/*
 * Tests VAST parsing and media-file choice by passing XML along the same JSON-to-BusinessRules
 * route the SDK uses. The parse helper puts the XML, a wrapper depth and the IsVast flag in a
 * JsonObject, maps it to BusinessRules with Gson and stores it in an OperationResult. It then runs
 * VASTParser on a fresh VASTModel, and the tests read the creatives collected under the "inline"
 * key or check that there are none.
 */
package com.vellara.vast;

import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;
import com.vellara.vast.model.AdMediaFile;
import com.vellara.vast.model.LinearAdDetails;
import com.vellara.vast.model.VASTModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class VASTParserTest {

    /**
     * One inline ad with an impression, start and complete tracking, a click-through and three
     * media files in this order: an FLV at width 640, then MP4s at widths 1920 and 480.
     */
    private static final String INLINE = "<VAST version=\"3.0\"><Ad><InLine>"
            + "<Impression><![CDATA[http://track.example/impression]]></Impression>"
            + "<Creatives><Creative><Linear>"
            + "<TrackingEvents><Tracking event=\"start\">http://track.example/start</Tracking>"
            + "<Tracking event=\"complete\">http://track.example/complete</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://sponsor.example</ClickThrough></VideoClicks>"
            + "<MediaFiles><MediaFile type=\"video/x-flv\" width=\"640\">http://media.example/ad.flv</MediaFile>"
            + "<MediaFile type=\"video/mp4\" width=\"1920\">http://media.example/big.mp4</MediaFile>"
            + "<MediaFile type=\"video/mp4\" width=\"480\">http://media.example/small.mp4</MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives></InLine></Ad></VAST>";

    private static VASTModel parse(String xml, int wrapperLevels) {
        JsonObject json = new JsonObject();
        json.addProperty("VastXML", xml);
        json.addProperty("WrapperLevels", wrapperLevels);
        json.addProperty("IsVast", true);
        OperationResult result = new OperationResult();
        result.setResult(new Gson().fromJson(json, BusinessRules.class));
        return new VASTParser(RuntimeEnvironment.getApplication(), result, new VASTModel()).parseVast();
    }

    @Test
    public void theMediaFileChosenIsPlayableAndNearestTheScreenWidth() {
        List<AdMediaFile> files = ((LinearAdDetails) parse(INLINE, 0).getAdCreatives().get("inline").get(0)).getAdMediaFiles();

        // The FLV is never picked. At 600 the 480 MP4 is 120 away and the 1920 one 1320, and at
        // 1600 the 1920 MP4 is 320 away and the 480 one 1120, even though the FLV at 640 would be
        // nearest for 600.
        assertEquals("http://media.example/small.mp4", VASTManager.chooseMediaFile(files, 600).getAdMediaUrl());
        assertEquals("http://media.example/big.mp4", VASTManager.chooseMediaFile(files, 1600).getAdMediaUrl());
        // A list holding only the FLV yields null, even at its exact width.
        assertNull(VASTManager.chooseMediaFile(files.subList(0, 1), 640));
    }

    @Test
    public void brokenXmlGivesNoAd() {
        // Truncated XML still returns a model, just with no inline creative.
        assertFalse(parse("<VAST><Ad><InLine>", 0).getAdCreatives().containsKey("inline"));
    }
}
