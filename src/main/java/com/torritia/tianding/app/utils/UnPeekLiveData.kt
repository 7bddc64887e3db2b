package com.torritia.tianding.app.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData for events: an observer added after a value was set does not receive that
 * old value, only the values set from then on.
 */
open class UnPeekLiveData<T> : MutableLiveData<T>() {
    private var mVersion = 0

    override fun setValue(value: T?) {
        mVersion++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val start = mVersion
        super.observe(owner) { if (mVersion > start) observer.onChanged(it) }
    }
}
