package org.evbelix.tasbihat.ui.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tonicartos.superslim.R;

import java.util.ArrayList;

import org.evbelix.tasbihat.Dikr;
import org.evbelix.tasbihat.TasbihatApplication;
import org.evbelix.tasbihat.ui.activities.CustomAdkarListActivity;
import org.evbelix.tasbihat.utils.Utils;

/**
 * Lists the user's custom adhkar. Expanding a row shows copy, share, edit and delete buttons and
 * hides the owner activity's FAB.
 */
public class CustomAdkarListAdapter extends RecyclerView.Adapter<CustomAdkarListAdapter.DikrViewHolder>
    implements View.OnClickListener
{
    public class DikrViewHolder extends RecyclerView.ViewHolder {
        TextView vText;
        CardView vCardView;
        ImageButton vCopyButton, vEditButton, vShareButton, vDeleteButton;
        public DikrViewHolder(View itemView) {
            super(itemView);
            vText = (TextView) itemView.findViewById(R.id.dikrContent);
            vCardView = (CardView) itemView.findViewById(R.id.cardView);
            vCopyButton = (ImageButton) itemView.findViewById(R.id.copyButton);
            vEditButton = (ImageButton) itemView.findViewById(R.id.editButton);
            vShareButton = (ImageButton) itemView.findViewById(R.id.shareButton);
            vDeleteButton = (ImageButton) itemView.findViewById(R.id.deleteButton);
        }
    }

    // Holds the custom adhkar shown in the list
    private ArrayList<Dikr> mItems;

    private int mExpandedPosition = -1;

    // Used for resources, dialogs, the snackbar and the FAB.
    private CustomAdkarListActivity mOwnerActivity;

    public CustomAdkarListAdapter(CustomAdkarListActivity activity, ArrayList<Dikr> items) {
        // The list is kept by reference, so additions and removals made here are seen by the
        // caller.
        mItems = items;
        mOwnerActivity = activity;
    }

    /**
     * This does not notify the RecyclerView, so the caller has to.
     */
    public void addItem(Dikr item)
    {
        mItems.add(item);
    }

    public boolean isEmpty()
    {
        return mItems.isEmpty();
    }

    @Override
    public DikrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.dikr_custom_list_item, parent, false);

        final DikrViewHolder holder = new DikrViewHolder(v);
        // Clicks are taken on the card, not the whole row. The tag lets onClick find the holder.
        holder.vCardView.setTag(holder);
        holder.vCardView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DikrViewHolder holder, final int position) {
        final Dikr dikr = mItems.get(position);
        holder.vText.setText(dikr.getDikrText());

        if (position == mExpandedPosition)
        {
            // We have clicked the list item, we should expand!
            holder.itemView.findViewById(R.id.cardUnderLayout).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.spaceBetweenCardAndUnderLayout).setVisibility(View.VISIBLE);

            holder.vText.setSingleLine(false);

            // Set copy functionality
            holder.vCopyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) mOwnerActivity.
                            getSystemService(mOwnerActivity.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(mOwnerActivity.getResources().getString(R.string.app_name),
                            dikr.getDikrText());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(mOwnerActivity, mOwnerActivity.getString(R.string.copy2ClipboardSuccess),
                            Toast.LENGTH_SHORT).show();
                }
            });
            // Set share functionality
            holder.vShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = Utils.getShareIntent(mOwnerActivity, dikr.getDikrText());

                    mOwnerActivity.startActivity(shareIntent);
                }
            });
            // Set edit and delete functionality
            holder.vEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current position, since rows that move up after a removal are not
                    // rebound.
                    createEditDialog(holder.getAdapterPosition());
                }
            });
            holder.vDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(holder.getAdapterPosition());
                }
            });
        }
        else
        {
            // Hide the cardUnderLayout if the item is not expanded.
            holder.itemView.findViewById(R.id.cardUnderLayout).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.spaceBetweenCardAndUnderLayout).setVisibility(View.GONE);

            holder.vText.setSingleLine();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onClick(final View v) {
        // Find the original position of the Dikr.
        final DikrViewHolder holder = (DikrViewHolder) v.getTag();
        final int originalPos = holder.getAdapterPosition();

        if (mExpandedPosition == originalPos) {
            // Collapsing brings the FAB back; expanding another row hides it.
            mExpandedPosition = -1;
            notifyItemChanged(originalPos);
            // Set the FAB button to visible again
            mOwnerActivity.showFab();
        } else {
            if (mExpandedPosition >= 0) {
                notifyItemChanged(mExpandedPosition);
            }
            mExpandedPosition = holder.getAdapterPosition();
            notifyItemChanged(mExpandedPosition);
            // Hide the FAB while an item is expanded
            mOwnerActivity.hideFab();
        }
    }

    /**
     * Removes item given position from the recyclerview
     * @param position position of the item to remove
     */
    public void removeItem(final int position)
    {
        // Remove the item and create the snackbar.
        final Dikr currentDikr = mItems.get(position);
        // The row disappears at once, but the database delete is deferred until the snackbar goes
        // away without Undo.
        mItems.remove(currentDikr);
        this.notifyItemRemoved(position);
        if (position == mExpandedPosition) {
            // No row is open any more, so the FAB comes back.
            mExpandedPosition = -1;
            mOwnerActivity.showFab();
        } else if (position < mExpandedPosition) {
            // The open row moves up with the rows below the removed one.
            mExpandedPosition--;
        }
        final Snackbar snackbar = Snackbar.make(mOwnerActivity.getFab(), mOwnerActivity.getString(R.string.dikrDeletedMessage), Snackbar.LENGTH_LONG);
        snackbar.setAction(mOwnerActivity.getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User has clicked Undo -> re-insert the Dikr item
                snackbar.getView().setTag(null);
                // Undo puts the dikr back at the index it was removed from.
                mItems.add(position, currentDikr);
                if (position <= mExpandedPosition) {
                    // The open row moves down with the rows below the re-inserted one.
                    mExpandedPosition++;
                }
                CustomAdkarListAdapter.this.notifyItemInserted(position);
            }
        }).setActionTextColor(mOwnerActivity.getResources().getColor(R.color.whiteText));

        snackbar.show();
        snackbar.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // When snackbar is detached from the view, we want to delete it from the db, this will
            // work only if the action button is not pressed, otherwise the tag will be set to null
            // and as such we'll know that we won't have to delete the item from the DB.
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // v is the snackbar view. The dikr is deleted only if its tag is still set when
                // the snackbar leaves the window.
                if (v.getTag() != null) {
                    TasbihatApplication.customAdkarDatabase.
                            removeDikr(((Dikr) snackbar.getView().getTag()).getId());
                }
            }
        });
        // Temporarily set the item as snackbar's tag to track it if Undo is pressed
        snackbar.getView().setTag(currentDikr);
    }

    /**
     * Creates edit dialog box and contains logic for editing the text and updating the DB
     * @param position position of the item been edited
     */
    public void createEditDialog(final int position) {
        final Dikr currentDikr = mItems.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(mOwnerActivity);
        builder.setTitle(mOwnerActivity.getString(R.string.editDialogTitle));
        // Set up the input
        final EditText input = new EditText(mOwnerActivity);

        input.setTextAppearance(mOwnerActivity, android.support.design.R.style.TextAppearance_AppCompat_Small);

        input.setText(currentDikr.getDikrText());
        input.setGravity(Gravity.RIGHT);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton(mOwnerActivity.getString(R.string.editDialogUpdateText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String dikrText = input.getText().toString();
                // Blank or whitespace-only text is rejected with a toast, and the dikr stays
                // unchanged.
                if (dikrText.trim().length() == 0)
                    Toast.makeText(mOwnerActivity, mOwnerActivity.getString(R.string.editDialogEmptyAddition),
                            Toast.LENGTH_LONG).show();
                else
                {
                    // The text is stored untrimmed. Memory is updated before the database write,
                    // and then the row is rebound.
                    currentDikr.setDikrText(dikrText);
                    // Update the database.
                    TasbihatApplication.customAdkarDatabase.updateDikr(currentDikr);

                    notifyItemChanged(position);
                }
            }
        });
        builder.setNegativeButton(mOwnerActivity.getString(R.string.cancelBuilder), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
