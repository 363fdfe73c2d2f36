/*
 * Checks the zoom transition of SpotVideoAndPicActivity: it is opened with a source rectangle
 * (left 10, top 20, 200 by 100) and a video URL. The image starts at that rectangle and zooms to
 * full screen over the frames advanced by idle(500); then it leaves the layout and the video
 * plays. Back first zooms the image out to the rectangle, and only then does the activity finish.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.idle;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.open;
import static com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivityTest.texts;
import static com.zenbefen.android.factory.XingXiuHomeTest.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.views.SmoothImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpotVideoAndPicActivityTest {

    @Before
    public void framesFollowTheClock() {
        // Paused frames at 100 ms each make the animation advance only when the tests call idle,
        // so its progress can be checked in between.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
    }

    @Test
    public void pictureZoomsInFromItsRectangleThenTheVideoPlaysAndBackZoomsOutBeforeClosing() {
        SpotVideoAndPicActivity activity = open(SpotVideoAndPicActivity.class, "left", "10", "top", "20", "width", "200",
                "height", "100", "isvideo", "true", "url", "http://vod.example/v.m3u8", "pic_url", "").get();
        View root = activity.findViewById(R.id.activity_spot_video_and_pic);
        SmoothImageView image = first(root, SmoothImageView.class);
        // The left and top extras become the image's starting translation, so translationX starts
        // near 10; the 0.5 tolerance allows for rounding.
        assertEquals(10f, image.getTranslationX(), 0.5f);
        VideoPlayerBase player = first(activity.findViewById(R.id.video_container), VideoPlayerBase.class);
        assertEquals("", texts(player).get(0));

        // Five 100 ms frames complete the zoom-in: translationX reaches 0, the image is removed
        // from the tree (the held reference keeps its last values), and the player starts the
        // video.
        idle(500);
        assertEquals(0f, image.getTranslationX(), 0.01f);
        assertNull(first(root, SmoothImageView.class));
        assertEquals("正在播放 http://vod.example/v.m3u8", texts(player).get(0));

        // Back does not finish at once; only after the zoom-out, with translationY back near the
        // top of 20, is the activity finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(500);
        assertEquals(20f, image.getTranslationY(), 0.5f);
        assertTrue(activity.isFinishing());
    }
}
