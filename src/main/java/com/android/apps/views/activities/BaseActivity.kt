package com.android.apps.views.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the content view from [getLayoutId], then calls [initializeVariable] and
 * [initializeViewComponent] in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initializeVariable() {}

    open fun initializeViewComponent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initializeVariable()
        initializeViewComponent()
    }
}
