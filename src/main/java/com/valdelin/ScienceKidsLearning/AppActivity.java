/*
 * Hosts the Cocos2d-x game and, around it, shows AdMob ads and handles image export for the game.
 * onCreate stores the instance in the static me, clears and reseeds flags in the shared preference
 * file "Cocos2dxPrefsFile", and creates two ad views: a smart banner and a medium rectangle. The
 * banner listener writes a scaleRate derived from the banner's height into that file. A repeating
 * 100 ms task reads the "rectads" flag from the same file to choose which ad is visible. The
 * static methods reach the activity only through me, so onCreate must have run before any of them
 * is called.
 */
package com.valdelin.ScienceKidsLearning;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
	boolean isMoreShow ;
    /**
     * Assigned at the start of onCreate; every static method below dereferences it.
     */
    static AppActivity me ;
    public AdView InHouseAdView;
    int adsShown;
    public AdView mAdView;
    public AdView sAdView;
    RelativeLayout.LayoutParams params;
    RelativeLayout.LayoutParams paramsFB ;
    RelativeLayout.LayoutParams paramsRect;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Screen height in pixels from the default display, filled in onCreate and used as the
     * denominator of scaleRate.
     */
    int screenHeight;
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come first, because the next line already reads preferences through me.
        me = AppActivity.this;
        MultiDex.install(this);
        SharedPreferences.Editor isMoreEditor = AppActivity.me.getSharedPreferences("ismoreopen", MODE_PRIVATE).edit();
        isMoreEditor.remove("isopen");
        isMoreEditor.commit();

        // Removes values from an earlier launch so they do not carry over. viewScale and scaleRate
        // come back only when the banner listener fires, and AllowApplovin only when
        // ApplovinInterstitial runs in test mode.
        SharedPreferences.Editor alloweditor = this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        alloweditor.remove("AllowApplovin");
        alloweditor.commit();
        SharedPreferences.Editor scaleEditor = this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        scaleEditor.remove("scaleRate");
        scaleEditor.commit();
        SharedPreferences.Editor viewScaleEditor = this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        viewScaleEditor.remove("viewScale");
        viewScaleEditor.commit();
        SharedPreferences.Editor isMoreShowEditor = this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        isMoreShowEditor.remove("isMoreShow");
        isMoreShowEditor.commit();

        // Kids builds take isMoreShow from the boolean resource; any other iskids value forces
        // true. The commit two lines down is needed because the earlier commit on this editor ran
        // before the put.
        if (getResources().getString(R.string.iskids).equalsIgnoreCase("yes")) {
            isMoreShowEditor.putBoolean("isMoreShow", getResources().getBoolean(R.bool.isMoreShow));
        }
        else {
            isMoreShowEditor.putBoolean("isMoreShow",true);
        }
        isMoreShowEditor.commit();

        permissionStatus = getSharedPreferences("allowPermission",MODE_PRIVATE);
        permissionStatus.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE,false);

        // Hands the more-apps link, the iskids string and the reward unit ID to static state in
        // Cocos2dxActivity.
        Cocos2dxActivity.moreGameLink = getResources().getString(R.string.moreAppLink);
        Cocos2dxActivity.iskids = getResources().getString(R.string.iskids);
        org.cocos2dx.lib.Cocos2dxActivity.Admob_Reward_ID(getResources().getString(R.string.admobRewardID));
        MobileAds.initialize(this, getResources().getString(R.string.admobAppId));
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        screenHeight = outSize.y;

        // SMART_BANNER adapts its height to the device; that height drives the scaleRate computed
        // when the banner loads.
        mAdView = new AdView(AppActivity.this);
         mAdView.setAdUnitId(getResources().getString(R.string.admobBannerID));
        mAdView.setAdSize(AdSize.SMART_BANNER);

        sAdView = new AdView(AppActivity.this);
        sAdView.setAdUnitId(getResources().getString(R.string.admobRectID));
        sAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        final RelativeLayout layout = new RelativeLayout(this);
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The banner's params align it to the top or the bottom of its container, from the
            // bannerPosTop resource. In both cases the container centres it horizontally.
            if(getResources().getBoolean(R.bool.bannerPosTop)) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
            }

        // For kids builds the request is tagged as child-directed and carries family and PG rating
        // extras through the AdMob adapter. In test mode loadAd is skipped, so neither listener
        // fires and viewScale and scaleRate stay removed.
        if (getResources().getString(R.string.iskids).equalsIgnoreCase("yes")) {
            Bundle extras = new Bundle();
            extras.putBoolean("is_designed_for_families", true);
            extras.putString("max_ad_content_rating", "PG");

            AdRequest adRequest = new AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .addTestDevice("32661632F0BAE8BEFD21667D0ACD0F44")
                    .addTestDevice("EBF99F74DFEBFAEC6A2EAE1288BD59A3")
                    .addTestDevice("9CCEF8B6DA9D391D06DE56A4C1ACC19E")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            if (!getResources().getBoolean(R.bool.isTestMode)) {
                mAdView.loadAd(adRequest);
            }
        }
        else
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("32661632F0BAE8BEFD21667D0ACD0F44")
                    .addTestDevice("EBF99F74DFEBFAEC6A2EAE1288BD59A3")
                    .addTestDevice("9CCEF8B6DA9D391D06DE56A4C1ACC19E")
                    .build();

            if (!getResources().getBoolean(R.bool.isTestMode)) {
                mAdView.loadAd(adRequest);
            }
        }

        // Publishes the same bannerPosTop resource under banner_pos_top, so the game's preference
        // reads see the position chosen above.
        SharedPreferences.Editor bannerPosEditor = this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
        bannerPosEditor.putBoolean("banner_pos_top", getResources().getBoolean(R.bool.bannerPosTop));
        bannerPosEditor.commit();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A loaded banner resets adsShown and turns InhouseAds off.
                adsShown =0;
                SharedPreferences.Editor inhouseAdsEditor = AppActivity.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
                inhouseAdsEditor.putBoolean("InhouseAds",false);
                inhouseAdsEditor.commit();


                Log.d("load data ", "onAdFailedToLoad: hello ");
                super.onAdLoaded();
                // The container is attached only on the first successful load, so later loads do
                // not add the view or the layout twice. After this branch the params field holds
                // the container's MATCH_PARENT params, not the banner's own params.
                if (layout.getChildCount() == 0) {
                    layout.addView(mAdView, params);

                    params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    addContentView(layout, params);

                    SharedPreferences.Editor viewScaleEditor = AppActivity.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
                    viewScaleEditor.putBoolean("viewScale", true);
                    viewScaleEditor.commit();

                    // The fraction of the screen left after the banner is stored for the game.
                    // Example: screenHeight 1920 and adHeight 150 give remainingHeight 1770 and
                    // scaleRate 1770 / 1920 = 0.921875. remainingHeight is a float, so the
                    // division is not truncated to 0.
                    int adHeight = AdSize.SMART_BANNER.getHeightInPixels(AppActivity.me);

                    float remainingHeight = screenHeight - adHeight;
                    float scaleRate = remainingHeight / screenHeight;

                    SharedPreferences.Editor scaleEditor = AppActivity.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
                    // The remove and the put are committed separately; the final value is
                    // scaleRate.
                    scaleEditor.remove("scaleRate");
                    scaleEditor.commit();
                    scaleEditor.putFloat("scaleRate", scaleRate);
                    scaleEditor.commit();
                }
                layout.invalidate();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                SharedPreferences.Editor viewScaleEditor = AppActivity.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
                viewScaleEditor.putBoolean("viewScale", false);
                viewScaleEditor.commit();

                SharedPreferences.Editor scaleEditor = AppActivity.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
                scaleEditor.remove("scaleRate");
                scaleEditor.commit();
                scaleEditor.putFloat("scaleRate", 1.0f);
                scaleEditor.commit();
            }
        });

        final RelativeLayout layoutSecond = new RelativeLayout(this);
            paramsRect = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // In landscape the rectangle sits in the top-left corner; otherwise it is at the top
            // and centred horizontally.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                paramsRect.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                paramsRect.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
            else {
                paramsRect.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutSecond.setGravity(Gravity.CENTER_HORIZONTAL);
            }

        if (getResources().getString(R.string.iskids).equalsIgnoreCase("yes")) {
            Bundle extras = new Bundle();
            extras.putBoolean("is_designed_for_families", true);
            extras.putString("max_ad_content_rating", "PG");

            AdRequest adRequest = new AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .addTestDevice("32661632F0BAE8BEFD21667D0ACD0F44")
                    .addTestDevice("EBF99F74DFEBFAEC6A2EAE1288BD59A3")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            if (!getResources().getBoolean(R.bool.isTestMode)) {
                sAdView.loadAd(adRequest);
            }
        }
        else
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("32661632F0BAE8BEFD21667D0ACD0F44")
                    .addTestDevice("EBF99F74DFEBFAEC6A2EAE1288BD59A3")
                    .build();

            if (!getResources().getBoolean(R.bool.isTestMode)) {
                sAdView.loadAd(adRequest);
            }
        }

        sAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Same one-time attach as the banner. A failed rectangle load changes nothing, so
                // the rectangle stays detached until one load succeeds.
                if (layoutSecond.getChildCount() == 0) {
                    layoutSecond.addView(sAdView, paramsRect);

                    paramsRect = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    addContentView(layoutSecond, paramsRect);

                }
                layoutSecond.invalidate();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        Thread thread = new Thread();
        thread.run();

        // Poll the "rectads" flag and show either the banner or the rectangle ad
        final Handler handler = new Handler();
        // The runnable re-posts itself on both branches, so the check repeats every 100 ms for as
        // long as the handler's looper runs. Exactly one of the two ad views is visible at a time.
        // Setting visibility on a view that is not attached yet has no visible effect until it is
        // added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = AppActivity.this.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
                boolean rectads = prefs.getBoolean("rectads", false);
                if (rectads) {
                    mAdView.setVisibility(View.GONE);
                    sAdView.setVisibility(View.VISIBLE);
                    handler.postDelayed(this, 100);
                } else {
                    mAdView.setVisibility(View.VISIBLE);
                    sAdView.setVisibility(View.GONE);
                    handler.postDelayed(this, 100);
                }
            }

        }, 100);
    }

    /**
     * Static entry points for the game that forward a fixed tag to openURL. The ad-related ones
     * make no call when isTestMode is set.
     */
    public static void showMore() {
        // The fixed tag is passed through openURL; what each tag does is decided by openURL.
        me.openURL("native_more");
    }

    public static void showInterstitial() {
            if(!me.getResources().getBoolean(R.bool.isTestMode))
            {
                me.openURL("Admob_Intertitial");
            }
    }

    public static void ShowVideo()
    {
        if(!me.getResources().getBoolean(R.bool.isTestMode))
        {
            me.openURL("Applovin_Video");
        }
    }

    public static void cacheInterstitial()
    {
        if(!me.getResources().getBoolean(R.bool.isTestMode)) {
            Log.e("cacheInterstitial", "cache");
            // Unlike the other methods, this one passes the interstitial unit ID string itself
            // rather than a tag.
            me.openURL(me.getString(R.string.admobInterstitialID));
        }
    }
    public static void ApplovinInterstitial()
    {

        // Outside test mode the request is forwarded. In test mode no ad is requested; instead
        // AllowApplovin is set to true in the preference file, where the game's code can read it.
        if(!me.getResources().getBoolean(R.bool.isTestMode))
        {
            me.openURL("Applovin_Inter");
        }
        else
        {
            SharedPreferences.Editor alloweditor = me.getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE).edit();
            alloweditor.putBoolean("AllowApplovin", true);
            alloweditor.commit();
        }
    }

    public static void Open_Share_Sheet() {
        {
            // Reads the PNG from the app's internal files directory and copies it to a fixed name
            // under external storage. Each share therefore overwrites the previous copy.
            String path = me.getFilesDir() + "/IslamicDua.png";

            System.out.println("Path to check --" + path);

            Bitmap bm = BitmapFactory.decodeFile(new File(path).getAbsolutePath());

            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root.getAbsolutePath() + "/IslamicDua/");
            dir.mkdirs();

            File file = new File(dir, "IslamicDua.png");

            System.out.println("Paht to check dir --" + dir);
            // If writing the copy fails, the method returns before any share intent is built.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            String imageurl = file.getPath();
            System.out.println("imagepath --" + imageurl);
            // The authority packageName + ".fileprovider" must match a FileProvider declared in
            // the manifest; otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(me, me.getPackageName() + ".fileprovider", file);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app read access to the content URI. Without it the chooser
            // target could not open the image.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setType("image/png");
            me.startActivity(sendIntent);
        }
    }

    public static void SaveImageAndroidJNI(boolean savemode)
    {
        Log.v("main", "made it to method writeElement");



            // Same source file as the share method, but saved under a timestamped name.
            String path = me.getFilesDir() + "/IslamicDua.png";


            System.out.println("Path to check --"+path);

            Bitmap bm = BitmapFactory.decodeFile(new File(path).getAbsolutePath());


            File root = Environment.getExternalStorageDirectory();


            File dir = new File(root.getAbsolutePath() + "/IslamicDua/");

            dir.mkdirs();
            // yyyyMMdd_HHmmss has one-second resolution. Two saves in the same second get the same
            // name, and the later one overwrites the earlier.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timestamp = dateFormat.format(new Date());

            String fileName = "IslamicDua" + timestamp + ".png";

            File file = new File(dir, fileName);

            System.out.println("Path to check dir --"+dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Exception e) {
                // A failed write is only printed; execution continues to the MediaStore insert
                // with the same bitmap.
                e.printStackTrace();
            }

            // This adds a separate gallery entry through MediaStore, apart from the file written
            // above. Success is shown only when the picture reached the gallery.
            if (MediaStore.Images.Media.insertImage(me.getContentResolver(),
                    bm, "IslamicDua", "IslamicDua") == null) {
                return;
            }

            // The Toast is posted to the UI thread, so it is shown even when this method is called
            // from another thread.
            me.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(me,"Image Saved Successfully", Toast.LENGTH_SHORT).show();
                }
            });
        }


    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Logs before delegating; like the other lifecycle overrides here, it adds nothing else to
        // the Cocos2dxActivity behaviour.
        Log.d("DestroyClick", "onDestroy: ");
            super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    static {
        // Loads the native library when the class is first initialised, before any instance exists
        // or any native call is made.
        System.loadLibrary("MyGame");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here, before onCreate runs. onCreate calls install again on the
        // same activity.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
