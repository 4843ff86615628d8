/*
 * Robolectric tests of the drawer's music, artist profile and similar-apps screens, and of the
 * Profile tab's edit form, for the logged-in user fan. Each test runs start(), which saves the
 * login preferences, launches the app and waits for the first feed posts. open() then clicks a
 * drawer row and waits until the fragment container holds the wanted fragment class. The profile
 * tests point the backend URL property at a one-answer server, or delete the compressed photo, to
 * reach the reply-without-message and failed-upload paths.
 */
package com.QuaraRex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.QuaraRex.AppDriver;
import com.QuaraRex.R;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.customcamera.CameraActivity;
import com.QuaraRex.views.MyProgressDialog;
import com.QuaraRex.pageindicator.CirclePageIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's my music, the artist's profile and similar apps, and the Profile tab of "fan"
 * (born 1 June 1995 as the backend stand-in keeps it).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    private MainActivity start() {
        driver.prefs().edit().putString("user_name", "fan").putString("password", "password1").putInt("login_type", 1).apply();
        driver.launch();
        // A non-empty post list means the main screen has finished its first load.
        driver.runUntil(() -> driver.current() instanceof MainActivity && !MainActivity.mPostList.isEmpty());
        return (MainActivity) driver.current();
    }

    private Fragment content() {
        return ((MainActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void open(int row, Class<? extends Fragment> screen) {
        driver.current().findViewById(row).performClick();
        // The fragment swap does not happen within the click, so the test waits on the container's
        // fragment type.
        driver.runUntil(() -> screen.isInstance(content()));
    }

    /** The first row of a RecyclerView, once it is laid out. */
    private static View firstRow(RecyclerView list) {
        // A RecyclerView has no child views until it is measured and laid out, so without these
        // two calls getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    @Test
    public void myMusicListsTheTracksAndLeadsToTheMusicAppsStore() {
        MainActivity main = start();
        open(R.id.txtMymusic, MyMusicFragment.class);
        RecyclerView tracks = (RecyclerView) main.findViewById(R.id.lstMusicApps);
        driver.runUntil(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() > 0);

        View track = firstRow(tracks);
        assertEquals("Lake Song", ((TextView) track.findViewById(R.id.txtTrackTitle)).getText().toString());
        track.findViewById(R.id.imgListen).performClick();
        // Listening first asks to download the music app; choosing download opens that app's store
        // page.
        AppDriver.clickInDialog(main.getString(R.string.download));
        assertEquals("https://play.google.com/store/apps/details?id=com.spotify.music", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theArtistsProfileShowsTheAgeLinksAndImages() {
        MainActivity main = start();
        open(R.id.txtAboutMe, ArtistProfileFragment.class);

        // The age is worked out from today's date, so the expected text stays right as years pass.
        // Period.between counts only whole years, so a birthday not yet reached this year lowers
        // the count by one.
        int age = Period.between(LocalDate.of(1990, 3, 14), LocalDate.now()).getYears();
        assertEquals("14 Mar 1990 (" + age + " yo)", ((TextView) main.findViewById(R.id.txtBorn)).getText().toString());
        assertEquals("QUARA REX", ((TextView) main.findViewById(R.id.txtName)).getText().toString());
        ViewPager images = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(2, images.getAdapter().getCount());
        CirclePageIndicator indicator = (CirclePageIndicator) main.findViewById(R.id.indicator);
        // The indicator is bound to the pager, so setting its item moves the pager to page 1.
        indicator.setCurrentItem(1);
        assertEquals(1, images.getCurrentItem());
        main.findViewById(R.id.txtWebsite).performClick();
        assertEquals("http://quararex.example", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSimilarAppOpensItsStorePage() {
        MainActivity main = start();
        open(R.id.txtSimilarapps, SimilarAppListFragment.class);
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.lstSimilarapps);

        View app = firstRow(apps);
        assertTrue(AppDriver.texts(app).contains("Quara Rex Karaoke"));
        app.findViewById(R.id.imgDownload).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.karaoke", shadowOf(main).getNextStartedActivity().getDataString());
    }

    private SettingsFragment openProfile() {
        start();
        driver.current().findViewById(R.id.tvProfile).performClick();
        // A filled name field means the profile read has arrived and filled the form.
        driver.runUntil(() -> content() instanceof SettingsFragment && ((EditText) driver.current().findViewById(R.id.edtName)).length() > 0);
        return (SettingsFragment) content();
    }

    private View view(int id) {
        return driver.current().findViewById(id);
    }

    @Test
    public void theProfileIsEditedWithItsChecksAndReadAgain() throws Exception {
        openProfile();
        // The birthdate shows as dd MMM yyyy but goes to the backend as yyyy-MM-dd.
        assertEquals("01 Jun 1995", ((EditText) view(R.id.edtBirthdate)).getText().toString());

        ((EditText) view(R.id.edtEmail)).setText("not-an-email");
        // An invalid email shows its error and stops the update before any editprofile call.
        view(R.id.btnUpdate).performClick();
        assertEquals(View.VISIBLE, view(R.id.txtErrorEmail).getVisibility());
        assertNull(driver.lastCall("user/editprofile"));

        ((EditText) view(R.id.edtEmail)).setText("fan@fans.example");
        ((EditText) view(R.id.edtName)).setText("Fan Renamed");
        // Calls recorded before the update, to count the edit and the reread that follow.
        int reads = driver.backend.calls().size();
        view(R.id.btnUpdate).performClick();
        // The update is done once an editprofile call exists and the latest call is a getprofile,
        // so the profile is read again after saving.
        driver.runUntil(() -> driver.lastCall("user/editprofile") != null && driver.backend.calls().get(driver.backend.calls().size() - 1).startsWith("user/getprofile"));
        assertTrue(driver.lastCall("user/editprofile").contains("\"Birthdate\":\"1995-06-01\""));
        driver.runUntil(() -> true);
        assertEquals("01 Jun 1995", ((EditText) view(R.id.edtBirthdate)).getText().toString());
        // At least two calls followed: the edit and the reread.
        assertTrue(driver.backend.calls().size() > reads + 1);

        // A reply without a message reads the profile again too.
        com.vellara.TestServer server = new com.vellara.TestServer();
        // This server answers editprofile with Status 1 and no message. Switching the URL property
        // sends the app's next requests to it.
        server.answer("/api_ver2/web/user/editprofile", "{\"Status\":1}");
        System.setProperty(backend.BackendServer.URL_SETTING, server.url("/api_ver2/web/"));
        view(R.id.btnUpdate).performClick();
        // Two requests reach it: the edit, then the profile read that follows even without a
        // message.
        driver.runUntil(() -> server.requests.size() == 2);
        server.stop();
        assertTrue(server.requests.get(1).startsWith("/api_ver2/web/user/getprofile"));
    }

    /** Chooses a photo in the camera screen's gallery. */
    private void choosePhoto() throws Exception {
        view(R.id.imgProfile).performClick();
        driver.runUntil(() -> driver.current() instanceof CameraActivity);
        Activity camera = driver.current();
        camera.findViewById(R.id.btnGallery).performClick();
        driver.runUntil(() -> driver.lastExternal() != null);
        // A real PNG is copied into the app's files folder and its file URI goes back as the
        // gallery's result.
        File photo = new File(camera.getFilesDir(), "photo.png");
        Files.copy(Paths.get("stubs/backend/media/fan2.png"), photo.toPath());
        shadowOf(camera).receiveResult(driver.lastExternal(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Done once the app is back on MainActivity and the latest dialog, the progress shown
        // while the photo is handled, has closed.
        driver.runUntil(() -> driver.current() instanceof MainActivity && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewPhotoIsUploadedToTheBucketAndNamedInTheProfile() throws Exception {
        openProfile();
        choosePhoto();

        view(R.id.btnUpdate).performClick();
        driver.runUntil(() -> driver.lastCall("user/editprofile") != null);
        // Pulls the uploaded image name out of the editprofile JSON.
        String image = driver.lastCall("user/editprofile").replaceAll(".*\"Image\":\"([^\"]+)\".*", "$1");
        assertTrue(image, image.startsWith("profile_1_"));
        // The upload is checked as a file in the profileimages folder of the local bucket under
        // the s3.folder property, with target/s3 as the default.
        assertTrue(new File(System.getProperty("s3.folder", "target/s3"), "local-bucket/boom-85/profileimages/" + image).isFile());
    }

    @Test
    public void aPhotoThatCannotBeUploadedLeavesNoProgressBehind() throws Exception {
        openProfile();
        choosePhoto();
        // The compressed photo goes.
        for (File folder : new File[]{new File(Environment.getExternalStorageDirectory(), "BoomAppImages"),
                new File(driver.current().getFilesDir(), "BoomAppImages")}) {
            File[] compressed = folder.listFiles();
            for (int i = 0; compressed != null && i < compressed.length; i++) {
                assertTrue(compressed[i].delete());
            }
        }

        view(R.id.btnUpdate).performClick();
        driver.runUntil(() -> AppDriver.dialogText() != null);

        assertTrue(AppDriver.dialogText().contains(driver.current().getString(R.string.generic_error)));
        // After the failure no progress dialog may still be showing.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof MyProgressDialog && shown.isShowing());
        }
        assertNull(driver.lastCall("user/editprofile"));
    }
}
