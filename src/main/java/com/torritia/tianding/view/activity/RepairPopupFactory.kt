/*
 * Builds the repair model and range popup for ActivityUserAttest and writes the user's choice back
 * into that activity. On selection the callback replaces each of the activity's selection lists
 * and its matching field text, but only for a non-empty side, and then dismisses the activity's
 * current popup.
 */
package com.torritia.tianding.view.activity

import com.torritia.tianding.R
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.popup.PopupRepairModelAndRange

class RepairPopupFactory(
    private val attest: ActivityUserAttest
) : () -> PopupRepairModelAndRange {
    override fun invoke(): PopupRepairModelAndRange {
        return PopupRepairModelAndRange(
            attest,
            object : PopupRepairModelAndRange.OnRepairSelectModelAndRangeListener {
                override fun onSelect(
                    modelSelect: MutableList<String>,
                    modelTips: String,
                    rangeSelect: MutableList<String>,
                    rangeTips: String
                ) {
                    // An empty selection leaves the earlier model choice and its text as they
                    // were, so a user who picks only ranges keeps the models already chosen.
                    if (modelSelect.isNotEmpty()) {
                        attest.mRepairModelSelect.clear()
                        attest.mRepairModelSelect.addAll(modelSelect)
                        attest.findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairModel)
                            .setEditString(modelTips)
                    }
                    if (rangeSelect.isNotEmpty()) {
                        // The list is cleared and then refilled, so the activity keeps the same
                        // list object and anyone holding it sees the new values.
                        attest.mRepairRangeSelect.clear()
                        attest.mRepairRangeSelect.addAll(rangeSelect)
                        attest.findViewById<EditShowView>(R.id.Activity_UserAttest_EditRepairRange)
                            .setEditString(rangeTips)
                    }

                    // The popup is dismissed through the activity's mXPopup field, whether or not
                    // either list was empty.
                    attest.mXPopup?.dismiss()
                }

            })
    }
}
