/*
 * Sets up the launcher screen. It starts loading one interstitial ad, then fills a tabbed pager
 * with three pages that an anonymous adapter builds on demand, and links the tab strip to that
 * pager. The page count and the tab titles both come from the titles array, so the order of
 * getItem's switch cases must match the order of that array. displayInterstitial shows the ad only
 * once it has loaded; otherwise it just logs.
 */
package vallador.com.smobiles.vallador.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.fragments.LulaListFragments;
import vallador.com.smobiles.vallador.fragments.PlayerListFragments;
import vallador.com.smobiles.vallador.fragments.RecordListFragments;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher. Its tabs hold the built-in sounds, the recordings and the lullaby links.
 */
public class MainActivity extends FragmentActivity {

	/** The interstitial ad, shown when a sound is chosen. */
	InterstitialAd mInterstitialAd;

	/** The tab titles, in the order of the pages. */
	private final int[] titles = {R.string.tab_sounds, R.string.tab_records, R.string.tab_lullabies};

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Loading starts here, so a call to displayInterstitial before loading finishes finds
		// nothing loaded and only logs.
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new PlayerListFragments();
				case 1:
					return new RecordListFragments();
				// Any position past 1 gets the lullaby list, so with three titles that is position
				// 2.
				default:
					return new LulaListFragments();
				}
			}

			@Override
			public int getCount() {
				// A title added to the array without a matching case would also get the lullaby
				// page.
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(titles[position]);
			}
		});
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
	}

	public void displayInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			Log.d("MainActivity", "******************* SHOWING");
		} else {
			Log.d("MainActivity", "******************* NOT SHOWING");
		}
	}
}
