package com.caldano.gritty.ui.navigation

import androidx.annotation.LayoutRes
import handlers.BackButtonHandler
import javax.inject.Inject

abstract class BaseInjectedActivity(@LayoutRes layoutResId: Int) : ThemedActivity(layoutResId), BackButtonHandler, v8.e_2 {

    @Inject
    lateinit var fragmentInjector: v8.c_2
    /**
     * Accessing fragmentInjector before injection throws, because it is lateinit.
     */
    override fun c(): v8.b_2 = fragmentInjector

}
