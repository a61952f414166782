/*
 * Caches one leaderboard row's subviews, looked up once when LeaderboardAdapter.bindView inflates
 * the row and then kept as the row's tag so later binds skip the lookups.
 */
package com.dradatro.android.gamification.adapter;

import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.ui.layout.BorderedImageView;
import com.dradatro.android.gamification.ViewIds;

final class ViewHolder {
    /**
     * Back-reference through which bindView reads the selected user id, the entry-number flag and
     * the number format.
     */
    final LeaderboardAdapter adapter;
    View itemView;
    TextView rankView;
    BorderedImageView avatarView;
    TextView nameView;
    TextView scoreView;
    TextView entryNumberView;

    public ViewHolder(LeaderboardAdapter adapter, View view) {
        this.adapter = adapter;
        this.itemView = view;
        rankView = (TextView) view.findViewById(ViewIds.rankText);
        avatarView = (BorderedImageView) view.findViewById(ViewIds.avatarImage);
        nameView = (TextView) view.findViewById(ViewIds.nameText);
        scoreView = (TextView) view.findViewById(ViewIds.scoreText);
        entryNumberView = (TextView) view.findViewById(ViewIds.entryNumberText);
    }
}
