/*
 * Shows a swipeable full-screen gallery of drawable images, lets the user save the visible picture
 * as a PNG and share the saved file, and loads an interstitial ad that page changes may show.
 * onCreate copies one of the static arrays into the static selectedImages, which TouchImageAdapter
 * reads for its page count and images, so that choice must be made before the adapter is attached.
 * save_image captures pictureArea to external storage and records the result in savedFile and
 * saveChoser, which Share_image then depends on. mInterstitialAd is filled asynchronously by the
 * load callback and read by the page listener.
 */
package com.rennodex.teen.outfits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class FullScreenViewActivity extends Activity {

	/**
	 * Holds 457 resource ids in page order, so pager position n shows fas(n+1): position 0 shows
	 * fas1 and position 456 shows fas457.
	 */
	static int[] images = {R.drawable.fas1,R.drawable.fas2,R.drawable.fas3,R.drawable.fas4,R.drawable.fas5,R.drawable.fas6,R.drawable.fas7,R.drawable.fas8,R.drawable.fas9,
			R.drawable.fas10,R.drawable.fas11,R.drawable.fas12,R.drawable.fas13,R.drawable.fas14,R.drawable.fas15,R.drawable.fas16,R.drawable.fas17,R.drawable.fas18,R.drawable.fas19,
			R.drawable.fas20,R.drawable.fas21,R.drawable.fas22,R.drawable.fas23,R.drawable.fas24,R.drawable.fas25,R.drawable.fas26,R.drawable.fas27,R.drawable.fas28,R.drawable.fas29,
			R.drawable.fas30,R.drawable.fas31,R.drawable.fas32,R.drawable.fas33,R.drawable.fas34,R.drawable.fas35,R.drawable.fas36,R.drawable.fas37,R.drawable.fas38,R.drawable.fas39,
			R.drawable.fas40,R.drawable.fas41,R.drawable.fas42,R.drawable.fas43,R.drawable.fas44,R.drawable.fas45,R.drawable.fas46,R.drawable.fas47,R.drawable.fas48,R.drawable.fas49,
			R.drawable.fas50,R.drawable.fas51,R.drawable.fas52,R.drawable.fas53,R.drawable.fas54,R.drawable.fas55,R.drawable.fas56,R.drawable.fas57,R.drawable.fas58,R.drawable.fas59,
			R.drawable.fas60,R.drawable.fas61,R.drawable.fas62,R.drawable.fas63,R.drawable.fas64,R.drawable.fas65,R.drawable.fas66,R.drawable.fas67,R.drawable.fas68,R.drawable.fas69,
			R.drawable.fas70,R.drawable.fas71,R.drawable.fas72,R.drawable.fas73,R.drawable.fas74,R.drawable.fas75,R.drawable.fas76,R.drawable.fas77,R.drawable.fas78,R.drawable.fas79,
			R.drawable.fas80,R.drawable.fas81,R.drawable.fas82,R.drawable.fas83,R.drawable.fas84,R.drawable.fas85,R.drawable.fas86,R.drawable.fas87,R.drawable.fas88,R.drawable.fas89,
			R.drawable.fas90,R.drawable.fas91,R.drawable.fas92,R.drawable.fas93,R.drawable.fas94,R.drawable.fas95,R.drawable.fas96,R.drawable.fas97,R.drawable.fas98,R.drawable.fas99,
			R.drawable.fas100,R.drawable.fas101,R.drawable.fas102,R.drawable.fas103,R.drawable.fas104,R.drawable.fas105,R.drawable.fas106,R.drawable.fas107,R.drawable.fas108,R.drawable.fas109,
			R.drawable.fas110,R.drawable.fas111,R.drawable.fas112,R.drawable.fas113,R.drawable.fas114,R.drawable.fas115,R.drawable.fas116,R.drawable.fas117,R.drawable.fas118,R.drawable.fas119,
			R.drawable.fas120,R.drawable.fas121,R.drawable.fas122,R.drawable.fas123,R.drawable.fas124,R.drawable.fas125,R.drawable.fas126,R.drawable.fas127,R.drawable.fas128,R.drawable.fas129,
			R.drawable.fas130,R.drawable.fas131,R.drawable.fas132,R.drawable.fas133,R.drawable.fas134,R.drawable.fas135,R.drawable.fas136,R.drawable.fas137,R.drawable.fas138,R.drawable.fas139,
			R.drawable.fas140,R.drawable.fas141,R.drawable.fas142,R.drawable.fas143,R.drawable.fas144,R.drawable.fas145,R.drawable.fas146,R.drawable.fas147,R.drawable.fas148,R.drawable.fas149,
			R.drawable.fas150,R.drawable.fas151,R.drawable.fas152,R.drawable.fas153,R.drawable.fas154,R.drawable.fas155,R.drawable.fas156,R.drawable.fas157,R.drawable.fas158,R.drawable.fas159,
			R.drawable.fas160,R.drawable.fas161,R.drawable.fas162,R.drawable.fas163,R.drawable.fas164,R.drawable.fas165,R.drawable.fas166,R.drawable.fas167,R.drawable.fas168,R.drawable.fas169,
			R.drawable.fas170,R.drawable.fas171,R.drawable.fas172,R.drawable.fas173,R.drawable.fas174,R.drawable.fas175,R.drawable.fas176,R.drawable.fas177,R.drawable.fas178,R.drawable.fas179,
			R.drawable.fas180,R.drawable.fas181,R.drawable.fas182,R.drawable.fas183,R.drawable.fas184,R.drawable.fas185,R.drawable.fas186,R.drawable.fas187,R.drawable.fas188,R.drawable.fas189,
			R.drawable.fas190,R.drawable.fas191,R.drawable.fas192,R.drawable.fas193,R.drawable.fas194,R.drawable.fas195,R.drawable.fas196,R.drawable.fas197,R.drawable.fas198,R.drawable.fas199,
			R.drawable.fas200,R.drawable.fas201,R.drawable.fas202,R.drawable.fas203,R.drawable.fas204,R.drawable.fas205,R.drawable.fas206,R.drawable.fas207,R.drawable.fas208,R.drawable.fas209,
			R.drawable.fas210,R.drawable.fas211,R.drawable.fas212,R.drawable.fas213,R.drawable.fas214,R.drawable.fas215,R.drawable.fas216,R.drawable.fas217,R.drawable.fas218,R.drawable.fas219,
			R.drawable.fas220,R.drawable.fas221,R.drawable.fas222,R.drawable.fas223,R.drawable.fas224,R.drawable.fas225,R.drawable.fas226,R.drawable.fas227,R.drawable.fas228,R.drawable.fas229,
			R.drawable.fas230,R.drawable.fas231,R.drawable.fas232,R.drawable.fas233,R.drawable.fas234,R.drawable.fas235,R.drawable.fas236,R.drawable.fas237,R.drawable.fas238,R.drawable.fas239,
			R.drawable.fas240,R.drawable.fas241,R.drawable.fas242,R.drawable.fas243,R.drawable.fas244,R.drawable.fas245,R.drawable.fas246,R.drawable.fas247,R.drawable.fas248,R.drawable.fas249,
			R.drawable.fas250,R.drawable.fas251,R.drawable.fas252,R.drawable.fas253,R.drawable.fas254,R.drawable.fas255,R.drawable.fas256,R.drawable.fas257,R.drawable.fas258,R.drawable.fas259,
			R.drawable.fas260,R.drawable.fas261,R.drawable.fas262,R.drawable.fas263,R.drawable.fas264,R.drawable.fas265,R.drawable.fas266,R.drawable.fas267,R.drawable.fas268,R.drawable.fas269,
			R.drawable.fas270,R.drawable.fas271,R.drawable.fas272,R.drawable.fas273,R.drawable.fas274,R.drawable.fas275,R.drawable.fas276,R.drawable.fas277,R.drawable.fas278,R.drawable.fas279,
			R.drawable.fas280,R.drawable.fas281,R.drawable.fas282,R.drawable.fas283,R.drawable.fas284,R.drawable.fas285,R.drawable.fas286,R.drawable.fas287,R.drawable.fas288,R.drawable.fas289,
			R.drawable.fas290,R.drawable.fas291,R.drawable.fas292,R.drawable.fas293,R.drawable.fas294,R.drawable.fas295,R.drawable.fas296,R.drawable.fas297,R.drawable.fas298,R.drawable.fas299,
			R.drawable.fas300,R.drawable.fas301,R.drawable.fas302,R.drawable.fas303,R.drawable.fas304,R.drawable.fas305,R.drawable.fas306,R.drawable.fas307,R.drawable.fas308,R.drawable.fas309,
			R.drawable.fas310,R.drawable.fas311,R.drawable.fas312,R.drawable.fas313,R.drawable.fas314,R.drawable.fas315,R.drawable.fas316,R.drawable.fas317,R.drawable.fas318,R.drawable.fas319,
			R.drawable.fas320,R.drawable.fas321,R.drawable.fas322,R.drawable.fas323,R.drawable.fas324,R.drawable.fas325,R.drawable.fas326,R.drawable.fas327,R.drawable.fas328,R.drawable.fas329,
			R.drawable.fas330,R.drawable.fas331,R.drawable.fas332,R.drawable.fas333,R.drawable.fas334,R.drawable.fas335,R.drawable.fas336,R.drawable.fas337,R.drawable.fas338,R.drawable.fas339,
			R.drawable.fas340,R.drawable.fas341,R.drawable.fas342,R.drawable.fas343,R.drawable.fas344,R.drawable.fas345,R.drawable.fas346,R.drawable.fas347,R.drawable.fas348,R.drawable.fas349,
			R.drawable.fas350,R.drawable.fas351,R.drawable.fas352,R.drawable.fas353,R.drawable.fas354,R.drawable.fas355,R.drawable.fas356,R.drawable.fas357,R.drawable.fas358,R.drawable.fas359,
			R.drawable.fas360,R.drawable.fas361,R.drawable.fas362,R.drawable.fas363,R.drawable.fas364,R.drawable.fas365,R.drawable.fas366,R.drawable.fas367,R.drawable.fas368,R.drawable.fas369,
			R.drawable.fas370,R.drawable.fas371,R.drawable.fas372,R.drawable.fas373,R.drawable.fas374,R.drawable.fas375,R.drawable.fas376,R.drawable.fas377,R.drawable.fas378,R.drawable.fas379,
			R.drawable.fas380,R.drawable.fas381,R.drawable.fas382,R.drawable.fas383,R.drawable.fas384,R.drawable.fas385,R.drawable.fas386,R.drawable.fas387,R.drawable.fas388,R.drawable.fas389,
			R.drawable.fas390,R.drawable.fas391,R.drawable.fas392,R.drawable.fas393,R.drawable.fas394,R.drawable.fas395,R.drawable.fas396,R.drawable.fas397,R.drawable.fas398,R.drawable.fas399,
			R.drawable.fas400,R.drawable.fas401,R.drawable.fas402,R.drawable.fas403,R.drawable.fas404,R.drawable.fas405,R.drawable.fas406,R.drawable.fas407,R.drawable.fas408,R.drawable.fas409,
			R.drawable.fas410,R.drawable.fas411,R.drawable.fas412,R.drawable.fas413,R.drawable.fas414,R.drawable.fas415,R.drawable.fas416,R.drawable.fas417,R.drawable.fas418,R.drawable.fas419,
			R.drawable.fas420,R.drawable.fas421,R.drawable.fas422,R.drawable.fas423,R.drawable.fas424,R.drawable.fas425,R.drawable.fas426,R.drawable.fas427,R.drawable.fas428,R.drawable.fas429,
			R.drawable.fas430,R.drawable.fas431,R.drawable.fas432,R.drawable.fas433,R.drawable.fas434,R.drawable.fas435,R.drawable.fas436,R.drawable.fas437,R.drawable.fas438,R.drawable.fas439,
			R.drawable.fas440,R.drawable.fas441,R.drawable.fas442,R.drawable.fas443,R.drawable.fas444,R.drawable.fas445,R.drawable.fas446,R.drawable.fas447,R.drawable.fas448,R.drawable.fas449,
			R.drawable.fas450,R.drawable.fas451,R.drawable.fas452,R.drawable.fas453,R.drawable.fas454,R.drawable.fas455,R.drawable.fas456,R.drawable.fas457};

	private static int[] images1= {

	};
	private static  int[] images2={

	};
	private static  int[] images3={

	};
	/**
	 * Static, so it outlives this instance and is visible to the static adapter; it stays null
	 * until the first onCreate assigns it.
	 */
	static int[] selectedImages;
	private TouchImageAdapter adapter;
	private ExtendedViewPager viewPager;
	RelativeLayout pictureArea;
	Button save,buttShare;
	static String fileName;
	Intent shareImageIntent;
	/**
	 * Gate for sharing: set to 1 when save_image starts and back to 0 only when that save throws,
	 * so its default of 0 blocks sharing before any save.
	 */
	int saveChoser;
	File directory;
	/**
	 * Last file written by save_image; Share_image builds its Uri from it.
	 */
	File savedFile=null;

	/**
	 * Null until the load callback delivers an ad, and null again after a failed load or once the
	 * ad has been shown.
	 */
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen window flag is applied only below API 28 (P); newer versions keep the
		// window setup from the theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_fullscreen_view);

		// CroperClassExample.pictureSet picks the array shown. A value of 1 selects images, 2 selects
		// images1, 3 selects images2, and anything else falls through to images3. images1, images2
		// and images3 are empty here, so those choices give a pager with no pages.
		if(CroperClassExample.pictureSet==1){
			selectedImages=images;
		}else if(CroperClassExample.pictureSet==2){
			selectedImages=images1;
		}else if(CroperClassExample.pictureSet==3){
			selectedImages=images2;
		}else {
			selectedImages=images3;
		}

		viewPager = findViewById(R.id.pager);
		pictureArea = findViewById(R.id.pictureArea);
		save = findViewById(R.id.buttSave);
		buttShare = findViewById(R.id.buttShare);
		TextView offlines = findViewById(R.id.textitle);

		save.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						save_image();

					}
				});
		buttShare.setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View view) {

						// Sharing needs savedFile from a save made in this activity instance.
						// saveChoser starts at 0, so sharing is refused until save_image has succeeded.
						if (saveChoser == 1) {
							Share_image();
						} else {
							Toast.makeText(FullScreenViewActivity.this, "Save Image First", Toast.LENGTH_SHORT).show();
						}
					}
				});

		// The label is shown or hidden only once, here, and does not follow later connectivity
		// changes.
		if(!isNetworkAvailable()){

			offlines.setVisibility(View.VISIBLE);
		}else{

			offlines.setVisibility(View.GONE);
		}

		Intent i = getIntent();
		// Starting page index from the launching intent, defaulting to the first page when the
		// extra is absent.
		int position = i.getIntExtra("position", 0);

		AdRequest adRequest = new AdRequest.Builder().build();
		// Loading is asynchronous and runs once per onCreate, so pages selected before it
		// completes show no ad.
		InterstitialAd.load(this, getResources().getString(R.string.add_Interstial), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
								// Clear the reference so the ad is not shown a second time.
								mInterstitialAd = null;

							}
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {


							}

						});
					}
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});


		viewPager.setAdapter(new TouchImageAdapter());
		// The current item is set before the listener below is registered, so the starting page
		// never reaches onPageSelected or shows an ad.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// Show the interstitial on every fifth page
				if (position % 5 == 0) {

					// Selecting index 5, 10 or 15 passes the check above and index 7 does not;
					// index 0 passes when the user swipes back to it. This null check skips the ad
					// while none has loaded or after the loaded one has been shown.
					if (mInterstitialAd != null) {
						mInterstitialAd.show(FullScreenViewActivity.this);
					}

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void onBackPressed() {

		finish();

	}


	/**
	 * Builds each page on demand from selectedImages; the object handed back to the pager is the
	 * page view itself, which is why isViewFromObject compares by identity and destroyItem casts
	 * it back to a View.
	 */
	static class TouchImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// An empty selected array gives zero pages, so instantiateItem is never called.
			return selectedImages.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A new view is built for each instantiated page, and the MATRIX scale type leaves
			// placement to the view's image matrix rather than a fixed fit.
			TouchImageView img = new TouchImageView(container.getContext());
			img.setScaleType(ImageView.ScaleType.MATRIX);
			img.setImageResource(selectedImages[position]);

			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Undoes the addView from instantiateItem so pages the pager discards do not pile up
			// in the container.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}


	/**
	 * Needs savedFile set by a successful save_image; the share click handler enforces that
	 * through saveChoser.
	 */
	public void Share_image() {

		shareImageIntent = new Intent(Intent.ACTION_SEND);
		shareImageIntent.setType("image/*");

		Uri uri = Uri.fromFile(savedFile);
		shareImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Below API 23 the raw file Uri is attached; from 23 on, a content Uri from FileProvider
		// is sent instead, and the read-grant flag added above lets the receiving app open it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			shareImageIntent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {

			// The authority is the package name plus a fixed suffix and must match a provider
			// declared for the app, and the file must lie under a path that provider exposes, or
			// getUriForFile fails.
			Uri picUri = FileProvider.getUriForFile(FullScreenViewActivity.this
					, getApplicationContext().getPackageName() + ".my.package.name.provider",
					savedFile);
			shareImageIntent.putExtra(Intent.EXTRA_STREAM, picUri);
		}

		// The chooser asks the user to pick the target app each time rather than using a
		// remembered default.
		startActivity(Intent.createChooser(shareImageIntent, "Share Image"));


	}

	/**
	 * Captures what pictureArea currently draws, including the visible page's zoom, and writes it
	 * under the external-storage folder "MakeUp". It then registers the file with the media
	 * scanner. Any exception is printed and reported with a toast, and sharing is refused again.
	 */
	public void save_image() {

		// Set before the attempt so the catch below can reset it; a save that completes leaves it
		// at 1 and enables sharing.
		saveChoser = 1;

		pictureArea.setDrawingCacheEnabled(true);
		// The cache holds what pictureArea draws at this moment, so the saved image matches the
		// current page and zoom. A null cache makes compress throw, and the catch turns that into
		// a failed save.
		Bitmap sharpBitmap = pictureArea.getDrawingCache();


		Calendar c = Calendar.getInstance();

		try {

			directory = new File(Environment.getExternalStorageDirectory() + "/MakeUp");

			// If the folder still does not exist after mkdirs, opening the output stream below
			// throws and the catch reports the failure.
			if (!directory.exists()) {
				directory.mkdirs();
				Toast.makeText(this, "Directory Maked", Toast.LENGTH_LONG).show();

			}

			// The millisecond timestamp keeps names distinct across saves; a clock reading of
			// 123456 gives Roese123456.png.
			fileName = "Roese" + c.getTimeInMillis() + ".png";


			savedFile = new File(directory.getAbsolutePath() + "/" + fileName);
			Log.e("path...", savedFile.getAbsolutePath());

			// try-with-resources closes the stream even when compress throws; PNG is lossless, so
			// the quality value 100 does not change the output.
			try (FileOutputStream fOut = new FileOutputStream(savedFile)) {
				sharpBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			}

			// Scanning is asynchronous: the callback only logs the path and media Uri it receives,
			// and the success toast below does not wait for it.
			MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});

			Toast.makeText(this, "Image Saved", Toast.LENGTH_LONG).show();
			pictureArea.setDrawingCacheEnabled(false);

		} catch (Exception e) {
			// Clearing the flag keeps the share button refusing, since savedFile may name a file
			// that was never fully written.
			saveChoser = 0;
			Toast.makeText(this, "Image Not Saved", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}


	/**
	 * Returns true whenever the system reports an active network, without checking that it is
	 * connected; the result only decides whether the offline label is visible.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

}
