/*
 * Interface with no methods; AnchoredDialog holds a field of this type.
 */
package com.dradatro.android.common.ui.view.dialog;

public interface PopupState
{


}
