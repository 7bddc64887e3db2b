/*
 * Abstract DialogFragment base that hands each stage of building a dialog to subclass hooks:
 * setTheme during onCreate, initDialog during onCreateDialog, getLayoutId during onCreateView,
 * onPrepare after the view exists, and initWindow at every onStart. Dismiss, cancel and show
 * events from the underlying Dialog come back to the fragment through three nested listeners that
 * hold it only by weak reference. The host activity and inflated view are cached from attach until
 * onDestroyView, where they are cleared along with the listeners.
 */
package com.torritia.tianding.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import java.lang.ref.WeakReference

abstract class BaseDialog : DialogFragment() {
    /**
     * Set in onAttach and nulled in onDestroyView, so it is only usable between those two
     * callbacks.
     */
    var mActivity: AppCompatActivity? = null

    /**
     * Root view inflated from getLayoutId; null before onCreateView and after onDestroyView.
     */
    var mView: View? = null

    private var mDismissListener: DialogDismissListener? = null
    private var mCancelListener: DialogCancelListener? = null
    private var mShowListener: DialogShowListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast expects the host to be an AppCompatActivity; any other Context type throws
        // ClassCastException here.
        mActivity = context as AppCompatActivity?
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE drops the dialog title bar, and the subclass supplies the theme resource
        // id.
        setStyle(STYLE_NO_TITLE, setTheme())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Installed after onCreateDialog has built the dialog; each listener forwards to this
        // fragment's own onDismiss, onCancel or onShow, so DialogFragment's dismissal handling
        // stays in the path.
        mDismissListener = DialogDismissListener(this)
        mCancelListener = DialogCancelListener(this)
        mShowListener = DialogShowListener(this)
        if (dialog != null) {
            dialog!!.setOnDismissListener(mDismissListener)
        }
        if (dialog != null) {
            dialog!!.setOnCancelListener(mCancelListener)
        }
        if (dialog != null) {
            dialog!!.setOnShowListener(mShowListener)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The superclass dialog is passed to initDialog, which may configure or replace it; a null
        // result throws NullPointerException.
        return initDialog(super.onCreateDialog(savedInstanceState))!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        mView = inflater.inflate(getLayoutId(), container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view is inflated, so subclasses can look up children in mView.
        onPrepare()
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so window settings are reapplied each time the fragment becomes
        // visible; skipped when the dialog has no window.
        dialog!!.window?.let {
            initWindow(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog may still hold these listener objects, but they reach the fragment only
        // weakly.
        if (mDismissListener != null) {
            mDismissListener = null
        }
        if (mCancelListener != null) {
            mCancelListener = null
        }
        if (mShowListener != null) {
            mShowListener = null
        }
        mActivity = null
        mView = null
    }

    abstract fun setTheme(): Int
    abstract fun initWindow(window: Window?)

    abstract fun initDialog(dialog: Dialog?): Dialog?

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun onPrepare()

    /** Runs each time the dialog is shown; a subclass overrides it to act then. */
    open fun onShow(dialog: DialogInterface) {}

    /**
     * The weak reference keeps a dialog that outlives the fragment from keeping the fragment
     * reachable.
     */
    class DialogDismissListener(leakDialogFragment: BaseDialog) :
        DialogInterface.OnDismissListener {
        private val baseDialogFragmentWeakReference: WeakReference<BaseDialog> =
            WeakReference(leakDialogFragment)

        override fun onDismiss(dialog: DialogInterface?) {
            // Throws NullPointerException if the fragment has already been collected when the
            // event arrives.
            val baseDialogFragment: BaseDialog = baseDialogFragmentWeakReference.get()!!
            if (dialog != null) {
                baseDialogFragment.onDismiss(dialog)
            }
        }
    }

    class DialogCancelListener(leakDialogFragment: BaseDialog) :
        DialogInterface.OnCancelListener {
        private val baseDialogFragmentWeakReference: WeakReference<BaseDialog> =
            WeakReference(leakDialogFragment)

        override fun onCancel(dialog: DialogInterface?) {
            val baseDialogFragment: BaseDialog = baseDialogFragmentWeakReference.get()!!
            if (dialog != null) {
                baseDialogFragment.onCancel(dialog)
            }
        }
    }

    class DialogShowListener(leakDialogFragment: BaseDialog) :
        DialogInterface.OnShowListener {
        private val baseDialogFragmentWeakReference: WeakReference<BaseDialog> =
            WeakReference(leakDialogFragment)

        override fun onShow(dialog: DialogInterface?) {
            val baseDialogFragment: BaseDialog = baseDialogFragmentWeakReference.get()!!
            if (dialog != null) {
                baseDialogFragment.onShow(dialog)
            }
        }
    }
}
