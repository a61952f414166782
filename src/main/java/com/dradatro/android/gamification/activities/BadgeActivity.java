/*
 * Hosts the badge award fragment and lets the user share a fulfilled badge on Facebook, Google+ or
 * Twitter. The fragment reports each pick through onBadgeSelected. Each time the menu is rebuilt,
 * badgeFulfilled and sharingInProgress decide whether the share item is visible. A
 * SocialMediaPoster does the sharing and calls back notifyCode when a share starts and
 * notifyResult or notifyMessage when it ends. Those callbacks toggle the done button, rebuild the
 * menu and show a notice; a successful share also fires a BadgeSharedEvent.
 */
package com.dradatro.android.gamification.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.ui.notice.Notice;
import com.dradatro.android.common.ui.notice.NoticeConfig;
import com.dradatro.android.common.ui.notice.NoticeConfigBuilder;
import com.dradatro.android.common.util.ShareListener;
import com.dradatro.android.common.util.SocialMediaPoster;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.gamification.LayoutResources;
import com.dradatro.android.gamification.MenuResources;
import com.dradatro.android.gamification.StringResources;
import com.dradatro.android.gamification.ViewIds;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.events.BadgeSharedEvent;
import com.dradatro.android.gamification.award.BadgeAwardFragment;
import com.dradatro.android.gamification.award.BadgeSelectionListener;

public class BadgeActivity extends DradatroEmptyFragmentActivity implements ShareListener, BadgeSelectionListener
{

    /**
     * Only a fulfilled badge is ever assigned here. After an unfulfilled pick it still holds the
     * last fulfilled badge, or null if there was none.
     */
    private Badge selectedBadge;

    /**
     * Follows every pick, fulfilled or not, and alone decides the share item's visibility while no
     * share is running.
     */
    private boolean badgeFulfilled = false;

    private SocialMediaPoster shareHelper;

    /**
     * True from notifyCode until notifyResult or notifyMessage; while it is set the share item
     * stays hidden.
     */
    private boolean sharingInProgress = false;

    @Override
    protected final Fragment createFragment()
    {
        return BadgeAwardFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        shareHelper = new SocialMediaPoster(this);
        shareHelper.setShareListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu)
    {
        getSupportMenuInflater().inflate(MenuResources.badge, menu);
        MenuItem shareMenuItem = menu.findItem(ViewIds.menuShare);
        // A running share hides the item whatever badge is picked; otherwise it shows only for a
        // fulfilled pick.
        if (sharingInProgress)
        {
            shareMenuItem.setVisible(false);
        }
        else
        {
            shareMenuItem.setVisible(badgeFulfilled);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FacebookHelper.publishInstall(this);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		FacebookHelper.onActivityResult(this, requestCode, resultCode, data);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home)
        {
            finish();
        }
        else if (selectedBadge != null)
        {
            // Each network receives the same badge title and awarded-badge URL.
            if (menuItemId == ViewIds.menuShareFacebook)
            {
                shareHelper.shareOnFacebook(selectedBadge.getTitle(), selectedBadge.getAwardedBadgeUrl());
            }
            else if (menuItemId == ViewIds.menuShareGooglePlus)
            {
                shareHelper.shareOnGooglePlus(selectedBadge.getTitle(), selectedBadge.getAwardedBadgeUrl());
            }
            else if (menuItemId == ViewIds.menuShareTwitter)
            {
                shareHelper.shareOnTwitter(selectedBadge.getTitle(), selectedBadge.getAwardedBadgeUrl());
            }
            else
            {
                return super.onOptionsItemSelected(item);
            }
        }
        // Reached for home, for the handled share items, and for any item while selectedBadge is
        // null, so all of these are consumed without calling the base class.
        return true;
    }

    @Override
    public final void onBadgeSelected(Badge badge)
    {
        // The flag changes on every pick, but the badge is remembered only when fulfilled; the
        // menu rebuild that follows shows or hides the share item to match.
        this.badgeFulfilled = badge.isFulfilled();
        if (badgeFulfilled)
        {
            this.selectedBadge = badge;
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public final void notifyCode(int code)
    {
        // The code argument is ignored: any share start marks sharing as running, shows the done
        // button and rebuilds the menu to hide the share item.
        sharingInProgress = true;
        showDoneButton();
        supportInvalidateOptionsMenu();
    }

    @Override
    public final void notifyResult(int code, boolean success, String msg)
    {
        // Sharing state is reset before the outcome is handled, so the share item comes back for a
        // fulfilled badge even after a failure.
        sharingInProgress = false;
        hideDoneButton();
        supportInvalidateOptionsMenu();

        int resId;
        NoticeConfig config;
        if (success)
        {
            // The code picks the network label put into the success text: 2 gives Google, 4
            // Twitter, 8 Facebook, any other value the unknown label. For example, code 4 shows
            // shareSuccess formatted with the shareTwitter string.
            switch (code)
            {
                case 2:
                    resId = StringResources.shareGoogle;
                    break;
                case 4:
                    resId = StringResources.shareTwitter;
                    break;
                case 8:
                    resId = StringResources.shareFacebook;
                    break;
                default:
                    resId = StringResources.shareUnknown;
                    break;
            }
            // The success and error notices use the same duration, wrapped height and padding and
            // differ only in background color.
            config = new NoticeConfigBuilder().setDuration(3000).setBackgroundColor(0xFF99CC00).setWrapHeight().setPaddingRes
                    (LayoutResources.rowLayout).build();

            Notice.make(this, getString(StringResources.shareSuccess, getString(resId)), config).show();
            EventManager.getInstance().fire(new BadgeSharedEvent());
        }
        else
        {
            // A failure with a null message shows nothing; only the state reset above takes
            // effect.
            if (msg != null)
            {
                config = new NoticeConfigBuilder().setDuration(3000).setBackgroundColor(0xFFFF4444).setWrapHeight().setPaddingRes
                        (LayoutResources.rowLayout).build();
                Notice.make(this, msg, config).show();
            }
        }
    }

    @Override
    public final void notifyMessage(int code, String msg)
    {
        if (msg != null)
        {
            NoticeConfig config = new NoticeConfigBuilder().setDuration(3000).setBackgroundColor(0xFFFF4444).setWrapHeight().setPaddingRes
                    (LayoutResources.rowLayout).build();
            Notice.make(this, msg, config).show();
        }
        sharingInProgress = false;
        hideDoneButton();
        supportInvalidateOptionsMenu();
    }

}
