/*
 * Drives FullScreenViewActivity through Robolectric as a user would: launching at a picture,
 * pressing back, tapping save and share, and pinching and dragging the pager. Each test gets its
 * own activity from start, which also checks that the launcher opens this activity. The touch,
 * pinch and drag helpers share the time field, so every synthetic event is later than the one
 * before it. All gestures go through the pager's dispatchTouchEvent, so ExtendedViewPager decides
 * whether the page or the pager handles each one.
 */
package com.rennodex.teen.outfits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewActivityTest {

	/** Starts the app the way the launcher does, at the given picture. */
	private static FullScreenViewActivity start(int position) {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Guards that the launcher entry is this activity, so starting it directly here matches
		// what a user gets first.
		assertEquals(FullScreenViewActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(FullScreenViewActivity.class, launch.putExtra("position", position))
				.setup().get();
	}

	/** The page that the pager shows now. */
	private static TouchImageView shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages sit side by side, so only the current page's left edge equals the pager's
			// scroll offset; neighbours kept off screen never match.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (TouchImageView) pager.getChildAt(i);
			}
		}
		// Also reached while the pager is between pages, when no child's left equals the scroll
		// offset.
		throw new AssertionError("no page on show");
	}

	/** Where the page's picture lies in it. */
	private static RectF shown(TouchImageView page) {
		Drawable picture = page.getDrawable();
		RectF shown = new RectF(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
		// Maps through the page's own image matrix, as TouchImageView.shownRect does, giving the
		// picture's bounds in view pixels.
		page.getImageMatrix().mapRect(shown);
		return shown;
	}

	/**
	 * Event clock in milliseconds, advanced by 10 for each event.
	 */
	private long time;

	/** Sends the view one touch event, with a finger at each x, y pair. */
	private void touch(View view, int action, float... xy) {
		// The values pair up as x, y per finger; xy of length 4 gives two pointers with ids 0 and
		// 1.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		time += 10;
		// Dispatching rather than calling onTouchEvent lets the pager intercept first, as it would
		// for real input.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, properties.length, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Two fingers about the view's centre move from from to to pixels apart sideways, and slope times
	 * that up and down.
	 */
	private void pinch(View view, float from, float to, float slope) {
		// Both fingers stay symmetric about the centre, so the pinch focus stays there; from 50
		// and slope 0.3 puts the first finger at centre minus (50, 15).
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x - from, y - from * slope);
		// Pointer index 1 in the action bits says the second finger is the one going down.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				x - from, y - from * slope, x + from, y + from * slope);
		for (int step = 1; step <= 10; step++) {
			// The gap changes in ten equal steps; from 50 to 150 gives 60, 70 and so on up to 150,
			// tripling the finger span.
			float gap = from + (to - from) * step / 10;
			touch(view, MotionEvent.ACTION_MOVE, x - gap, y - gap * slope, x + gap, y + gap * slope);
		}
		// The second finger lifts first, so TouchImageView keeps following pointer 0 for the final
		// up.
		touch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				x - to, y - to * slope, x + to, y + to * slope);
		touch(view, MotionEvent.ACTION_UP, x - to, y - to * slope);
	}

	/** One finger moves from the view's centre by dx. */
	private void drag(View view, float dx) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		for (int step = 1; step <= 10; step++) {
			// Ten equal steps; dx of -60 moves the finger 6 pixels per move.
			touch(view, MotionEvent.ACTION_MOVE, x + dx * step / 10, y);
		}
		touch(view, MotionEvent.ACTION_UP, x + dx, y);
	}

	@Test
	public void browsesThePicturesAndBackFinishes() {
		FullScreenViewActivity activity = start(7);
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(457, pager.getAdapter().getCount());
		assertEquals(7, pager.getCurrentItem());
		// Position 7 shows the drawable fas8.
		assertEquals(R.drawable.fas8, shadowOf(shownPage(pager).getDrawable()).getCreatedFromResId());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// Set 3 has no pictures, so the adapter is empty; the finally block restores set 1 for any
		// later test.
		CroperClassExample.pictureSet = 3;
		try {
			ViewPager empty = start(0).findViewById(R.id.pager);
			assertEquals(0, empty.getAdapter().getCount());
		} finally {
			CroperClassExample.pictureSet = 1;
		}
	}

	@Test
	public void offlineLabelShowsOnlyWithoutANetwork() {
		assertEquals(View.GONE, start(0).findViewById(R.id.textitle).getVisibility());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the next activity show the offline label.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(View.VISIBLE, start(0).findViewById(R.id.textitle).getVisibility());
	}

	@Test
	public void interstitialShowsOnceOnAPageThatIsAMultipleOfFive() {
		FullScreenViewActivity activity = start(7);
		// Idling runs the posted load callback, so an ad is held afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.mInterstitialAd);
		ViewPager pager = activity.findViewById(R.id.pager);
		pager.setCurrentItem(3);
		assertNotNull(activity.mInterstitialAd);
		// Page 3 keeps the ad; page 5 shows it, after which the activity drops it.
		pager.setCurrentItem(5);
		assertNull(activity.mInterstitialAd);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void saveWritesTheShownPictureAsAPng() throws Exception {
		FullScreenViewActivity activity = start(7);
		activity.findViewById(R.id.buttSave).performClick();
		assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "MakeUp").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Roese\\d+\\.png"));
		byte[] png = Files.readAllBytes(saved[0].toPath());
		// Every PNG starts with this eight-byte signature.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, Arrays.copyOf(png, 8));
		Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
		int colour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.fas8).getPixel(0, 0);
		assertEquals(colour, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
	}

	@Test
	public void shareOffersTheSavedPictureThroughTheProvider() throws Exception {
		FullScreenViewActivity activity = start(7);
		activity.findViewById(R.id.buttShare).performClick();
		assertEquals("Save Image First", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A save that fails, here for a file in the folder's place, leaves nothing to share.
		File folder = new File(Environment.getExternalStorageDirectory(), "MakeUp");
		// A plain file in the folder's place makes the save fail.
		assertTrue(folder.createNewFile());
		activity.findViewById(R.id.buttSave).performClick();
		activity.findViewById(R.id.buttShare).performClick();
		assertEquals("Save Image First", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Deleting it lets the next save create the folder.
		assertTrue(folder.delete());

		activity.findViewById(R.id.buttSave).performClick();
		activity.findViewById(R.id.buttShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The read grant lets the chosen app open the content URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.rennodex.teen.outfits.my.package.name.provider", uri.getAuthority());
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			// The provider must serve exactly the bytes of the saved file.
			assertArrayEquals(Files.readAllBytes(activity.savedFile.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void pinchZoomsADragMovesTheZoomedPictureAndAnUnzoomedPageTurns() {
		ViewPager pager = start(7).findViewById(R.id.pager);
		TouchImageView page = shownPage(pager);
		RectF fitted = shown(page);
		// Fitted means the larger of the two ratios is 1: the picture fills one side of the view.
		assertEquals(1f, Math.max(fitted.width() / pager.getWidth(), fitted.height() / pager.getHeight()), 0.01f);
		assertEquals(pager.getWidth() / 2f, fitted.centerX(), 1);
		assertEquals(pager.getHeight() / 2f, fitted.centerY(), 1);

		// A mostly sideways pinch zooms the picture rather than turning the page.
		pinch(pager, 50, 150, 0.3f);
		RectF zoomed = shown(page);
		// A tripled span would exceed MAX_ZOOM of 4, so onScale clamps it; 1.5 allows for that.
		assertTrue(zoomed.width() > 1.5f * fitted.width());
		drag(pager, -60);
		// The zoomed picture overhangs both sides, so canScrollHorizontally passes the drag to the
		// page, moving it 60 pixels left.
		assertEquals(zoomed.left - 60, shown(page).left, 1);
		assertEquals(7, pager.getCurrentItem());
		drag(pager, 1000);
		// A 1000-pixel drag is cut short by keepInside at a left of 0, leaving no gap, and the
		// page stays 7.
		assertEquals(0, shown(page).left, 1);
		assertEquals(7, pager.getCurrentItem());

		// Pinched in further than the fitted size, it stops there.
		pinch(pager, 150, 10, 1);
		// onScale clamps the factor at 1 / zoom, so zoom returns to 1 and the fitted bounds come
		// back.
		assertEquals(fitted.width(), shown(page).width(), 1);
		assertEquals(fitted.left, shown(page).left, 1);
		// Unzoomed, the picture cannot scroll either way, so the pager takes a drag of 70 percent
		// of its width and turns to page 8.
		drag(pager, -0.7f * pager.getWidth());
		assertEquals(8, pager.getCurrentItem());
	}
}
