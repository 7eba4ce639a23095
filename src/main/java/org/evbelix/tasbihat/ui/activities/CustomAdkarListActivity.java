/*
 * Lists the user's own adhkar from TasbihatApplication.customAdkarDatabase and lets the user add,
 * edit and remove them. Adding goes through the dialog in addDikr, which inserts into the database
 * and then into the adapter. Swiping a row right opens the adapter's edit dialog, and swiping left
 * removes the row. An adapter data observer reruns checkIfEmpty after inserts, removals and full
 * changes to switch between the list and the empty view, while showFab and hideFab slide the
 * floating button, guarded by isFabVisible.
 */
package org.evbelix.tasbihat.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.evbelix.tasbihat.Dikr;
import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.TasbihatApplication;
import org.evbelix.tasbihat.ads.Utils;
import org.evbelix.tasbihat.ui.list.CustomAdkarListAdapter;
import org.evbelix.tasbihat.ui.list.SwipeTouchListener;
import org.evbelix.tasbihat.utils.Typefaces;

/**
 * The Activity that holds the custom adkar list
 * 
 *
 */
public class CustomAdkarListActivity extends CircularReveleadActivity{
    private InterstitialAd mInterstitial;
    private CustomAdkarListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private CollapsingToolbarLayout mToolbarLayout;
    private FloatingActionButton mFab;
    /**
     * Starts true to match the button's laid-out position; the guard in showFab and hideFab keeps
     * repeated calls from restarting the slide.
     */
    private boolean isFabVisible=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_adkar_list_activity);
        // The help overlay opens on every creation until the overlay stores this key as true; a
        // missing key reads false, so first visits see the overlay.
        if (!TasbihatApplication.prefs.getBoolean(getString(R.string.custom_adkar_help_overlay_key), false)) {
            startActivity(new Intent(this, CustomAdkarHelpOverlay.class));
        }
        mFab=(FloatingActionButton) findViewById(R.id.fab);

        // view to be shown if empty
        mEmptyView=findViewById(R.id.empty_view);

        // the recylcerview
        mRecyclerView = (RecyclerView) findViewById(R.id.adkar_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);

        // swipe helper
        SwipeTouchListener swipeTouchListener =new SwipeTouchListener(mRecyclerView, R.id.undo_layout, R.id.undo_btn,R.id.swipe_undo_text);
        // Swipes on the list's rows are reported here with the adapter position of the swiped row.
        swipeTouchListener.setCallbacks(new SwipeTouchListener.DismissCallbacks() {
			@Override
			public void onRightSwipe(RecyclerView recyclerView, int position) {
				mAdapter.createEditDialog(position);
			}
			
			@Override
			public void onLeftSwipe(RecyclerView recyclerView, int position) {
				mAdapter.removeItem(position);
				
			}
			
			@Override
			public boolean canDismiss(int position) {
				// Returning true lets every row be swiped.
				return true;
			}
		});
        
        mRecyclerView.addOnItemTouchListener(swipeTouchListener);

        // adhkar
        ArrayList<Dikr> items = TasbihatApplication.customAdkarDatabase.getAdkarList();

        mAdapter = new CustomAdkarListAdapter(this, items);
        // Registered before setAdapter, so every later notification is seen. onItemRangeChanged is
        // not overridden; an in-place change keeps the item count the same.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			
			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				checkIfEmpty();
			}
			
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				checkIfEmpty();
			}
			
			@Override
			public void onChanged() {
				checkIfEmpty();
			}
		});
        mRecyclerView.setAdapter(mAdapter);
        // Must run before the checkIfEmpty call below, which reads mToolbarLayout.
        prepareActivityHeader();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.mInterstitial = Utils.getInterstitialAd(this, 0.3);
        // The observer only fires on later changes, so the starting state is checked here once.
        checkIfEmpty();
    }

    /**
     * Show empty view if the recycler view is empty
     */
    private void checkIfEmpty() {
    	// When the list is empty, clearing the scroll flags stops the header from collapsing over
    	// a list that isn't shown.
    	if(mAdapter.isEmpty()){
    		mRecyclerView.setVisibility(View.GONE);
    		mEmptyView.setVisibility(View.VISIBLE);
    		((AppBarLayout.LayoutParams) mToolbarLayout.getLayoutParams()).setScrollFlags(0);
    	}else{
    		mRecyclerView.setVisibility(View.VISIBLE);
    		mEmptyView.setVisibility(View.GONE);

    		// If the last item is already visible, for example position 2 of 3 items, the list has
    		// no need to scroll, so the header is kept from collapsing. Before the first layout,
    		// findLastVisibleItemPosition returns -1, which never equals a last index, so that
    		// call leaves the flags as they are.
    		LinearLayoutManager llm=(LinearLayoutManager) mRecyclerView.getLayoutManager();
    		if(llm.findLastVisibleItemPosition()==mRecyclerView.getAdapter().getItemCount()-1){
    			((AppBarLayout.LayoutParams) mToolbarLayout.getLayoutParams()).setScrollFlags(0);
    		}
    	}
	}

	private void prepareActivityHeader() {
        mToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mToolbarLayout.setTitle(this.getString(R.string.custom_adkar_title));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationIcon(R.drawable.ic_back_material);

        Typeface headerTypeface=Typefaces.get(this, "2_ae_Mashq-Bold.ttf");
        mToolbarLayout.setCollapsedTitleTypeface(headerTypeface);
        mToolbarLayout.setExpandedTitleTypeface(headerTypeface);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same exit-only rule as the adhkar list: the ad is shown only when the screen is
        // finishing and the ad has loaded.
        if(isFinishing() && mInterstitial!=null){
            if(mInterstitial.isLoaded()){
                mInterstitial.show();
            }
        }
    }

    /**
     * Add a new dikr to the custom adkar list
     * @param view
     */
    public void addDikr(View view){
        // Builds a dialog with a single text field; the text is read only when OK is pressed.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.dialog_title));
        
        final EditText input = new EditText(this);

        input.setGravity(Gravity.RIGHT);
        dialog.setView(input);

        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                String dikrText = input.getText().toString();
                // Blank or whitespace-only input is refused with a toast, and nothing is written
                // to the database.
                if( dikrText.trim().length() == 0 ) {
                	Toast.makeText(CustomAdkarListActivity.this, CustomAdkarListActivity.this.getString(R.string.dialog_error), Toast.LENGTH_LONG).show();
                } else {
                	// Written to the database first, so the dikr carries its row id for a later edit
                	// or delete.
                	Dikr dikr=new Dikr(TasbihatApplication.customAdkarDatabase.insertDikr(dikrText), dikrText);
                	// Appended at the end, so the notified position is the new last index, e.g. 4
                	// items after adding gives position 3.
                	mAdapter.addItem(dikr);
                	mAdapter.notifyItemInserted(mAdapter.getItemCount()-1);
                }
            }
        });
        dialog.show();
    }


    public void showFab(){
        if(!isFabVisible) {
            // Sliding back to translationY 0 returns the button to its laid-out position.
            mFab.animate().setInterpolator(new AccelerateDecelerateInterpolator()).
                    setDuration(200).translationY(0);
            isFabVisible = true;
        }
    }

    public void hideFab(){
        if(isFabVisible) {
            // The offset is the button's height plus its bottom margin, for example 56 + 16 = 72
            // px, so the button moves down by its whole footprint.
            int fabMargin=((ViewGroup.MarginLayoutParams)mFab.getLayoutParams()).bottomMargin;
            int offset = mFab.getHeight() + fabMargin;
            mFab.animate().setInterpolator(new AccelerateDecelerateInterpolator()).
                    setDuration(200).translationY(offset);
            isFabVisible = false;
        }
    }

    public FloatingActionButton getFab(){
        return mFab;
    }
}
