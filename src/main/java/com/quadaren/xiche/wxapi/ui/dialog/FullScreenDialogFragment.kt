/*
 * Holds no state. Subclasses decide when each of the three callbacks fires.
 */
package com.quadaren.xiche.wxapi.ui.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment

/**
 * 全屏对话框：宿主实现这几个监听，得知对话框是确认关闭、放弃关闭，还是由附加操作关闭的。
 */
abstract class FullScreenDialogFragment : DialogFragment() {

    interface OnConfirmListener {
        /**
         * resultBundle is nullable, so hosts must accept a close that carries no result.
         */
        fun onConfirm(resultBundle: Bundle?)
    }

    interface OnDiscardListener {
        fun onDiscard()
    }

    interface OnDiscardFromExtraActionListener {
        fun onDiscardFromExtraAction(actionId: Int, resultBundle: Bundle?)
    }
}
