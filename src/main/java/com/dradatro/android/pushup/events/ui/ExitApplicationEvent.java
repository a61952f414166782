/*
 * Data-free event whose class alone identifies it. It passes 1 to the Event base.
 */
package com.dradatro.android.pushup.events.ui;

import com.dradatro.android.common.util.events.Event;

public class ExitApplicationEvent extends Event {
    public ExitApplicationEvent() {
        super(1);
    }
}
