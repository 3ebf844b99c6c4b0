/*
 * Flattens every text status of every ListStatus category into one searchable list and shows it as
 * numbered rows with alternating background colors. The constructor builds mData once, and
 * mFilterString, the list every view method reads, starts as that same list object. ItemFilter
 * always scans mData rather than the current result, so each query runs against the full set.
 * publishResults then swaps in the matches and redraws. Matching lowercases both the query and
 * each text and removes accents from both, so it ignores case and accents.
 */
package com.lorlenor.makestatus.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.ContentOnline;
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.model.SearchContent;

import java.util.ArrayList;
import java.util.List;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.VNCharacterUtils;

public class SearchStatusAdapter extends BaseAdapter implements Filterable {
    private static final String TAG = "SearchStatusAdapter";
    /**
     * Source categories as passed in; only read while the flattened list is built.
     */
    private List<ListStatus> mAllStatus;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Full flattened list; it is never replaced after construction, so every search starts from
     * all entries.
     */
    private List<SearchContent> mData;
    /**
     * Entries currently shown; getCount, getItem and getView index into this, not mData.
     */
    private List<SearchContent> mFilterString;
    private LayoutInflater inflater;
    private Activity context;

    public SearchStatusAdapter(Activity context, List<ListStatus> listStatus) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        mAllStatus = listStatus;
        // Must run here, because mFilterString stays null until it does and getCount would fail.
        loadTextContent();
    }

    /**
     * Each ContentOnline becomes one SearchContent carrying its text plus its category's folder
     * and background total. For example, two categories with 3 and 2 texts give 5 entries, kept in
     * category order.
     */
    private void loadTextContent(){
        mFilterString = new ArrayList<>();
        mData = new ArrayList<>();
        for (ListStatus status:mAllStatus){
            for (ContentOnline co:status.getContentOnline()){
                SearchContent sc = new SearchContent();
                sc.setTextStatus(co.getTextStatus());
                sc.setTotalBg(status.getTotalBg());
                sc.setFolder(status.getFolder());
                mData.add(sc);
            }
        }

        // Shares the list object instead of copying it, so all entries show until a search is
        // published.
        mFilterString = mData;
    }

    @Override
    public int getCount() {
        return mFilterString.size();
    }

    @Override
    public ContentOnline getItem(int i) {
        // SearchContent must be a ContentOnline subtype for this return to compile; the index
        // refers to the filtered list.
        return mFilterString.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and set up; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_status_text, parent, false);
            holder = new ViewHolder();
            holder.root = convertView.findViewById(R.id.root_item_status);
            holder.textIndex =  convertView.findViewById(R.id.text_index);
            holder.textStatus =  convertView.findViewById(R.id.text_status);
            holder.textStatus.setMaxLines(AppConst.MAX_LINES_STATUS_TEXT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int color_row_1 = ExtraUtils.getColor(context, R.color.color_row_1);
        int color_row_2 = ExtraUtils.getColor(context, R.color.color_row_2);
        // Even positions get color_row_1 and odd ones color_row_2, counted within the filtered
        // list, so the striping restarts with each search result.
        int color_set = position % 2 == 0 ? color_row_1 : color_row_2;
        holder.root.setBackgroundColor(color_set);

        // One-based label, e.g. position 0 shows "1."; it numbers the filtered rows, not their
        // place in mData.
        String index = String.valueOf(position + 1) + ".";
        holder.textIndex.setText(index);
        holder.textStatus.setText(mFilterString.get(position).getTextStatus());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is normalized the same way as each text below; an empty query matches
            // every entry, since indexOf of an empty string is 0.
            String inputString = constraint.toString().toLowerCase();
            inputString = VNCharacterUtils.removeAccent(inputString);
            L.d(TAG, "SEARCH: " + inputString);
            FilterResults results = new FilterResults();
            final List<SearchContent> list = mData;
            int count = list.size();
            final ArrayList<SearchContent> nlist = new ArrayList<>(count);

            SearchContent filterableString;
            String origin;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                origin = filterableString.getTextStatus().toLowerCase();
                origin = VNCharacterUtils.removeAccent(origin);
                // Plain substring test, so a match can start anywhere in the text.
                if (origin.indexOf(inputString) >= 0) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList in values.
            mFilterString = (ArrayList<SearchContent>) results.values;
            L.d(TAG, "RESULT SEARCH: " + mFilterString.size());
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        private LinearLayout root;
        private TextView textIndex;
        private TextView textStatus;
    }
}
