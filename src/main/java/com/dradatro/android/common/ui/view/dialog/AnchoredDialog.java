/*
 * Shows a list window next to an anchor view. show() records the anchor's screen position first.
 * onCreate then builds the list and calls updatePosition, which measures the content and places
 * the window below the anchor, or above it when it would run past the bottom of the screen.
 * onAttachedToWindow repeats the placement once the window is attached. Clicks on items go through
 * ItemClickHandler to the shared adapter, and a D-pad up key or a touch down that nothing else
 * handles cancels the dialog.
 */
package com.dradatro.android.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dradatro.android.common.Drawables;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.StringIds;

/**
 * A popup dialog anchored to a specific view.
 */
public final class AnchoredDialog extends Dialog
{
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    private final View anchor;
    private final boolean fullWidth;
    /**
     * Package-visible so ItemClickHandler can call selectItem on it; it may be null, and onCreate
     * and measureContentWidth both allow for that.
     */
    final ItemAdapter adapter;

    private final Rect anchorRect = new Rect();
    private Rect dialogBounds = new Rect();

    private ViewGroup container;
    private ListView listView;
    /**
     * Created on first measurement and reused as the parent passed to getView, so inflated rows
     * get FrameLayout layout params without being attached.
     */
    private ViewGroup measureParent;
    private Drawable background;
    /**
     * Applied with a 1 px height only when non-null; otherwise the list keeps its themed divider.
     */
    private Drawable divider;

    private int anchorX;
    private int anchorY;
    /**
     * Set by updatePosition: true when the window was placed above the anchor.
     */
    private boolean above;

    private PopupState state;

    public AnchoredDialog(final Context context,
                          final View anchor,
                          final boolean fullWidth,
                          final ItemAdapter adapter)
    {
        super(context, StringIds.dialogTheme);
        this.anchor = anchor;
        this.fullWidth = fullWidth;
        this.adapter = adapter;
    }

    @Override
    public final void show()
    {
        // The anchor's screen position is read before super.show, because super.show runs onCreate
        // on the first show and updatePosition uses these values.
        final int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        anchorX = loc[0];
        anchorY = loc[1];
        anchor.getGlobalVisibleRect(anchorRect);
        super.show();
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        updatePosition();
    }

    @Override
    public final void dismiss()
    {
        if(state != null)
        {
            final PopupState current = state;
        }

        super.dismiss();
    }

    @Override
    protected final void onCreate(final Bundle icicle)
    {
        setContentView(Layouts.dialogContent);

        container = (ViewGroup)findViewById(Ids.dialogContainer);
        // The pivot setters are missing on older platform versions; a top-left pivot makes any
        // scaling of the container start from its corner.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            container.setPivotX(0);
            container.setPivotY(0);
        }

        listView = (ListView)findViewById(Ids.dialogList);
        // Loaded only when no drawable is held yet, so a later onCreate reuses it.
        if(background == null)
        {
            background = getContext().getResources().getDrawable(Drawables.listBackground);
        }
        listView.setBackgroundDrawable(background);
        if(divider != null)
        {
            listView.setDivider(divider);
            listView.setDividerHeight(1);
        }

        listView.setOnItemClickListener(new ItemClickHandler(this));
        if(adapter != null)
        {
            listView.setAdapter(adapter);
        }

        // Placed after setAdapter because the measured width depends on the items.
        updatePosition();
    }

    private void updatePosition()
    {
        final Window window = getWindow();

        final DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;

        // Full width gives an exact screen-width spec and an unspecified height, so the list
        // reports its natural height.
        if(fullWidth)
        {
            container.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                              View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        else
        {
            // Otherwise the width is the widest item plus list padding, capped at four fifths of
            // the screen: on a 1080 px screen, 300 px items with 16 px padding per side give 332,
            // while a 1000 px item gives min(1032, 864) = 864.
            container.measure(View.MeasureSpec.makeMeasureSpec(
                Math.min(measureContentWidth() + listView.getPaddingLeft() + listView.getPaddingRight(),
                         (screenWidth * 4) / 5), View.MeasureSpec.EXACTLY),
                              View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());

        final WindowManager.LayoutParams p = window.getAttributes();
        p.width = container.getMeasuredWidth();
        p.height = container.getMeasuredHeight();
        // Full-width windows start at the left screen edge; the others line their left edge up
        // with the anchor's.
        p.x = fullWidth ? 0 : anchorX;
        p.y = anchorY;

        // show above the anchor when there is no room below it
        above = p.y + p.height + anchor.getHeight() >= screenHeight;
        if(above)
        {
            p.y -= p.height;
        }
        else
        {
            p.y += anchor.getHeight();
        }

        // TOP|LEFT gravity makes x and y absolute offsets from the top-left, and
        // FLAG_LAYOUT_IN_SCREEN places the window in whole-screen coordinates, matching
        // getLocationOnScreen.
        p.gravity = Gravity.LEFT | Gravity.TOP;
        p.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        window.setAttributes(p);
        // Replaced on every placement with the window's rectangle in screen coordinates.
        dialogBounds = new Rect(p.x, p.y, p.x + p.width, p.y + p.height);
    }

    /**
     * Measures each item with unconstrained specs and returns the widest, or 0 when the adapter is
     * null or empty. One view is passed back as convertView while items share a view type and
     * dropped when the type changes, so getView never gets a view of another type.
     */
    private int measureContentWidth()
    {
        View last = null;
        int widthMax = 0;
        int type = 0;
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        final int count = adapter != null ? adapter.getCount() : 0;
        for(int i = 0; i < count; ++i)
        {
            final int positionType = adapter.getItemViewType(i);
            if(positionType != type)
            {
                last = null;
            }
            type = positionType;
            if(measureParent == null)
            {
                measureParent = new FrameLayout(getContext());
            }
            last = adapter.getView(i, last, measureParent);
            last.measure(widthMeasureSpec, heightMeasureSpec);
            widthMax = Math.max(widthMax, last.getMeasuredWidth());
        }

        return widthMax;
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // The base dialog handles keys such as back first; D-pad up cancels only when nothing else
        // handled it.
        boolean handled = super.onKeyDown(keyCode, event);
        if(!handled)
        {
            switch(keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_UP:
                    cancel();
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event)
    {
        boolean handled = false;
        // Any touch down that reaches the dialog itself, not a child view, cancels it; other
        // actions are returned unhandled.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            cancel();
            handled = true;
        }
        return handled;
    }
}
