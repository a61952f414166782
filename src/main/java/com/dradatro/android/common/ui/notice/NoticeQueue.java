/*
 * Main-thread handler that shows queued notices one at a time. enqueue adds to the tail and calls
 * showNext, which looks at the head. A head with no activity is dropped, one not yet showing gets
 * a show message, and one already showing schedules another check after its full cycle. Showing
 * attaches the view, runs the in-animation and schedules the out step. The out step starts the
 * out-animation, removes the head and schedules a hide, which calls showNext for the next notice.
 */
package com.dradatro.android.common.ui.notice;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

final class NoticeQueue extends Handler {

	    private static final int MESSAGE_SHOW = -1040157475;
	    private static final int MESSAGE_START_OUT_ANIM = -1040155167;
	    private static final int MESSAGE_HIDE = 794631;

	    private final Queue<Notice> queue = new LinkedBlockingQueue<Notice>();
	    /**
	     * Created lazily; the no-argument Handler binds to the creating thread's looper, so the
	     * first getInstance must run on a looper thread such as the UI thread.
	     */
	    private static NoticeQueue instance;

	    private NoticeQueue() {
	    	//Nothing to do here.
	    }

	    /**
	     * Synchronized so two threads calling first cannot create two handlers.
	     */
	    static synchronized NoticeQueue getInstance() {
	        if (instance == null)
	            instance = new NoticeQueue();
	        return instance;
	    }

	    final void enqueue(final Notice notice) {
	        queue.add(notice);
	        showNext();
	    }

		private void showNext() {
	        if (!queue.isEmpty()) {
	            final Notice notice = queue.peek();

	            // A notice whose activity was cleared is dropped, and the next head is checked
	            // recursively; an empty queue ends the chain.
	            if (notice.getActivity() == null) {
	                queue.poll();
	                showNext();
	                return;
	            }

	            if (!notice.isShowing()) {
	                final Message showMessage = obtainMessage(MESSAGE_SHOW);
	                showMessage.obj = notice;
	                sendMessage(showMessage);
	            }
	            else {
	                // Full cycle of the head: with INFO's 3000 ms and, say, 300 ms for each
	                // animation, the check runs after 3600 ms.
	                final long delay = 0 + notice.getConfig().durationMs
	                        + notice.getInAnimation().getDuration()
	                        + notice.getOutAnimation().getDuration();
	                scheduleMessage(notice, MESSAGE_HIDE, delay);
	            }
	        }
	    }

	    private void scheduleMessage(final Notice notice, final int what, final long delay) {
	        final Message msg = obtainMessage(what);
	        msg.obj = notice;
	        sendMessageDelayed(msg, delay);
	    }

	    @Override
	    public final void handleMessage(final Message msg) {
	        final Notice notice = (Notice) msg.obj;
	        switch (msg.what) {
	            case MESSAGE_SHOW:
	                if (!notice.isShowing()) {
	                    final View v = notice.getView();
	                    // Attached only if it has no parent yet; missing layout params default to
	                    // wrap content.
	                    if (v.getParent() == null) {
	                        ViewGroup.LayoutParams params = null;
	                        if ((params = v.getLayoutParams()) == null)
	                            params = new ViewGroup.LayoutParams(
	                            		ViewGroup.LayoutParams.WRAP_CONTENT,
	                            		ViewGroup.LayoutParams.WRAP_CONTENT);
	                        notice.getActivity().addContentView(v, params);
	                    }
	                    notice.getLayout().startAnimation(notice.getInAnimation());
	                    // The out step waits for the in-animation plus the display time.
	                    scheduleMessage(notice, MESSAGE_START_OUT_ANIM, notice.getConfig().durationMs + notice.getInAnimation().getDuration());
	                }
	                break;
	            case MESSAGE_START_OUT_ANIM:
	                final View v = notice.getView();
	                final View l = notice.getLayout();
	                final ViewGroup parent = (ViewGroup) v.getParent();
	                if (parent != null) {
	                    final Animation animation = notice.getOutAnimation();
	                    l.startAnimation(animation);
	                    l.setVisibility(View.INVISIBLE);
	                    // Removes the current head of the queue and hands it to the listener
	                    // together with the parent and view.
	                    final Notice queueNotice = queue.poll();
	                    animation.setAnimationListener(new OutAnimationListener(this, parent, v, queueNotice));
	                    scheduleMessage(notice, MESSAGE_HIDE, notice
	                            .getOutAnimation().getDuration());
	                }
	                break;
	            case MESSAGE_HIDE:
	                showNext();
	                break;
	            default:
	                super.handleMessage(msg);
	                break;
	        }
	    }

	}
