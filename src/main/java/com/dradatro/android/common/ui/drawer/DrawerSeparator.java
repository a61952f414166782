/*
 * Marker type: DrawerAdapter disables these rows and DrawerItem draws them as a plain colored
 * strip.
 */
package com.dradatro.android.common.ui.drawer;

public final class DrawerSeparator extends DrawerItem {
}
