/*
 * Sends a login request through NetworkManager to a BackendServer and checks which RequestListener
 * callback answers it. setUp points the app's base URL at the server through a system property and
 * registers the test as a listener; tearDown undoes both and stops the server, so later tests
 * neither reach this server nor get its callbacks. Both callbacks store the request id they were
 * given, which the tests compare with the id that addRequest returned.
 */
package com.QuaraRex.network;

import android.os.Looper;

import com.QuaraRex.model.LoginResponse;
import com.QuaraRex.request.RequestBuilder;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest implements RequestListener {

    private BackendServer backend;
    /**
     * Stays null until a callback fires; login polls on it.
     */
    private Integer answeredId;
    private String body;
    private String error;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(BackendServer.URL_SETTING, backend.baseUrl());
        NetworkManager.getInstance().addListener(this);
    }

    @After
    public void tearDown() {
        NetworkManager.getInstance().removeListeners(this);
        System.clearProperty(BackendServer.URL_SETTING);
        backend.stop();
    }

    @Override
    public void onSuccess(int requestCode, String responseObj) {
        answeredId = requestCode;
        body = responseObj;
    }

    @Override
    public void onError(int requestCode, String responseObj) {
        answeredId = requestCode;
        error = responseObj;
    }

    /**
     * Each pass idles the main looper so that posted callbacks can run, then sleeps 10 ms so the
     * request can progress. At most 1000 passes cap the wait at about 10 seconds of sleep, and the
     * loop ends as soon as either callback sets answeredId.
     */
    private int login(String userName, String password) throws InterruptedException {
        HashMap<String, String> request = RequestBuilder.getLoginRequest(userName, password, 2, "token", 3, 85, 1, "", "", "english");
        int id = NetworkManager.getInstance().addRequest(request, RuntimeEnvironment.getApplication(), "test", RequestMethod.POST, "user/login");
        for (int i = 0; i < 1000 && answeredId == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return id;
    }

    @Test
    public void logInReachesTheBackendAndAnswersTheListener() throws Exception {
        int id = login("fan", "password1");

        assertEquals(Integer.valueOf(id), answeredId);
        LoginResponse response = new Gson().fromJson(body, LoginResponse.class);
        assertEquals(1, response.getStatus());
        assertEquals(1, response.getResult().get(0).getUserID());
        assertEquals("Quara Rex", response.getArtistProfile().getArtistName());
        assertTrue(response.getPostList().size() > 0);
    }

    @Test
    public void aServerThatDoesNotAnswerGivesOnError() throws Exception {
        // With the server stopped before the call, onError must answer with the same id, and
        // onSuccess never sets body.
        backend.stop();

        int id = login("fan", "password1");

        assertEquals(Integer.valueOf(id), answeredId);
        assertNull(body);
        assertTrue(error.length() > 0);
    }
}
