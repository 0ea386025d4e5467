/*
 * Launches AppActivity through the full lifecycle, lets a second of main-looper time pass so
 * posted ad loads and preference reactions finish, then prints the Cocos2dxPrefsFile values and
 * each ad view's state without asserting anything.
 */
package com.valdelin.ScienceKidsLearning;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does and prints what it shows and shares: mvn test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Cocos2dxPrefsFile: " + activity.getSharedPreferences("Cocos2dxPrefsFile", 0).getAll());
        print("banner", activity.mAdView);
        print("rectangle", activity.sAdView);
    }

    /**
     * Attached means the view is in the window; shown also needs every ancestor visible. A stub ad
     * that failed to load measures to 0 x 0.
     */
    private static void print(String name, View adView) {
        System.out.println(name + ": attached " + adView.isAttachedToWindow() + ", visible " + adView.isShown()
                + ", " + adView.getWidth() + " x " + adView.getHeight() + " px");
    }
}
