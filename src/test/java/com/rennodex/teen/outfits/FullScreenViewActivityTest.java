package com.rennodex.teen.outfits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewActivityTest {

	/** Starts the app the way the launcher does, at the given picture. */
	static FullScreenViewActivity start(int position) {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(FullScreenViewActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(FullScreenViewActivity.class, launch.putExtra("position", position))
				.setup().get();
	}

	/** The page that the pager shows now. */
	static TouchImageView shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (TouchImageView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page on show");
	}

	@Test
	public void browsesThePicturesAndBackFinishes() {
		FullScreenViewActivity activity = start(7);
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(457, pager.getAdapter().getCount());
		assertEquals(7, pager.getCurrentItem());
		assertEquals(R.drawable.fas8, shadowOf(shownPage(pager).getDrawable()).getCreatedFromResId());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		CroperClassExample.varee = 3;
		try {
			ViewPager empty = start(0).findViewById(R.id.pager);
			assertEquals(0, empty.getAdapter().getCount());
		} finally {
			CroperClassExample.varee = 1;
		}
	}

	@Test
	public void offlineLabelShowsOnlyWithoutANetwork() {
		assertEquals(View.GONE, start(0).findViewById(R.id.textitle).getVisibility());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(View.VISIBLE, start(0).findViewById(R.id.textitle).getVisibility());
	}

	@Test
	public void interstitialShowsOnceOnAPageThatIsAMultipleOfFive() {
		FullScreenViewActivity activity = start(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.mInterstitialAd);
		ViewPager pager = activity.findViewById(R.id.pager);
		pager.setCurrentItem(3);
		assertNotNull(activity.mInterstitialAd);
		pager.setCurrentItem(5);
		assertNull(activity.mInterstitialAd);
	}
}
