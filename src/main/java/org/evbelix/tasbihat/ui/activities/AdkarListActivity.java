/*
 * Shows the built-in adhkar in a RecyclerView laid out by the superslim LayoutManager, with a
 * search box in the toolbar. onCreate builds the collapsing header, fills the adapter from
 * TasbihatApplication.adhkarDatabase and prepares an interstitial ad. The SearchView sends every
 * query change to the adapter's filter. onStop shows the ad only when the screen is finishing.
 */
package org.evbelix.tasbihat.ui.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.InterstitialAd;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.TasbihatApplication;
import org.evbelix.tasbihat.ads.Utils;
import org.evbelix.tasbihat.ui.list.AdkarListAdapter;
import org.evbelix.tasbihat.utils.Typefaces;

/**
 * Activity that handles the adkar list.
 * 
 */
public class AdkarListActivity extends CircularReveleadActivity implements SearchView.OnQueryTextListener{
	private RecyclerView recyclerView;
	private AdkarListAdapter mAdapter;
	private InterstitialAd interstitial;
	private CollapsingToolbarLayout mToolbarLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.adkar_list_activity);

		prepareActivityHeader();

		recyclerView=(RecyclerView) findViewById(R.id.adkar_list);
		
		final LayoutManager lm = new LayoutManager(this);
        recyclerView.setLayoutManager(lm);
		
		// preparing adhkar list
		final ArrayList<AdkarListAdapter.LineItem> items = AdkarListAdapter.prepareItemList(this,TasbihatApplication.adhkarDatabase.getAdkarList());

		mAdapter = new AdkarListAdapter(this, items);
		recyclerView.setAdapter(mAdapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		
		// onStop checks this for null before using it, so a screen without an ad still works.
		interstitial=Utils.getInterstitialAd(this, 0.3);
	}

	/** Prepare the collapsing toolbar **/
	private void prepareActivityHeader(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar has to be installed as the support action bar before getSupportActionBar is
		// called on the next line, which otherwise has no toolbar to return.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		mToolbarLayout.setTitle(this.getString(R.string.adkar_title));

		toolbar.setNavigationIcon(R.drawable.ic_back_material);

		// The same typeface is set for the collapsed and expanded titles, so the header keeps one
		// font while it collapses.
		Typeface headerTypeface=Typefaces.get(this, "2_ae_Mashq-Bold.ttf");
		mToolbarLayout.setCollapsedTitleTypeface(headerTypeface);
		mToolbarLayout.setExpandedTitleTypeface(headerTypeface);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow goes to the parent activity that NavUtils resolves for this screen;
			// returning true stops any further handling.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isFinishing tells leaving the screen apart from a stop caused by going to the
		// background, so the ad appears only on exit. An ad that has not loaded yet is skipped,
		// not waited for.
		if(isFinishing() && interstitial!=null){
			if(interstitial.isLoaded()){
				interstitial.show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.adkar_list_menu, menu);
		((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filters on every keystroke, so clearing the box passes an empty string and the adapter's
		// filter decides what that shows.
		mAdapter.getFilter().filter(newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling, since filtering
		// already happened as the text changed.
		return false;
	}
}
