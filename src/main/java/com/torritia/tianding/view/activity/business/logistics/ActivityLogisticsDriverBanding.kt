/*
 * Shows a driver's name and phone, parsed from a JSON extra, and on a throttled button press asks
 * the view model to bind that driver to the logged-in user. Callers build the launching intent
 * with newIndexIntent, which stores the JSON under the "info" key that initView reads back through
 * the injected Gson. The bind request pairs the current login's userId with the parsed userId. The
 * activity closes only when the view model's bind stream emits one specific string, while API
 * exceptions are just shown as toasts.
 */
package com.torritia.tianding.view.activity.business.logistics

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanBindInfo
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.model.bean.response.ResponseDriverBind
import com.torritia.tianding.view.viewmodel.ALogisticsDriverBandingViewModel
import com.torritia.tianding.view.widget.ToolbarView

import kotlin.jvm.JvmStatic

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityLogisticsDriverBanding : BaseActivity() {

	private val mGson: Gson by inject()
	val mViewModel: ALogisticsDriverBandingViewModel by viewModel()
	var mInfo: BeanBindInfo? = null

	companion object {

		@JvmStatic
		fun newIndexIntent(context: Context, info: String): Intent {
			return Intent(context, ActivityLogisticsDriverBanding::class.java).apply {
				putExtra("info", info)
			}
		}
	}

	override fun initView() {
		// An absent or empty extra skips parsing, leaving mInfo null and the name and phone fields
		// untouched.
		intent.getStringExtra("info").takeIf { !it.isNullOrEmpty() }?.let {

			mInfo = mGson.fromJson(it, BeanBindInfo::class.java)
			findViewById<TextView>(R.id.Activity_binding_Name).text = "名称:   ${mInfo?.userName}"
			findViewById<TextView>(R.id.Activity_binding_phone).text = "电话:   ${mInfo?.phone}"
		}

		findViewById<ToolbarView>(R.id.Activity_binding_Toolbar).setLeftClick {
			finish()
		}

		findViewById<Button>(R.id.Activity_binding_banding).setOnClickListener {
			// ignore repeated clicks within 800 ms
			val currentTime = System.currentTimeMillis()
			val lastClickTime = it.getLastClickTime()
			// Checkable views always pass; otherwise, for example, a click at 1300 ms after one at
			// 1000 ms (gap 300) is dropped, and only a passing click updates the stored time.
			if (currentTime - lastClickTime > 800 || it is Checkable) {
				it.setLastClickTime(currentTime)
				var bind = ResponseDriverBind(
					(mAppViewModel.mIsLogin.value as BeanUserAbout?)?.mLoginData?.userId.toString(),
					mInfo?.userId.toString()
				)
				mViewModel.streamCompanyBindByJia(bind)
			}
		}
		initViewModel()
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_binding_confirmation
	}

	private fun initViewModel() {
		mViewModel.streamCompanyBindByJia.observe(this, Observer {
			// Any other emitted value matches no branch and is ignored, so the screen stays open.
			when (it) {
				"\u7d81\u5b9a\u6210\u529f\uff01" -> {
					Toast.makeText(App.mApplication, it, Toast.LENGTH_SHORT).apply {
						show()
					}.show()
					finish()
				}
			}
		})
		//网络异常流
		mViewModel.apiException.observe(this, Observer {
			// The screen stays open after an error, so the button can be pressed again.
			Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).apply {
				show()
			}.show()
		})
	}
}
