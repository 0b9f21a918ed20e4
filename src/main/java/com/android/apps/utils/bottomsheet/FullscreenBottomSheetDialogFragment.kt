/*
 * Forces the material bottom sheet to full height as soon as its dialog is shown.
 */
package com.android.apps.utils.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that opens expanded over the whole height of the screen and closes without
 * stopping half-way.
 */
open class FullscreenBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                // The sheet view is looked up only once the dialog shows. Without
                // design_bottom_sheet, the sheet keeps its default size and behaviour.
                val sheet = findViewById<View>(R.id.design_bottom_sheet) ?: return@setOnShowListener
                // MATCH_PARENT makes the sheet fill its parent, and requestLayout applies the new
                // height.
                sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                sheet.requestLayout()
                BottomSheetBehavior.from(sheet).apply {
                    // With skipCollapsed, a drag down hides the sheet instead of stopping in the
                    // collapsed state.
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
}
