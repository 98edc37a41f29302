/*
 * Checks the two viewers that open an album item: the photo screen, given an image path in the
 * "imgPath" extra, and the video screen, given an address in "VideoName". Each test builds its
 * screen with Robolectric, reads back what the screen shows, and then drives the gestures that
 * leave it. Native graphics mode makes the bitmaps real, so the decoded photo has true dimensions.
 */
package com.draletia.aquarobotman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumViewersTest {

    @Test
    public void finishedPhotoOpensHalvedAndATapClosesIt() throws Exception {
        // A real 400 by 300 JPEG is written into the app's files directory, so the activity has an
        // actual file to decode.
        File photo = new File(SampleApplicationLike.getInstance().getFilesDir(), "101530AA.JPG");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(SampleApplicationLike.getInstance(), SimpleSampleActivity.class).putExtra("imgPath", photo.getPath());
        SimpleSampleActivity activity = Robolectric.buildActivity(SimpleSampleActivity.class, intent).setup().get();

        PhotoView photoView = activity.findViewById(R.id.iv_photo);
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        // The 400x300 source is shown at 200x150, which is each side halved.
        assertEquals(200, shown.getWidth());
        assertEquals(150, shown.getHeight());

        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a single tap. Idling a second of looper
        // time lets the work that the tap posted run before the finishing check.
        photoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedVideoPlaysItsAddressAndBackInLandscapeTurnsBackFirst() throws Exception {
        // The address does not need to exist: the test checks only that it reaches the player
        // unchanged and that the player shows the play_video title.
        String address = "/storage/AquarobotmanVideoFiles/DownloadFile/101530AB.MP4";
        Intent intent = new Intent(SampleApplicationLike.getInstance(), SimplePlayer.class).putExtra("VideoName", address);
        SimplePlayer activity = Robolectric.buildActivity(SimplePlayer.class, intent).setup().get();
        StandardGSYVideoPlayer player = activity.findViewById(R.id.video_player);
        // The player's url field is private, so it is read through reflection.
        Field url = StandardGSYVideoPlayer.class.getDeclaredField("url");
        url.setAccessible(true);
        assertEquals(address, url.get(player));
        assertEquals(activity.getString(R.string.play_video), player.getTitleTextView().getText().toString());

        // Going full screen requests landscape. The first back returns to portrait and keeps the
        // activity, and only the second back finishes it.
        player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
