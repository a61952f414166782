/*
 * Backs a ranked leaderboard list: pages of LeaderboardStatisticsData are merged into the shared
 * entry list in ascending rank order, with repeated users skipped by id, and rows are bound
 * through a ViewHolder kept in each row's tag. addEntries, trimEntries and clear change the list
 * and the known-id set together, so a trimmed or cleared user can be merged again. The selected
 * user id drives row styling, and the highlighted entry is kept out of the list. isTopRanked
 * reflects the whole list, while isPageFull reflects only the last non-empty page merged.
 */
package com.dradatro.android.gamification.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.gamification.ColorResources;
import com.dradatro.android.gamification.DrawableIds;

import java.text.NumberFormat;
import java.util.List;

public class LeaderboardAdapter extends ArrayAdapter<LeaderboardStatisticsData> {

    /**
     * Static, so every adapter shares the colors last set by any constructor.
     */
    private static int otherTextColor;
    private static int selfTextColor;
    /**
     * The list handed to the superclass; addEntries and trimEntries edit it in place.
     */
    private List<LeaderboardStatisticsData> entries;
    /**
     * Position of the last insertion, kept across calls so the next scan starts near it.
     */
    private int insertionIndex = 0;
    private LeaderboardStatisticsData selectedData;
    /**
     * -1 until set; compared with each row's user id to choose the selected styling.
     */
    private long selectedUserId = -1;
    private boolean topRanked;
    private boolean pageFull;
    private boolean showEntryNumbers = false;
    private int layoutResId;
    private LayoutInflater inflater;
    private LeaderboardStatisticsData highlightedData;
    private NumberFormat numberFormat;
    /**
     * User ids currently in entries, keyed by int value; used to skip users repeated across
     * overlapping pages.
     */
    private SparseBooleanArray knownUserIds = new SparseBooleanArray();

    public LeaderboardAdapter(Context context, int textViewResourceId, List<LeaderboardStatisticsData> entries) {
        super(context, textViewResourceId, entries);
        inflater = LayoutInflater.from(context);
        layoutResId = textViewResourceId;
        otherTextColor = context.getResources().getColor(ColorResources.leaderboardColor);
        selfTextColor = Color.WHITE;
        this.entries = entries;
        // Integer formatting with the default locale's grouping, used for both rank and entry
        // number text.
        numberFormat = NumberFormat.getIntegerInstance();
    }

    public final void setShowEntryNumbers(boolean showEntryNumbers) {
        this.showEntryNumbers = showEntryNumbers;
    }

    /**
     * Does nothing when the list is null or the page is empty, so topRanked and pageFull then keep
     * their earlier values.
     */
    public final void addEntries(List<LeaderboardStatisticsData> data, int requestedCount) {
        if (entries != null && (!data.isEmpty())) {
            for (LeaderboardStatisticsData leaderboardStatisticsData : data) {
                if (!knownUserIds.get(leaderboardStatisticsData.getUserId().intValue())
                        && (highlightedData == null || highlightedData.getUserId().intValue() != leaderboardStatisticsData.getUserId().intValue())) {
                    // Clamps the start into range; on an empty list min gives -1 and max lifts it
                    // to 0, so the insert goes at 0.
                    insertionIndex = Math.max(0, Math.min(insertionIndex, entries.size() - 1));
                    // Walks down past entries of higher rank, then up past entries of lower rank,
                    // so the item lands before the first entry of equal or greater rank. Example:
                    // ranks [1,3,5], start 2, new rank 4: the down walk stops at 1 (4 >= 3), the
                    // up walk moves to 2 (4 <= 5), giving [1,3,4,5].
                    while (true) {
                        if (insertionIndex <= 0 || leaderboardStatisticsData.getRank().intValue() >= entries.get(insertionIndex).getRank().intValue()) {
                            break;
                        }
                        insertionIndex--;
                    }
                    while (true) {
                        if (insertionIndex >= entries.size() || leaderboardStatisticsData.getRank().intValue() <= entries.get(insertionIndex).getRank().intValue()) {
                            break;
                        }
                        insertionIndex++;
                    }

                    entries.add(insertionIndex, leaderboardStatisticsData);
                    // Recording the id makes a later page that repeats this user skip it.
                    knownUserIds.put(leaderboardStatisticsData.getUserId(), true);
                }
            }

            // True only when the first row's rank is at most 2; an empty list or a first rank of 3
            // gives false.
            if ((entries.size() <= 0) || (entries.get(0).getRank().intValue() > 2)) {
                topRanked = false;
            } else {
                topRanked = true;
            }

            // Counts every item received, skipped duplicates included, against the number
            // requested: 20 received of 20 requested gives true.
            pageFull = data.size() == requestedCount;
        }
    }

    @Override
    public void clear() {
        // Clearing the id set lets the same users be merged again; insertionIndex is left as is
        // but gets clamped on the next merge.
        super.clear();
        topRanked = false;
        pageFull = false;
        knownUserIds.clear();
    }

    public final void setHighlightedData(LeaderboardStatisticsData highlightedData) {
        this.highlightedData = highlightedData;
    }

    public final LeaderboardStatisticsData getHighlightedData() {
        return highlightedData;
    }

    public final boolean hasHighlightedData() {
        return highlightedData != null;
    }

    @Override
    public int getViewTypeCount() {
        // Two row types, matching the padding and data rows that the padded subclass reports from
        // getItemViewType.
        return 2;
    }

    // Drops entries lying more than 200 positions outside the given range.
    public final boolean trimEntries(int scrollFirstPositionLastCount, int scrollFirstPositionLastCount2) {
        boolean trimmed = false;
        // The arguments act as first and last positions: entries before first minus 200 and after
        // last plus 200 are removed.
        int trimBeforeCount = scrollFirstPositionLastCount - 200;
        int scrollLastPositionLast = scrollFirstPositionLastCount2 + 200;

        int positionLast;
        // Keeps indices 0 through last+200; with 500 entries and last 100, index 301 onward goes
        // and 301 remain. Removing at i shifts the rest down, so i never needs to advance.
        if (scrollLastPositionLast < entries.size()) {
            int i = scrollLastPositionLast + 1;
            while (i < entries.size()) {
                // The id leaves the known set so this user can be merged again later.
                knownUserIds.delete(entries.get(i).getUserId());
                entries.remove(i);
                if (!trimmed) {
                    trimmed = true;
                }
            }
        }

        // Removes first-200 entries from the front, or all that remain if fewer; first 250 removes
        // 50. This shifts every later position down, which the caller has to allow for.
        if (trimBeforeCount > 0) {
            positionLast = Math.max(0, entries.size() - trimBeforeCount);
            while (entries.size() > positionLast) {
                knownUserIds.delete(entries.get(0).getUserId());
                entries.remove(0);
                if (!trimmed) {
                    trimmed = true;
                }
            }
        }

        // True if either end lost at least one entry.
        return trimmed;
    }

    /**
     * Rank of the last entry, or 0 when empty; getTrailingRank returns the same value.
     */
    public final int getLastRank() {
        return entries.isEmpty() ? 0 : entries.get(entries.size() - 1).getRank().intValue();
    }

    /**
     * Entry number of the first row, or 0 for an empty list or a missing number.
     */
    public final int getFirstEntryNumber() {
        Integer entryNumber;
        if (entries.isEmpty()) {
            return 0;
        } else {
            entryNumber = entries.get(0).getEntryNumber();

            return entryNumber != null ? entryNumber.intValue() : 0;
        }
    }

    public final int getTrailingRank() {
        return entries.isEmpty() ? 0 : entries.get(entries.size() - 1).getRank().intValue();
    }

    /**
     * Rank of the first row, or 0 when empty.
     */
    public final int getTopRank() {
        return entries.isEmpty() ? 0 : entries.get(0).getRank().intValue();
    }

    @Override
    public long getItemId(int position) {
        long val;

        // Positions out of range give -1; the rest give the user id widened from its int value.
        if (position < 0 || position >= entries.size()) {
            val = -1;
        } else {
            val = getItem(position).getUserId().intValue();
        }

        return val;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is not used; bindView inflates rows without attaching them to a root.
        return bindView(convertView, getItem(position));
    }

    /**
     * Inflates the row and creates its ViewHolder when no view is given; otherwise reuses the
     * holder stored in the tag.
     */
    public final View bindView(View view, LeaderboardStatisticsData data) {
        ViewHolder viewHolder;

        if (view == null) {
            view = inflater.inflate(layoutResId, null);
            viewHolder = new ViewHolder(this, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.nameView.setText(data.getName());
        float score = data.getScore();

        // A zero score shows "-"; other scores are cut to an int, so 12.7 shows "12".
        if (score == 0.0) {
            viewHolder.scoreView.setText("-");
        } else {
            viewHolder.scoreView.setText("" + ((int) score));
        }

        // The placeholder goes in first so that a recycled row without an avatar URL drops the
        // previous user's image.
        viewHolder.avatarView.setImageResource(DrawableIds.avatarPlaceholder);

        if (data.getAvatarUrl() != null && !data.getAvatarUrl().equals("")) {
            ImageLoader.getInstance().displayImage(data.getAvatarUrl(), viewHolder.avatarView);
        }

        // Friends other than the selected user get a distinct border color; every other row gets
        // the default one.
        if (data.getUserId().intValue() != viewHolder.adapter.selectedUserId && data.getIsFriend() != null && data.getIsFriend().booleanValue()) {
            viewHolder.avatarView.setBorderColor(-3309774);
        } else {
            viewHolder.avatarView.setBorderColor(-1);
        }

        // Only the selected user's row gets white score text and the selected background; resource
        // 0 clears the background on the others.
        if (data.getUserId().intValue() == viewHolder.adapter.selectedUserId) {
            viewHolder.scoreView.setTextColor(selfTextColor);
            viewHolder.itemView.setBackgroundResource(DrawableIds.selectedRowBackground);
        } else {
            viewHolder.scoreView.setTextColor(otherTextColor);
            viewHolder.itemView.setBackgroundResource(0);
        }

        // When the entry number and rank differ, the rank view shows the entry number and the rank
        // follows in brackets: entry 4, rank 3 gives "4 (3)".
        if (viewHolder.adapter.showEntryNumbers
                && data.getEntryNumber() != null
                && data.getRank() != null
                && data.getEntryNumber().intValue() != data.getRank().intValue()) {
            viewHolder.rankView.setText(viewHolder.adapter.numberFormat.format(data.getEntryNumber()));
            viewHolder.entryNumberView.setVisibility(View.VISIBLE);
            viewHolder.entryNumberView.setText("(" + viewHolder.adapter.numberFormat.format(data.getRank()) + ")");
        } else {
            // Otherwise the bracket view is hidden and the rank is shown alone, or "-" when there
            // is no rank.
            viewHolder.entryNumberView.setVisibility(View.GONE);
            if (data.getRank() != null) {
                viewHolder.rankView.setText(viewHolder.adapter.numberFormat.format(data.getRank()));
            } else {
                viewHolder.rankView.setText("-");
            }
        }

        return view;
    }

    public final boolean isTopRanked() {
        return topRanked;
    }

    public final boolean isPageFull() {
        return pageFull;
    }

    public final void setSelectedUserId(long userId) {
        selectedUserId = userId;
    }

    /**
     * Also copies the user id into selectedUserId; null data keeps the previous id.
     */
    public final void setSelectedData(LeaderboardStatisticsData data) {
        selectedData = data;

        LeaderboardStatisticsData leaderboardEntryData = selectedData;
        if (leaderboardEntryData != null) {
            selectedUserId = leaderboardEntryData.getUserId().intValue();
        }
    }

    public final LeaderboardStatisticsData getSelectedData() {
        return selectedData;
    }

    /**
     * Lets the padded subclass find the selected row.
     */
    protected final long getSelectedUserId() {
        return selectedUserId;
    }
}
