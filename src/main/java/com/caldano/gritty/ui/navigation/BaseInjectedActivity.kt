/*
 * Makes the activity a dagger.android injector host by returning the injected
 * DispatchingAndroidInjector as its androidInjector, so objects injected through this activity
 * resolve from it.
 */
package com.caldano.gritty.ui.navigation

import androidx.annotation.LayoutRes
import handlers.BackButtonHandler
import javax.inject.Inject

abstract class BaseInjectedActivity(@LayoutRes layoutResId: Int) : ThemedActivity(layoutResId), BackButtonHandler, dagger.android.HasAndroidInjector {

    @Inject
    lateinit var fragmentInjector: dagger.android.DispatchingAndroidInjector<Any>
    override fun androidInjector(): dagger.android.AndroidInjector<Any> = fragmentInjector

}
