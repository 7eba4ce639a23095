/*
 * Tests the bundled adhkar list as opened from the home screen: row expansion, the copy, share and
 * favourite buttons, search filtering, and the item list the adapter builds from adhkar grouped by
 * category. Rows are read through AppTest's row helper, which first lets 100 ms of looper time
 * pass so that the list is laid out.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.evbelix.tasbihat.ui.activities.AdkarListActivity;
import org.evbelix.tasbihat.ui.list.AdkarListAdapter;
import org.evbelix.tasbihat.utils.Utils;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AdkarListTest extends AppTest {

    private AdkarListActivity openList() throws Exception {
        AdkarListActivity list = openFromHome(R.string.home_read_adkar);
        // It reveals itself from the tapped button.
        assertTrue(list.getIntent().hasExtra("center_x_extra"));
        return list;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.dikrContent)).getText().toString();
    }

    @Test
    public void aRowExpandsAloneToCopyShareAndFavouriteItsDikr() throws Exception {
        // Registers one app that receives plain text, so the share step has a target to list.
        installTextApps("com.example.notes");
        AdkarListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.adkar_list);
        List<Dikr> adhkar = TasbihatApplication.adhkarDatabase.getAdkarList();
        // Adapter position 0 is the title of the first category, so the first dikr sits at
        // position 1 and row 2 shows adhkar.get(1), which the clipboard check below relies on.
        assertEquals(app.getResources().getStringArray(R.array.adkar_types)[0], text(row(rows, 0)));
        assertEquals(adhkar.get(0).getDikrText(), text(row(rows, 1)));

        row(rows, 1).performClick();
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.cardUnderLayout).getVisibility());
        // Opening a second row closes the first, so at most one row shows its buttons.
        row(rows, 2).performClick();
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.cardUnderLayout).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.cardUnderLayout).getVisibility());

        row(rows, 2).findViewById(R.id.copyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(ClipboardManager.class);
        assertEquals(adhkar.get(1).getDikrText(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy2ClipboardSuccess), ShadowToast.getTextOfLatestToast());

        row(rows, 2).findViewById(R.id.shareButton).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextActivity().getAction());

        ImageButton favorite = row(rows, 2).findViewById(R.id.favoriteButton);
        // Drawables loaded from the same resource share one ConstantState, so assertSame tells
        // which icon the button shows without comparing bitmaps.
        assertSame(list.getDrawable(R.drawable.ic_favorite_border_black_24dp).getConstantState(),
                favorite.getDrawable().getConstantState());
        favorite.performClick();
        assertSame(list.getDrawable(R.drawable.ic_favorite_black_24dp).getConstantState(),
                favorite.getDrawable().getConstantState());
        // Rereading from the database checks that the favourite is stored, not only drawn.
        assertTrue(TasbihatApplication.adhkarDatabase.getAdkarList().get(1).isFavorite());
    }

    @Test
    public void theSearchBoxFiltersTheRowsIgnoringDiacritics() throws Exception {
        AdkarListActivity list = openList();
        final RecyclerView rows = list.findViewById(R.id.adkar_list);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submit is false, so filtering must follow the typed text alone. The query has no
        // diacritics while the matching row's text has them.
        search.setQuery("سبحان الله", false);
        // Filter results come back from another thread. waitFor gives up silently after 500
        // rounds, so the count is asserted again below.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("سُبْحَانَ اللَّهِ وَبِحَمْدِهِ", text(row(rows, 0)));
        // Each kept row's section starts within the shown list, at or before the row.
        for (int i = 0; i < 2; i++) {
            assertTrue((int) ReflectionHelpers.getField(row(rows, i).getLayoutParams(), "firstPosition") <= i);
        }
    }

    @Test
    public void eachCategoryOpensWithItsHeaderAndDiacriticsAreDropped() {
        // Two adhkar of type 0 and one of type 2 give header 0, the two adhkar, header 2 and the
        // third dikr, five items in all. Type 1 has no adhkar and so gets no header.
        ArrayList<Dikr> adhkar = new ArrayList<>(Arrays.asList(new Dikr(1, "أ", 0, false),
                new Dikr(2, "ب", 0, false), new Dikr(3, "ج", 2, false)));
        List<AdkarListAdapter.LineItem> items = AdkarListAdapter.prepareItemList(app, adhkar);
        String[] types = app.getResources().getStringArray(R.array.adkar_types);

        assertEquals(5, items.size());
        assertTrue(items.get(0).isHeader);
        assertEquals(types[0], items.get(0).object);
        // A dikr's sectionFirstPosition is the position of its section's header: 0 for the second
        // item of type 0, and 3 for the dikr of type 2.
        assertEquals(0, items.get(2).sectionFirstPosition);
        assertTrue(items.get(3).isHeader);
        assertEquals(types[2], items.get(3).object);
        assertEquals(3, items.get(4).sectionFirstPosition);
        assertFalse(items.get(4).isHeader);

        // getTextWithoutChakl strips the diacritics from the stored basmala string, leaving only
        // its letters and spaces.
        assertEquals("بسم الله الرحمن الرحيم", Utils.getTextWithoutChakl(app.getString(R.string.public_basmallah)));
    }
}
