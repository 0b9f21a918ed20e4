package com.android.apps.views.fragments.liststory

import android.content.DialogInterface

/** The "no" of the list's dialogs: just closes the dialog. */
object ListStoryFragmentNoClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
