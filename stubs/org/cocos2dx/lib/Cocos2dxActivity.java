/*
 * Stand-in for the Cocos2d-x engine's activity, which hosts the game. A plain solid view stands
 * for the game's surface; openURL hands the game's tags and links to Android as a view intent.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity
{
    public static String moreGameLink, iskids;
    static String rewardId;

    public static void Admob_Reward_ID(String id) {
        rewardId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundColor(Color.rgb(40, 110, 180));
        setContentView(surface);
    }

    public void openURL(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
