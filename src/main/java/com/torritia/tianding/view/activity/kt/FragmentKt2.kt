/*
 * Supplies the page fragment that ActivityKtHome creates for each tab. Its view comes straight
 * from R.layout.fragment_kt2 in onCreateView, and newInstance constructs it without an arguments
 * Bundle.
 */
package com.torritia.tianding.view.activity.kt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torritia.tianding.R
import com.torritia.tianding.base.BaseFragment

class FragmentKt2:BaseFragment(){

    override fun getLayoutId(): Int {
           TODO("Not yet implemented")
        }
        override fun onCreate(savedInstanceState: Bundle?){
            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself. A view that already has a parent would make that add throw.
            return inflater.inflate(R.layout.fragment_kt2, container,false)
        }

    override fun initView() {
       TODO("Not yet implemented")
    }

    companion object{
        fun newInstance() = FragmentKt2()


    }
}
