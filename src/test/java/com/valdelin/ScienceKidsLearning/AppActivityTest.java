/*
 * Tests launch AppActivity under Robolectric with native graphics and check what it leaves behind:
 * values in the Cocos2dxPrefsFile preferences, its view tree, and the intents it starts. Each test
 * builds a fresh activity through the whole lifecycle. Ad results come from the AdView stub, which
 * answers loadAd through a post to the main looper, so the tests idle that looper before reading
 * banner outcomes. Removing the network makes the stub's load fail. The static game entry points
 * take no activity argument, so each test launches first and expects those calls to reach the
 * activity it just built.
 */
package com.valdelin.ScienceKidsLearning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppActivityTest
{
    /**
     * setup() runs create, start, postCreate, resume and visible, so onCreate's preference writes
     * and view attachment are done before a test reads them.
     */
    private static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Mode 0 is MODE_PRIVATE; the file is per app, so opening it from the application or from the
     * activity reaches the same preferences.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Cocos2dxPrefsFile", 0);
    }

    @Test
    public void launchClearsStaleFlagsAndSharesResourceValues() {
        Context app = RuntimeEnvironment.getApplication();
        // Stale values are stored with commit(), which writes synchronously, so they are in place
        // before the activity starts and can only be gone afterwards if launch removed them.
        prefs(app).edit().putBoolean("AllowApplovin", true).commit();
        app.getSharedPreferences("ismoreopen", 0).edit().putBoolean("isopen", true).commit();

        AppActivity activity = launch();

        // contains() rather than getBoolean(), so a key reset to false would still fail; launch
        // must remove it.
        assertFalse(prefs(activity).contains("AllowApplovin"));
        assertFalse(activity.getSharedPreferences("ismoreopen", 0).contains("isopen"));
        // The default is true, so only a stored false passes.
        assertFalse(prefs(activity).getBoolean("isMoreShow", true));
        assertEquals(activity.getResources().getBoolean(R.bool.bannerPosTop), prefs(activity).getBoolean("banner_pos_top", true));
        assertEquals(activity.getString(R.string.moreAppLink), Cocos2dxActivity.moreGameLink);
        assertEquals("yes", Cocos2dxActivity.iskids);
    }

    @Test
    public void loadedBannerIsAttachedOnceAndScalesTheGame() {
        AppActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The count is taken before the explicit load so the later check shows that the loaded
        // banner adds no further view to the content.
        int contentChildren = content.getChildCount();

        // onAdLoaded reaches the activity only through the stub's main-looper post, hence the idle
        // right after.
        activity.mAdView.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = (ViewGroup) activity.mAdView.getParent();
        assertEquals(1, container.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(contentChildren, content.getChildCount());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // For example, a 470 px tall screen at density 1 gets a 50 dp, so 50 px, smart banner from
        // the stub, giving 420/470, about 0.894. The delta of 0 needs the activity to compute the
        // same float.
        float expected = (float) (size.y - AdSize.SMART_BANNER.getHeightInPixels(activity)) / size.y;
        assertFalse(prefs(activity).getBoolean("InhouseAds", true));
        assertTrue(prefs(activity).getBoolean("viewScale", false));
        assertEquals(expected, prefs(activity).getFloat("scaleRate", 0), 0);
    }

    @Test
    public void failedBannerLeavesTheGameUnscaled() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network makes the stub call onAdFailedToLoad with ERROR_CODE_NETWORK_ERROR
        // instead of onAdLoaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppActivity activity = launch();

        assertFalse(prefs(activity).getBoolean("viewScale", true));
        // The default 0 means only a stored 1.0 passes, so failure must write an explicit unscaled
        // rate.
        assertEquals(1.0f, prefs(activity).getFloat("scaleRate", 0), 0);
        assertNull(activity.mAdView.getParent());
    }

    @Test
    public void rectangleIsAtTheTopCentredInPortraitAndLeftInLandscape() {
        AppActivity activity = launch();
        View rect = activity.sAdView;
        View container = (View) rect.getParent();
        // isShown() is true only if the view and every ancestor are visible and it sits in a
        // window.
        assertTrue(rect.isShown());
        assertEquals(0, rect.getTop());
        assertEquals((container.getWidth() - rect.getWidth()) / 2, rect.getLeft());
        // Without this, a rectangle as wide as its container would pass the centring check at left
        // 0.
        assertTrue(rect.getLeft() > 0);

        // The qualifier applies to activities created afterwards, which is why a second activity
        // is launched rather than reusing the first.
        RuntimeEnvironment.setQualifiers("land");
        rect = launch().sAdView;
        assertEquals(0, rect.getTop());
        assertEquals(0, rect.getLeft());
    }

    @Test
    public void rectadsFlagSwitchesBetweenRectangleAndBanner() {
        AppActivity activity = launch();

        // The test expects the activity to react to the rectads preference itself within 100 ms of
        // main-looper time; false is tried first, then true, so both directions are checked.
        prefs(activity).edit().putBoolean("rectads", false).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
        assertEquals(View.GONE, activity.sAdView.getVisibility());

        prefs(activity).edit().putBoolean("rectads", true).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        assertEquals(View.VISIBLE, activity.sAdView.getVisibility());
    }

    @Test
    public void gameCallsReachOpenUrl() {
        AppActivity activity = launch();

        // Each call must start exactly one ACTION_VIEW intent through the stub's openURL, in call
        // order, because assertOpened consumes them one by one.
        AppActivity.showMore();
        assertOpened(activity, "native_more");
        AppActivity.showInterstitial();
        assertOpened(activity, "Admob_Intertitial");
        AppActivity.ShowVideo();
        assertOpened(activity, "Applovin_Video");
        AppActivity.cacheInterstitial();
        // Caching sends the interstitial ad unit id from resources rather than a fixed tag.
        assertOpened(activity, activity.getString(R.string.admobInterstitialID));
        AppActivity.ApplovinInterstitial();
        assertOpened(activity, "Applovin_Inter");
    }

    private static void assertOpened(AppActivity activity, String url) {
        // getNextStartedActivity removes the oldest unchecked intent; if none was started it
        // returns null and the test fails on getAction().
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static AppActivity launchWithPicture() throws Exception {
        AppActivity activity = launch();
        // A 20 by 10 red image; PNG is lossless and ignores the quality argument, so the copies
        // checked later keep those bounds.
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "IslamicDua.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    private static void assertIsPicture(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded; a file that is missing or not an image leaves the bounds
        // unset and fails the size check.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals(20, bounds.outWidth);
        assertEquals(10, bounds.outHeight);
    }

    @Test
    public void shareSheetSendsTheGamePicture() throws Exception {
        AppActivity activity = launchWithPicture();

        AppActivity.Open_Share_Sheet();

        File shared = new File(Environment.getExternalStorageDirectory(), "IslamicDua/IslamicDua.png");
        assertIsPicture(shared);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/png", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
        // picture without file access of its own.
        assertEquals("content", uri.getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // Identical bytes through the resolver show the URI points at the copy on external
            // storage.
            assertArrayEquals(Files.readAllBytes(shared.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void saveWritesTheGamePictureToGalleryAndFolder() throws Exception {
        AppActivity activity = launchWithPicture();

        AppActivity.SaveImageAndroidJNI(true);
        // Idling lets the save's posted work, including the toast, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "IslamicDua")
                .listFiles((dir, name) -> name.matches("IslamicDua\\d{8}_\\d{6}\\.png"));
        assertEquals(1, saved.length);
        assertIsPicture(saved[0]);
        // Exactly one insert into the external images collection, so the picture is registered in
        // the gallery once.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .filter(insert -> insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count());
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
    }
}
