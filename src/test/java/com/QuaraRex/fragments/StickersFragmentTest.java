/*
 * Drives the main activity's sticker store through AppDriver under Robolectric. Each test calls
 * openStore first, then switches among the Free, Paid and Purchased radio tabs, and checks both
 * the rows the list shows and the calls the driver's backend recorded. The helpers always read the
 * list from the activity currently on top, so they stay valid after the driver moves between
 * activities. Installs and purchases are checked through the body of the last recorded
 * "user/purchasesticker" call.
 */
package com.QuaraRex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.QuaraRex.AppDriver;
import com.QuaraRex.R;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.activities.StickerDetailsActivity;
import com.QuaraRex.adapter.PurchasedStickersAdapter;
import com.QuaraRex.model.StickersModel;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker store of the Emoji tab: the free packs "Smiles" (two stickers) and "Heart" (one),
 * the paid "Tour pack"; "fan" owns none.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersFragmentTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * A logged-in start writes the saved "fan" credentials into the app's preferences before
     * launch, so the app starts signed in; a guest start leaves them unset. The method waits for
     * the main activity's post list to fill before tapping the Emoji tab, so the click lands on a
     * loaded screen.
     */
    private MainActivity openStore(boolean loggedIn) {
        if (loggedIn) {
            driver.prefs().edit().putString("user_name", "fan").putString("password", "password1").putInt("login_type", 1).apply();
        }
        driver.launch();
        driver.runUntil(() -> driver.current() instanceof MainActivity && !MainActivity.mPostList.isEmpty());
        driver.current().findViewById(R.id.tvEmoji).performClick();
        // Waits for the first sticker-list request to go out before waiting on its reply.
        driver.runUntil(() -> driver.lastCall("user/stickers") != null);
        // The first list's reply, which would otherwise land on whichever tab a test opens next.
        driver.runUntil(() -> list() != null && (list().getAdapter() != null
                || driver.current().findViewById(R.id.txtNodatafound).getVisibility() == View.VISIBLE));
        return (MainActivity) driver.current();
    }

    /**
     * Looked up anew on every call, so it always finds the list on whichever activity the driver
     * has on top.
     */
    private ListView list() {
        return (ListView) driver.current().findViewById(R.id.lvStickersList);
    }

    /**
     * Builds a fresh row from the adapter instead of reading an on-screen child, so a row can be
     * had before the ListView lays out; its buttons carry whatever listeners the adapter's getView
     * sets.
     */
    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    /**
     * Matches calls by the "user/stickers " prefix, space included, and by the StickerType field
     * in the body. A path that merely begins with that text, or a request for another type, is not
     * counted.
     */
    private int stickerCalls(int type) {
        int count = 0;
        for (String call : driver.backend.calls()) {
            count += call.startsWith("user/stickers ") && call.contains("\"StickerType\":" + type) ? 1 : 0;
        }
        return count;
    }

    /**
     * The wait doubles as a check: it only ends once the list is visible and shows exactly packs
     * rows.
     */
    private void tab(int id, int packs) {
        driver.current().findViewById(id).performClick();
        driver.runUntil(() -> list().getVisibility() == View.VISIBLE && list().getAdapter() != null && list().getAdapter().getCount() == packs);
    }

    @Test
    public void aGuestSeesTheFreePacksOnceAndLogsInForThePurchasedOnes() {
        MainActivity main = openStore(false);
        driver.runUntil(() -> list().getAdapter() != null && list().getAdapter().getCount() == 2);
        // Exactly one request for type 1 shows that the free list is not fetched a second time.
        assertEquals(1, stickerCalls(1));

        // A guest who taps Purchased gets a dialog, and its sign-in button opens the login form.
        main.findViewById(R.id.rbPurchased).performClick();
        AppDriver.clickInDialog(main.getString(R.string.signin));
        driver.runUntil(() -> main.findViewById(R.id.btnLogin) != null);
        ((EditText) main.findViewById(R.id.edtUserName)).setText("fan");
        ((EditText) main.findViewById(R.id.edtPassword)).setText("password1");
        main.findViewById(R.id.btnLogin).performClick();
        // After login the store comes back with Paid checked, and that list holds one pack.
        driver.runUntil(() -> driver.prefs().getBoolean("isLogin", false) && main.findViewById(R.id.rgStickers) != null
                && ((RadioButton) main.findViewById(R.id.rbPaid)).isChecked());
        driver.runUntil(() -> list().getAdapter() != null && list().getAdapter().getCount() == 1);
        assertTrue(stickerCalls(2) > 0);
    }

    @Test
    public void anInstalledFreePackMovesToPurchasedWhereItIsSharedAndSaved() {
        MainActivity main = openStore(true);
        tab(R.id.rbFree, 2);

        // Row 1 is "Heart" (StickerID 2); installing it drops the free list from two rows to one.
        row(1).findViewById(R.id.btnBuy).performClick();
        driver.runUntil(() -> list().getAdapter().getCount() == 1);
        assertTrue(driver.lastCall("user/purchasesticker").contains("\"StickerID\":2"));
        tab(R.id.rbPurchased, 1);

        // Each tap on save opens a new share dialog, so the latest dialog is fetched again before
        // each button is pressed.
        row(0).findViewById(R.id.imgSave).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btnShareTwitter).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://twitter.com/intent/tweet"));
        row(0).findViewById(R.id.imgSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareEmail).performClick();
        // Email sharing goes through a chooser, so the action is read from the intent the chooser
        // wraps.
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        row(0).findViewById(R.id.imgSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void aRecycledRowShowsNeitherTitleNorImageOfTheLastPack() {
        MainActivity main = openStore(false);
        driver.runUntil(() -> list().getAdapter() != null && list().getAdapter().getCount() == 2);
        View row = row(0);
        ArrayList<StickersModel> packs = new ArrayList<>();
        packs.add(new Gson().fromJson("{\"StickerID\":9,\"Title\":\"\",\"StickerImage\":[]}", StickersModel.class));

        new PurchasedStickersAdapter(main, packs, null, 1).getView(0, row, list());
        assertEquals("", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(R.drawable.album_photo_holder, shadowOf(((ImageView) row.findViewById(R.id.imgSticker)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingAOneStickerFreePackInstallsThatPack() {
        openStore(true);
        tab(R.id.rbFree, 2);

        // Tapping the "Heart" row itself, rather than its button, installs it straight away
        // because that pack has one sticker. "Smiles" is then the only free pack left.
        list().performItemClick(null, 1, 1);
        driver.runUntil(() -> list().getAdapter().getCount() == 1);
        assertTrue(driver.lastCall("user/purchasesticker").contains("\"StickerID\":2"));
        assertEquals("Smiles", ((StickersModel) list().getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aPaidPackStaysUnboughtUnpaidAndMovesToPurchasedOncePaid() {
        MainActivity main = openStore(true);
        tab(R.id.rbPaid, 1);
        driver.runUntil(() -> true);

        // Buying shows a message naming the product id sticker_pack_3. After OK, no purchase call
        // has been sent.
        row(0).findViewById(R.id.btnBuy).performClick();
        assertTrue(AppDriver.dialogText().startsWith("This item can't be bought on this device: sticker_pack_3"));
        AppDriver.clickInDialog("OK");
        assertNull(driver.lastCall("user/purchasesticker"));

        // What the store sends back once the pack is paid.
        main.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"sticker_pack_3\",\"orderId\":\"GPA.3\",\"purchaseToken\":\"t3\",\"purchaseTime\":3}"));
        // Once the purchase data arrives, StickerID 3 is posted to the backend and leaves the Paid
        // list, which empties; it then shows under Purchased.
        driver.runUntil(() -> list().getAdapter().getCount() == 0);
        assertTrue(driver.lastCall("user/purchasesticker").contains("\"StickerID\":3"));
        tab(R.id.rbPurchased, 1);
    }

    @Test
    public void aPacksDetailsInstallItAndHandTheResultBack() {
        MainActivity main = openStore(true);
        main.findViewById(R.id.rbPurchased).performClick();
        // Purchased starts empty, so the no-data text shows before anything is installed.
        driver.runUntil(() -> main.findViewById(R.id.txtNodatafound).getVisibility() == View.VISIBLE);
        tab(R.id.rbFree, 2);

        // Tapping "Smiles" (row 0, two stickers) opens its details instead of installing, and the
        // grid there shows both stickers.
        list().performItemClick(null, 0, 0);
        driver.runUntil(() -> driver.current() instanceof StickerDetailsActivity);
        StickerDetailsActivity details = (StickerDetailsActivity) driver.current();
        assertEquals(2, ((GridView) details.findViewById(R.id.gvStickers)).getAdapter().getCount());
        details.findViewById(R.id.btnInstall).performClick();
        driver.runUntil(() -> shadowOf(details).getResultCode() == Activity.RESULT_OK);
        assertTrue(driver.lastCall("user/purchasesticker").contains("\"StickerID\":1"));

        details.onBackPressed();
        // Going back refreshes the free list to one pack, and the installed pack then appears
        // under Purchased.
        driver.runUntil(() -> driver.current() instanceof MainActivity && list().getAdapter().getCount() == 1);
        tab(R.id.rbPurchased, 1);
    }
}
