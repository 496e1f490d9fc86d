/*
 * Asks for text in a dialog and, on OK, hands it to the EditPhoneInterface callback and closes.
 * setData must be called before OK is tapped, since the callback is lateinit and reading it unset
 * throws.
 */
package com.quadaren.xiche.wxapi.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.ui.activity.AssistWashActivity

class EditTelephoneDialog(context: Context) : Dialog(context) {

    private var errorType = 0

    private lateinit var editPhoneInterface: AssistWashActivity.EditPhoneInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_phone)
        // Only type 0 relabels OK with the confirm string; other values keep the layout's label.
        if (errorType == 0) {
            findViewById<TextView>(R.id.tv_ok).setText(R.string.confirm)
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_wash_place).text.toString()
            editPhoneInterface.onPhoneChanged(content)
            dismiss()
        }
    }

    fun setData(errorType: Int, editPhoneInterface_: AssistWashActivity.EditPhoneInterface) {
        this.errorType = errorType
        editPhoneInterface = editPhoneInterface_
    }
}
