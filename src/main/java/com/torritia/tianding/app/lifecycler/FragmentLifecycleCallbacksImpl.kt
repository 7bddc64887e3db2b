package com.torritia.tianding.app.lifecycler

import androidx.fragment.app.FragmentManager

/**
 * Fragment生命周期回调
 */
class FragmentLifecycleCallbacksImpl : FragmentManager.FragmentLifecycleCallbacks()
