/*
 * Tests the custom adhkar screen opened from the home screen: the first-run help overlay, adding,
 * editing and deleting through dialogs, swipes on rows, and how the open row and the plus button
 * follow changes to the list. A deletion leaves the adapter at once but reaches the database only
 * after an undo period. The tests cross that period by letting 5000 ms of looper time pass, so the
 * adapter count and stored() can differ in between. Swipes are built from raw touch events by
 * drag, always sent to the list view.
 */
package org.evbelix.tasbihat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.evbelix.tasbihat.ui.activities.CustomAdkarHelpOverlay;
import org.evbelix.tasbihat.ui.activities.CustomAdkarListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CustomAdkarListTest extends AppTest {

    private CustomAdkarListActivity openList() throws Exception {
        return openFromHome(R.string.home_custom_adkar);
    }

    /** Types the text into the shown dialog's box and presses its first button. */
    private static void answer(String text) {
        // The add or edit button has just opened this dialog, so it is the latest one. The first
        // EditText found depth-first receives the text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), view -> view instanceof EditText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int stored() {
        // Counts the database table, so a deletion still waiting out its undo period is still
        // counted.
        return TasbihatApplication.customAdkarDatabase.getCustomAdkarTableSize();
    }

    @Test
    public void theHelpOverlayShowsUntilDontShowAgainIsTicked() throws Exception {
        // The first pass closes the overlay without ticking the box, so the second opening shows
        // it again. The second pass ticks the box, so the final opening starts no activity at all.
        for (boolean tick : new boolean[]{false, true}) {
            CustomAdkarListActivity list = openList();
            assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
            // openFromHome has already taken the list's own intent, so the next started activity
            // is the one the list launched.
            Intent shown = nextActivity();
            assertEquals(CustomAdkarHelpOverlay.class.getName(), shown.getComponent().getClassName());
            ActivityController<CustomAdkarHelpOverlay> overlay =
                    Robolectric.buildActivity(CustomAdkarHelpOverlay.class, shown).setup();
            if (tick) {
                overlay.get().findViewById(R.id.checkbox).performClick();
            }
            click(overlay.get().getWindow().getDecorView(), R.string.ok);
            assertTrue(overlay.get().isFinishing());
            overlay.pause().stop().destroy();
        }
        openList();
        assertNull(nextActivity());
    }

    @Test
    public void adhkarAreAddedEditedAndDeletedWithUndo() throws Exception {
        CustomAdkarListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.adkar_list);

        list.findViewById(R.id.fab).performClick();
        // Text made only of spaces counts as empty: an error toast appears and nothing is stored.
        answer("  ");
        assertEquals(app.getString(R.string.dialog_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored());

        list.findViewById(R.id.fab).performClick();
        answer("الحمد لله");
        assertEquals(1, stored());
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
        assertEquals("الحمد لله", ((TextView) row(rows, 0).findViewById(R.id.dikrContent)).getText().toString());

        row(rows, 0).findViewById(R.id.cardView).performClick();
        row(rows, 0).findViewById(R.id.editButton).performClick();
        answer("");
        assertEquals(app.getString(R.string.editDialogEmptyAddition), ShadowToast.getTextOfLatestToast());
        row(rows, 0).findViewById(R.id.editButton).performClick();
        answer("الحمد لله كثيراً");
        assertEquals("الحمد لله كثيراً", TasbihatApplication.customAdkarDatabase.getAdkarList().get(0).getDikrText());

        row(rows, 0).findViewById(R.id.deleteButton).performClick();
        idle();
        // The row leaves the adapter at once, before the database changes.
        assertEquals(0, rows.getAdapter().getItemCount());
        click(list.getWindow().getDecorView(), R.string.undo);
        // Waiting past the undo period shows that undo cancelled the pending removal: the row is
        // back and still stored.
        idleFor(5000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1, stored());

        row(rows, 0).findViewById(R.id.deleteButton).performClick();
        // Straight after the delete the dikr is still stored; only the elapsed period removes it.
        assertEquals(1, stored());
        idleFor(5000);
        assertEquals(0, stored());
    }

    @Test
    public void aSwipePastHalfTheWidthEditsToTheRightDeletesToTheLeftAndAShortOneSnapsBack() throws Exception {
        TasbihatApplication.customAdkarDatabase.insertDikr("سبحان الله");
        CustomAdkarListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.adkar_list);
        View card = row(rows, 0).findViewById(R.id.swipe_undo_text);

        // A 40 px drag is too short to act, so the card's translation returns to 0 and no dialog
        // opens.
        swipe(rows, 40);
        assertEquals(0f, card.getTranslationX(), 0);
        assertNull(ShadowDialog.getLatestDialog());

        swipe(rows, 200);
        assertEquals(app.getString(R.string.editDialogTitle), title((AlertDialog) ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // A 200 px drag to the left deletes the dikr: the row leaves at once, and the database
        // entry goes after the period.
        swipe(rows, -200);
        assertEquals(0, rows.getAdapter().getItemCount());
        idleFor(5000);
        assertEquals(0, stored());
    }

    @Test
    public void afterARowAboveIsSwipedAwayTheOpenRowsButtonsActOnTheDikrItShows() throws Exception {
        for (String text : new String[]{"الله أكبر كبيرا", "والحمد لله كثيرا", "وسبحان الله بكرة وأصيلا", "لا إله إلا الله"}) {
            TasbihatApplication.customAdkarDatabase.insertDikr(text);
        }
        CustomAdkarListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.adkar_list);
        // Opens the third of four rows, then swipes row 0 away. The open row moves up to position
        // 1 but still shows the third text. Its edit dialog must hold that text, and its delete
        // must remove it: four minus the swiped row and the deleted one leaves two, with the
        // fourth text now at index 1.
        row(rows, 2).findViewById(R.id.cardView).performClick();
        swipe(rows, -200);
        View open = row(rows, 1);
        assertEquals("وسبحان الله بكرة وأصيلا", ((TextView) open.findViewById(R.id.dikrContent)).getText().toString());

        open.findViewById(R.id.editButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("وسبحان الله بكرة وأصيلا", ((EditText) find(dialog.getWindow().getDecorView(), view -> view instanceof EditText)).getText().toString());
        dialog.dismiss();
        open.findViewById(R.id.deleteButton).performClick();
        idleFor(5000);
        assertEquals(2, stored());
        assertEquals("لا إله إلا الله", TasbihatApplication.customAdkarDatabase.getAdkarList().get(1).getDikrText());
    }

    @Test
    public void deletingTheOpenRowBringsThePlusButtonBack() throws Exception {
        TasbihatApplication.customAdkarDatabase.insertDikr("سبحان الله");
        CustomAdkarListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.adkar_list);
        // Opening the row moves the plus button away, and deleting that same row must bring it
        // back to translation 0.
        row(rows, 0).findViewById(R.id.cardView).performClick();
        idleFor(500);
        row(rows, 0).findViewById(R.id.deleteButton).performClick();
        idleFor(500);
        assertEquals(0f, list.findViewById(R.id.fab).getTranslationY(), 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void theOpenRowIsFollowedWhenARowAboveItGoesOrComesBack() throws Exception {
        for (String text : new String[]{"الله أكبر", "الحمد لله", "سبحان الله"}) {
            TasbihatApplication.customAdkarDatabase.insertDikr(text);
        }
        CustomAdkarListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.adkar_list);
        View fab = list.findViewById(R.id.fab);
        // Trace with rows A, B, C: swiping row 0 leaves B and C, and opening row 1 opens C. Undo
        // brings A back, so the open row C is now at position 2. Deleting it there must restore
        // the plus button.
        swipe(rows, -200);
        row(rows, 1).findViewById(R.id.cardView).performClick();
        click(list.getWindow().getDecorView(), R.string.undo);
        row(rows, 2).findViewById(R.id.deleteButton).performClick();
        idleFor(500);
        assertEquals(0f, fab.getTranslationY(), 0);

        // Rows are now A and B. Opening row 1 opens B, and swiping A away leaves B open at
        // position 0. Deleting it must again restore the plus button.
        row(rows, 1).findViewById(R.id.cardView).performClick();
        swipe(rows, -200);
        row(rows, 0).findViewById(R.id.deleteButton).performClick();
        idleFor(500);
        assertEquals(0f, fab.getTranslationY(), 0);
    }

    @Test
    public void aGestureLeavesNothingBehindForTheNextOne() throws Exception {
        TasbihatApplication.customAdkarDatabase.insertDikr("الله أكبر");
        TasbihatApplication.customAdkarDatabase.insertDikr("الحمد لله");
        CustomAdkarListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.adkar_list);
        // first and second are the rows' vertical centres in list coordinates. below lies 10 px
        // above the list's bottom edge, under both rows.
        float first = middle(row(rows, 0)), second = middle(row(rows, 1)), below = rows.getHeight() - 10;

        // A tap beside a card, then a drag on the empty space below the rows: no row goes.
        touch(rows, MotionEvent.ACTION_DOWN, 2, first);
        touch(rows, MotionEvent.ACTION_UP, 2, first);
        touch(rows, MotionEvent.ACTION_UP, drag(rows, below, -200), below);
        idleFor(1000);
        assertEquals(2, rows.getAdapter().getItemCount());

        // A cancelled swipe snaps back after the next gesture has ended.
        touch(rows, MotionEvent.ACTION_CANCEL, drag(rows, first, -100), first);
        touch(rows, MotionEvent.ACTION_UP, drag(rows, second, 40), second);
        idleFor(1000);
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.undo_btn).getVisibility());

        // A swipe that starts while the last one is still settling is carried out.
        touch(rows, MotionEvent.ACTION_UP, drag(rows, first, 200), first);
        // Only 300 ms pass after the rightward swipe, so the row is still settling when the dialog
        // is dismissed and a leftward drag on the same row starts. Releasing that drag 400 ms
        // later must still delete the row, leaving one.
        idleFor(300);
        ShadowDialog.getLatestDialog().dismiss();
        float x = drag(rows, first, -200);
        idleFor(400);
        touch(rows, MotionEvent.ACTION_UP, x, first);
        idleFor(1000);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    private static float middle(View row) {
        return row.getTop() + row.getHeight() / 2f;
    }

    /**
     * Always swipes row 0, then allows 1000 ms for the row to settle.
     */
    private static void swipe(RecyclerView rows, int distance) {
        float y = middle(row(rows, 0));
        touch(rows, MotionEvent.ACTION_UP, drag(rows, y, distance), y);
        idleFor(1000);
    }

    /** Presses the list at height y and drags across it by distance; returns the finger's x. */
    private static float drag(RecyclerView rows, float y, int distance) {
        // Starting half the distance left of centre centres the drag on the list. For 200 on a
        // list 1000 wide it runs from 400 to 600, and a negative distance runs leftward the same
        // way.
        float x = rows.getWidth() / 2f - distance / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        // A 20 px step in the drag's direction comes before the jump to the end point. A distance
        // of 0 gives no step, since signum of 0 is 0.
        touch(rows, MotionEvent.ACTION_MOVE, x + Math.signum(distance) * 20, y);
        touch(rows, MotionEvent.ACTION_MOVE, x + distance, y);
        return x + distance;
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }
}
