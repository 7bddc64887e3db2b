/*
 * A fragment that inflates R.layout.fragment_kt_home in onCreateView. It is obtained through a
 * JvmStatic newInstance factory, which Java can call as FragmentKtHome.newInstance(a, b) without
 * going through Companion.
 */
package com.torritia.tianding.view.activity.kt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torritia.tianding.R
import com.torritia.tianding.base.BaseFragment

class FragmentKtHome:BaseFragment(){

    override fun getLayoutId(): Int {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns an unattached view, and the fragment manager then places it in container.
        return inflater.inflate(R.layout.fragment_kt_home, container,false)
    }

    companion object{
        @JvmStatic
        fun newInstance(param1:String, param2:String) =
                FragmentKtHome()
    }

    override fun initView() {
        TODO("Not yet implemented")
    }


}
