package org.evbelix.tasbihat.ui.list;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;
import com.tonicartos.superslim.R;

import java.util.ArrayList;
import java.util.List;

import org.evbelix.tasbihat.Dikr;
import org.evbelix.tasbihat.TasbihatApplication;
import org.evbelix.tasbihat.utils.Utils;

/**
 * Adhkar list adapter for recyclerview
 *
 */
public class AdkarListAdapter extends RecyclerView.Adapter<AdkarListAdapter.DikrViewHolder>
        implements View.OnClickListener, Filterable
{
    /**
     * One row of the sectioned list. For a header, object is the section title string; otherwise
     * it is a Dikr. sectionFirstPosition is the list index of the header that opens the row's
     * section, or of its first row where the section has no header, as in search results.
     */
    public static class LineItem
    {
        public Object object;
        public int sectionFirstPosition;
        public boolean isHeader;

        public LineItem(Object object, boolean isHeader, int sectionFirstPosition)
        {
            this.isHeader = isHeader;
            this.object = object;
            this.sectionFirstPosition = sectionFirstPosition;
        }
    }

    /**
     * Only non-header rows look up a copy button, so vCopyButton stays null for header holders.
     */
    public class DikrViewHolder extends RecyclerView.ViewHolder {
        TextView vText;
        ImageButton vCopyButton, vFavoriteButton, vShareButton;
        boolean isHeader;
        public DikrViewHolder(View itemView, boolean header) {
            super(itemView);
            vText = (TextView) itemView.findViewById(R.id.dikrContent);
            this.isHeader = header;
            if(!header)
            {
                vCopyButton = (ImageButton) itemView.findViewById(R.id.copyButton);
            }

            vFavoriteButton = (ImageButton) itemView.findViewById(R.id.favoriteButton);
            vShareButton = (ImageButton) itemView.findViewById(R.id.shareButton);
        }
    }

    /**
     * mOriginalItems is the caller's list, kept by reference as the unfiltered source. mItems is
     * what is displayed, and publishResults replaces it.
     */
    private ArrayList<LineItem> mOriginalItems, mItems;

    /**
     * Index into mItems of the single expanded row, or -1 when none is expanded.
     */
    private int mExpandedPosition = -1;

    private Activity mOwnerActivity;

    public AdkarListAdapter(Activity ownerActivity, ArrayList<LineItem> items) {
        mOriginalItems = items;
        mItems = new ArrayList<>();
        // A separate list is used so that filtering never modifies the caller's list.
        mItems.addAll(mOriginalItems);
        mOwnerActivity = ownerActivity;
    }

    @Override
    public DikrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());

        // Type 2 means header and must match getItemViewType. Headers get no click listener, so
        // they can never become the expanded row.
        if (viewType == 2) {
            // Header rows are not clickable.
            final View v = li.inflate(R.layout.dikr_list_item_header, parent, false);
            return new DikrViewHolder(v, true);
        } else {
            final View v = li.inflate(R.layout.dikr_list_item, parent, false);
            final DikrViewHolder holder = new DikrViewHolder(v, false);
            // The tag lets onClick get back to the holder from the clicked view.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(this);
            return holder;
        }


    }

    @Override
    public void onBindViewHolder(final DikrViewHolder holder, final int position) {
        final LineItem item = mItems.get(position);
        holder.vText.setText(item.object.toString());

        final LayoutManager.LayoutParams lp
            = (LayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        if (item.isHeader) {
            lp.headerStartMarginIsAuto = true;
            lp.headerEndMarginIsAuto = true;
        }
        else  if (position == mExpandedPosition)
        {
            // We have clicked the list item, we should expand!
            final Dikr currentDikr = (Dikr) item.object;
            holder.itemView.findViewById(R.id.cardUnderLayout).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.spaceBetweenCardAndUnderLayout).setVisibility(View.VISIBLE);
            holder.vText.setSingleLine(false);

            // Listeners are set again on every bind because holders are recycled. Each one
            // captures the Dikr bound at this moment.
            holder.vCopyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) mOwnerActivity.
                            getSystemService(mOwnerActivity.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(mOwnerActivity.getResources().getString(R.string.app_name),
                            currentDikr.getDikrText());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(mOwnerActivity, mOwnerActivity.getString(R.string.copy2ClipboardSuccess),
                            Toast.LENGTH_SHORT).show();
                }
            });

            holder.vShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = Utils.getShareIntent(mOwnerActivity, currentDikr.getDikrText());

                    mOwnerActivity.startActivity(shareIntent);
                }
            });

            holder.vFavoriteButton.setImageDrawable(currentDikr.isFavorite() ?
            TasbihatApplication.getLastInstance().getResources().getDrawable(R.drawable.ic_favorite_black_24dp) :
                TasbihatApplication.getLastInstance().getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));

            holder.vFavoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user has toggled between favorite and non-favorite.
                    currentDikr.setFavorite(!currentDikr.isFavorite());
                    holder.vFavoriteButton.setImageDrawable(currentDikr.isFavorite() ?
                            TasbihatApplication.getLastInstance().getResources().getDrawable(R.drawable.ic_favorite_black_24dp) :
                            TasbihatApplication.getLastInstance().getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));

                    // Update Dikr state in the database
                    TasbihatApplication.adhkarDatabase.updateDikrFavoriteState(currentDikr);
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

        // Set the position of the first line item in the section. This is used by the manager
        // to position the item.
        lp.setFirstPosition(item.sectionFirstPosition);

        // Set the manager that will be responsible for this type of view.
        lp.setSlm(LinearSLM.ID);

        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (mItems.get(position).isHeader) {
            viewType = 2;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    /**
     * Flat dikr list preparer.
     * @param context context of application
     * @param dikrs adhkar to put in the list
     * @return List of dikr items where headers and Dikr items are separated in LineItem class
     * NOTE: the prepared list must be in sorted order for the headers to work
     */
    public static ArrayList<LineItem> prepareItemList(Context context, ArrayList<Dikr> dikrs)
    {
        ArrayList<LineItem> rv = new ArrayList<>();
        // Starting at -1 makes the first dikr open a section, provided its category is not -1.
        int prev_category = -1, cur_header_index = 0, cur_items = 0;

        for (int i =0; i< dikrs.size(); i++)
        {
            Dikr dikr = dikrs.get(i);
            int cur_category = dikr.getCategory();

            if (cur_category != prev_category)
            {
                prev_category = cur_category;
                // Headers already added shift the position of the new header.
                cur_header_index = i + cur_items;
                // The category is used as an index into adkar_types, so it must be within that
                // array.
                LineItem lineItem = new LineItem(context.getResources().
                        getStringArray(R.array.adkar_types)[cur_category], true, cur_header_index);
                cur_items++;
                rv.add(lineItem);
            }
            rv.add(new LineItem(dikr, false, cur_header_index));
        }

        return rv;
    }

    /**
     * On item click
     * @param v view that is clicked
     */
    @Override
    public void onClick(final View v) {
        // Find the original position of the Dikr.
        final DikrViewHolder holder = (DikrViewHolder) v.getTag();
        final int originalPos = holder.getAdapterPosition();

        // Tapping the expanded row collapses it. Tapping another row rebinds the old one collapsed
        // before expanding the new one, so at most one row is expanded at a time.
        if (mExpandedPosition == originalPos) {
            mExpandedPosition = -1;
            notifyItemChanged(originalPos);
        } else {
            if (mExpandedPosition >= 0) {
                notifyItemChanged(mExpandedPosition);
            }
            mExpandedPosition = holder.getAdapterPosition();
            notifyItemChanged(mExpandedPosition);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // An empty query shows the original list object itself.
                if (TextUtils.isEmpty(constraint)) {
                    filterResults.values = mOriginalItems;
                    filterResults.count = mOriginalItems.size();
                } else {
                    List<LineItem> filteredItems = new ArrayList<>();
                    for (LineItem item : mOriginalItems) {
                        // Headers are left out of the results, so the kept rows form one section
                        // that starts at 0. Matching runs on the text with getTextWithoutChakl
                        // applied, while the constraint is used unchanged.
                        if (!item.isHeader && Utils.getTextWithoutChakl(item.object.toString()).contains(constraint))
                            filteredItems.add(new LineItem(item.object, false, 0));
                    }
                    filterResults.values = filteredItems;
                    filterResults.count = filteredItems.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Positions change after filtering, so any expansion is dropped. This runs on the
                // UI thread, like the clicks and binds that read it.
                mExpandedPosition = -1;
                mItems = (ArrayList<LineItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
