/*
 * Checks how SDKAnalyticsHandler reports failures. A system property points the analytics base URL
 * at a local TestServer, and send runs one request of a tracking type, then waits until the
 * callback has stored its OperationResult. With no answer registered the server replies 404, which
 * must become an error carrying the same tracking type. A reply lacking the expected field is an
 * error too.
 */
package com.vellara.handler;

import com.vellara.TestServer;
import com.vellara.framework.dto.OperationResult;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SDKAnalyticsHandlerTest {

    private TestServer server;
    private OperationResult result;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Set before any handler is built; tearDown clears it so the override does not leak into
        // other test classes.
        System.setProperty("vellara.analytics.url", server.url("/analytics/"));
    }

    @After
    public void tearDown() {
        System.clearProperty("vellara.analytics.url");
        server.stop();
    }

    private void send(SDKAnalyticsHandler.TRACKING_TYPE type, BasicNameValuePair... params) throws InterruptedException {
        // The callback writes the shared result field; a test that sends twice resets it to null
        // first, otherwise waitUntil would return at once with the old result.
        SDKAnalyticsHandler handler = new SDKAnalyticsHandler(opResult -> result = opResult, type);
        handler.setRequestParameter(new ArrayList<>(Arrays.asList(params)));
        handler.setUrl(handler.getUrl(type));
        handler.execute();
        TestServer.waitUntil(() -> result != null);
    }

    @Test
    public void aFailedRequestIsAnErrorOfItsType() throws Exception {
        send(SDKAnalyticsHandler.TRACKING_TYPE.AFFILIATE_TRACK_IMPRESSION, new BasicNameValuePair("offer_id", "77"));

        // No body was registered for this path, so the server's 404 leaves the result empty.
        assertEquals(OperationResult.ERROR, result.getOperationalCode());
        assertEquals(SDKAnalyticsHandler.TRACKING_TYPE.AFFILIATE_TRACK_IMPRESSION, result.getTrackingType());
        assertNull(result.getResult());

        // A port out of range: the connection itself fails.
        result = null;
        System.setProperty("vellara.analytics.url", "http://127.0.0.1:99999/analytics/");
        send(SDKAnalyticsHandler.TRACKING_TYPE.AFFILIATE_TRACK_IMPRESSION, new BasicNameValuePair("offer_id", "77"));
        assertEquals(OperationResult.ERROR, result.getOperationalCode());
    }

    @Test
    public void aVpidAnswerWithoutVpidIsAnError() throws Exception {
        // "{}" parses as JSON but holds no VPID, so this exercises the content check rather than
        // the parse.
        server.answer("/analytics/GenerateVPID", "{}");

        send(SDKAnalyticsHandler.TRACKING_TYPE.GENERATE_VPID, new BasicNameValuePair("boomguid", "guid-1"));

        assertEquals(OperationResult.ERROR, result.getOperationalCode());
        assertEquals(OperationResult.OPERATIONAL_RESULT_MESSAGES.AD_FAILED, result.getResultMessages());
    }
}
