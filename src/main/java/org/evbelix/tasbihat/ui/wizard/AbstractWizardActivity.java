/*
 * A base for paged wizards whose steps run backwards through a ViewPager. Subclasses fill
 * fragments with fragment class names in reverse display order and set currentStep before calling
 * onCreate, which builds the adapter from that array and opens the last page. The next button and
 * page changes move currentStep toward 0, where the button reads finish and a tap ends the
 * activity; the skip button ends it at once.
 */
package org.evbelix.tasbihat.ui.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.ui.activities.CircularReveleadActivity;

public abstract class AbstractWizardActivity extends CircularReveleadActivity implements View.OnClickListener {
    protected ScreenSlidePagerAdapter mPagerAdapter;
    protected Button nextButton, skipButton;
    protected ViewPager mPager;
    protected String[] fragments;
    protected int  currentStep;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        mPager = (ViewPager) this.findViewById(R.id.pager);
        // fragments must already be set here, since the adapter's initializer and constructor read
        // its length.
        mPagerAdapter = new ScreenSlidePagerAdapter(this.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Jumps to the last index, the first step shown; this happens before the page listener is
        // attached, so it does not change the button text.
        mPager.setCurrentItem(fragments.length-1);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeping currentStep in step here makes swiping between pages and tapping next
                // agree on where the wizard is.
                currentStep = position;

                if(position == 0) {
                    nextButton.setText(getString(R.string.wizard_finish));
                }
                else {
                    nextButton.setText(getString(R.string.wizard_next));
                }
            }
            @Override public void onPageScrollStateChanged(int state) { }
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        });


        nextButton = (Button) findViewById(R.id.wizard_next_button);
        skipButton = (Button) findViewById(R.id.wizard_skip_button);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        nextButton.setOnClickListener(this);
    }



    /**
     * Back is ignored, so the wizard is left only through the skip or finish buttons.
     */
    @Override
    public void onBackPressed() {
        // nothing for now

    }

    @Override
    public void onClick(View v)
    {
        // Each tap moves one page toward index 0, and a tap at 0 finishes; with 5 pages starting
        // at 4, four taps reach 0 and the fifth finishes.
        if(currentStep > 0) {
            currentStep--;
            mPager.setCurrentItem(currentStep);
        }
        else {
            finish();
        }
    }


    /**
     * Every step fragment is instantiated by class name up front, and getItem hands back the same
     * instance each time.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        Fragment[] fragmentList;
        {
            fragmentList = new Fragment[fragments.length];
        }

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
            for (int i = 0; i < fragments.length; i++) {
                fragmentList[i] = Fragment.instantiate(AbstractWizardActivity.this, fragments[i]);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
