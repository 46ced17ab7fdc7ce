package org.cocos2dx.hellocpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yybbaas.mitijiyi.xm.mi.R;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxUser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {
    private HelloCpp start() {
        return Robolectric.buildActivity(HelloCpp.class).setup().get();
    }

    @Before
    public void reset() {
        Cocos2dxUser.rewards.clear();
        Cocos2dxUser.noAd = 0;
        Cocos2dxUser.language = -1;
        Cocos2dxUser.userInferface = null;
    }

    @Test
    public void startBuildsTheGameScreenAndRegistersLast() {
        HelloCpp activity = start();
        assertFalse(activity.getSupportActionBar().isShowing());
        FrameLayout game = activity.findViewById(R.id.gamelyout);
        assertTrue(game.getChildAt(0) instanceof Cocos2dxEditText);
        assertTrue(game.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
        assertEquals(1, Cocos2dxUser.language);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_ad_container)).getChildCount());
        assertSame(activity, Cocos2dxUser.userInferface);
    }
}
