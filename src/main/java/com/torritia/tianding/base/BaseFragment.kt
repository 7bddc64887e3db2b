/*
 * Abstract base for fragments built on SupportFragment that inflates the subclass layout and then
 * calls initView once the view exists. The host activity is cached in onAttach and used in
 * onCreate to fetch an app-wide AppViewModel, so that order must hold before any view model
 * lookup. Lifecycle and visibility callbacks are forwarded to a SimpleImmersionProxy. The class
 * also tracks isFirstLoad across lazy init and invisibility, and shows or hides one loading dialog
 * through the child fragment manager.
 */
package com.torritia.tianding.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.torritia.tianding.app.App
import com.torritia.tianding.view.viewmodel.AppViewModel
import com.torritia.tianding.view.widget.dialog.DialogLoading
import me.yokeyword.fragmentation.SupportFragment

abstract class BaseFragment : SupportFragment(), SimpleImmersionOwner {

    /**
     * Set in onCreateView rather than onAttach, so it stays null until the view is first created.
     */
    var mContext: Context? = null
        protected set

    /**
     * Assigned by casting the context in onAttach; a host that is not an AppCompatActivity throws
     * ClassCastException there, and reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: AppCompatActivity
        protected set

    lateinit var mAppViewModel: AppViewModel
        protected set

    private val mSimpleImmersionProxy: SimpleImmersionProxy =
        SimpleImmersionProxy(this)

    abstract fun getLayoutId(): Int

    /**
     * Set true in onLazyInitView and false in onSupportInvisible; this class never reads it, so
     * subclasses decide what it gates.
     */
    protected var isFirstLoad: Boolean = true

    /**
     * Created on first use; because onDestroy calls hideLoading, the dialog object is built there
     * even if it was never shown.
     */
    protected val mDialog: DialogLoading by lazy {
        DialogLoading.newInstance(0)
    }

    override fun initImmersionBar() {}

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    abstract fun initView()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after onAttach, so mActivity is already set; the view model comes from the
        // App-level provider tied to the activity, not from this fragment's own store.
        mAppViewModel = getAppViewModelProvider()[AppViewModel::class.java]
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mContext = context
        // Passing false lets the fragment manager attach the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after inflation so subclasses can look up views inside initView.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mSimpleImmersionProxy.onDestroy()
        // Dismisses a still-visible loading dialog so it is not left showing after the fragment is
        // destroyed.
        hideLoading()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        isFirstLoad = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mSimpleImmersionProxy.onHiddenChanged(hidden)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mSimpleImmersionProxy.onConfigurationChanged(newConfig)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        isFirstLoad = false
    }

    protected fun getAppViewModelProvider(): ViewModelProvider {
        // Throws ClassCastException if the application class is not App, and needs mActivity, so
        // it is only usable after onAttach.
        return (mActivity.applicationContext as App).getAppViewModelProvider(mActivity)
    }

    protected fun getFragmentViewModelProvider(fragment: Fragment): ViewModelProvider {
        // Uses the owner's default factory, so the ViewModel lives as long as that fragment.
        return ViewModelProvider(fragment, fragment.defaultViewModelProviderFactory)
    }

    protected fun getActivityViewModelProvider(activity: AppCompatActivity): ViewModelProvider {
        return ViewModelProvider(activity, activity.defaultViewModelProviderFactory)
    }


    protected fun showLoading() {
        // First call, with no dialog and the fragment not added, shows it via childFragmentManager
        // under the tag "Loading"; later calls reshow an existing hidden dialog only when it is
        // not added, and do nothing when it is already added or showing.
        if (mDialog.dialog == null && !mDialog.isAdded) {
            mDialog.show(childFragmentManager, "Loading")
        } else {
            mDialog.dialog?.let {
                if (!it.isShowing && !mDialog.isAdded) {
                    it.show()
                }
            }
        }
    }

    protected fun hideLoading() {
        // Does nothing when no dialog exists yet or it is already hidden.
        mDialog.dialog?.let {
            if (it.isShowing) {
                mDialog.dismiss()
            }
        }
    }
}
