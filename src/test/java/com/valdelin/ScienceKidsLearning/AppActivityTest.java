package com.valdelin.ScienceKidsLearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
    private static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Cocos2dxPrefsFile", 0);
    }

    @Test
    public void launchClearsStaleFlagsAndSharesResourceValues() {
        Context app = RuntimeEnvironment.getApplication();
        prefs(app).edit().putBoolean("AllowApplovin", true).commit();
        app.getSharedPreferences("ismoreopen", 0).edit().putBoolean("isopen", true).commit();

        AppActivity activity = launch();

        assertFalse(prefs(activity).contains("AllowApplovin"));
        assertFalse(activity.getSharedPreferences("ismoreopen", 0).contains("isopen"));
        assertFalse(prefs(activity).getBoolean("isMoreShow", true));
        assertEquals(activity.getResources().getBoolean(R.bool.bannerPosTop), prefs(activity).getBoolean("banner_pos_top", true));
        assertEquals(activity.getString(R.string.moreAppLink), Cocos2dxActivity.moreGameLink);
        assertEquals("yes", Cocos2dxActivity.iskids);
    }

    @Test
    public void loadedBannerIsAttachedOnceAndScalesTheGame() {
        AppActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int contentChildren = content.getChildCount();

        activity.mAdView.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = (ViewGroup) activity.mAdView.getParent();
        assertEquals(1, container.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(contentChildren, content.getChildCount());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        float expected = (float) (size.y - AdSize.SMART_BANNER.getHeightInPixels(activity)) / size.y;
        assertFalse(prefs(activity).getBoolean("InhouseAds", true));
        assertTrue(prefs(activity).getBoolean("viewScale", false));
        assertEquals(expected, prefs(activity).getFloat("scaleRate", 0), 0);
    }

    @Test
    public void failedBannerLeavesTheGameUnscaled() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppActivity activity = launch();

        assertFalse(prefs(activity).getBoolean("viewScale", true));
        assertEquals(1.0f, prefs(activity).getFloat("scaleRate", 0), 0);
        assertNull(activity.mAdView.getParent());
    }

    @Test
    public void rectangleIsAtTheTopCentredInPortraitAndLeftInLandscape() {
        AppActivity activity = launch();
        View rect = activity.sAdView;
        View container = (View) rect.getParent();
        assertTrue(rect.isShown());
        assertEquals(0, rect.getTop());
        assertEquals((container.getWidth() - rect.getWidth()) / 2, rect.getLeft());
        assertTrue(rect.getLeft() > 0);

        RuntimeEnvironment.setQualifiers("land");
        rect = launch().sAdView;
        assertEquals(0, rect.getTop());
        assertEquals(0, rect.getLeft());
    }

    @Test
    public void rectadsFlagSwitchesBetweenRectangleAndBanner() {
        AppActivity activity = launch();

        prefs(activity).edit().putBoolean("rectads", true).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        assertEquals(View.VISIBLE, activity.sAdView.getVisibility());

        prefs(activity).edit().putBoolean("rectads", false).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
        assertEquals(View.GONE, activity.sAdView.getVisibility());
    }

    @Test
    public void gameCallsReachOpenUrl() {
        AppActivity activity = launch();

        AppActivity.showMore();
        assertOpened(activity, "native_more");
        AppActivity.showInterstitial();
        assertOpened(activity, "Admob_Intertitial");
        AppActivity.ShowVideo();
        assertOpened(activity, "Applovin_Video");
        AppActivity.cacheInterstitial();
        assertOpened(activity, activity.getString(R.string.admobInterstitialID));
        AppActivity.ApplovinInterstitial();
        assertOpened(activity, "Applovin_Inter");
    }

    private static void assertOpened(AppActivity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
