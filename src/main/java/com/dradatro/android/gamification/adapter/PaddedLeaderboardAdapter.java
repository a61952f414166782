/*
 * Adds padding rows above and below the leaderboard rows: header and footer counts come from
 * showHeader, showFooter and selection, and list positions are shifted by headerCount before they
 * reach the base adapter. getCount, getItemViewType, getView and getItemId all use the counts that
 * updatePadding last computed. updateSelectedPosition has to be called again after the data or the
 * padding changes to keep selectedPosition in list coordinates.
 */
package com.dradatro.android.gamification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.gamification.LayoutIds;

import java.util.List;

public final class PaddedLeaderboardAdapter extends LeaderboardAdapter {

    private int headerCount;
    private int footerCount;
    private boolean showHeader = false;
    private boolean showFooter = false;
    /**
     * -1 adds a header row and 1 a footer row; the initial -2 adds neither.
     */
    private int selection = -2;
    private LayoutInflater inflater2;
    /**
     * List position of the selected user's row, or -1 when that user is not loaded.
     */
    private int selectedPosition = -1;

    public PaddedLeaderboardAdapter(Context context, int textViewResourceId, List<LeaderboardStatisticsData> entries) {
        super(context, textViewResourceId, entries);
        inflater2 = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int count = getCount();

        if (position >= 0 && position < count) {
            // With two view types the list recycles by type, so a convertView given here is
            // already a padding row and is reused unchanged.
            if (getItemViewType(position) == 0) {
                // padding view
                if (convertView == null) {
                    convertView = inflater2.inflate(LayoutIds.paddingRow, null);
                }
            } else {
                // actual list data view
                convertView = super.getView(position - headerCount, convertView, parent);
            }
        } else {
            // Positions outside the count fall back to the first data row.
            convertView = super.getView(0, convertView, parent);
        }

        return convertView;
    }

    /**
     * List positions count the header rows, so they are shifted to data positions; padding rows
     * give -1.
     */
    @Override
    public final long getItemId(int position) {
        return super.getItemId(position - headerCount);
    }

    public final int getDataCount() {
        return super.getCount();
    }

    @Override
    public final int getCount() {
        int count = super.getCount();

        // An empty data list gets no padding rows either, so the list stays empty.
        if (count == 0) {
            count = 0;
        } else {
            count += headerCount + footerCount;
        }

        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: 2 headers, 5 data rows and 1 footer give a count of 8; positions 2–6 are data
        // (type 1), while 0, 1 and 7 are padding.
        return position >= headerCount && position < getCount() - footerCount ? 1 : 0;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setShowHeader(boolean value) {
        showHeader = value;
        updatePadding();
    }

    public final void setShowFooter(boolean value) {
        showFooter = value;
        updatePadding();
    }

    public final void setSelection(int value) {
        selection = value;
        updatePadding();
    }

    /**
     * Stores the list position of the selected user's row, adding headerCount: data index 3 with
     * two headers gives 5.
     */
    public final void updateSelectedPosition() {
        selectedPosition = -1;
        for (int i = 0; i < super.getCount(); i++) {
            if (super.getItem(i).getUserId().intValue() == getSelectedUserId()) {
                this.selectedPosition = headerCount + i;
                break;
            }
        }
    }

    /**
     * Recounts from zero on every setter call, so setting a flag twice never adds a second row.
     */
    private void updatePadding() {
        headerCount = 0;

        if (showHeader) {
            ++headerCount;
        }

        if (selection == -1) {
            ++headerCount;
        }

        footerCount = 0;

        if (showFooter) {
            ++footerCount;
        }

        if (selection == 1) {
            ++footerCount;
        }
    }
}
