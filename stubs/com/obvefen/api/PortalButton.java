// Stand-in for the rewards SDK (com.obvefen.api.PortalButton): a button showing the enabled or
// disabled image; the badge is not drawn.
package com.obvefen.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PortalButton extends ImageButton {

	public PortalButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBadgePosition(int position) {
	}

	public void setEnabledResourceId(int resId) {
		if (isEnabled()) {
			setImageResource(resId);
		}
	}

	public void setDisabledResourceId(int resId) {
		if (!isEnabled()) {
			setImageResource(resId);
		}
	}
}
