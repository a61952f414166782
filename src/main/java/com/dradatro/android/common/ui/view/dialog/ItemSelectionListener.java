/*
 * Receives the zero-based position that ItemAdapter.selectItem marks as chosen.
 */
package com.dradatro.android.common.ui.view.dialog;

public interface ItemSelectionListener
{
    void onItemSelected(int index);
}
