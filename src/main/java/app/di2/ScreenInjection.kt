package app.di2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.logging.AppLogger
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Injects every Activity and Fragment (dialogs included) that has an injector in the graph, at
 * the start of its life: an Activity before its onCreate runs (so before it restores its
 * fragments), a Fragment before its onAttach. The injector is looked up as dagger-android does:
 * the nearest parent Fragment, then the Activity, then the Application that is a
 * [HasAndroidInjector]. Classes without an injector (library activities) are left alone.
 */
class ScreenInjection(private val application: Application) :
    Application.ActivityLifecycleCallbacks, FragmentManager.FragmentLifecycleCallbacks() {

    private fun inject(instance: Any, host: Any?): Boolean {
        val injector = (host as? HasAndroidInjector)?.androidInjector() as? DispatchingAndroidInjector<Any>
        val injected = injector?.maybeInject(instance) == true
        if (injected) AppLogger.debug { "injected ${instance.javaClass.simpleName}" }
        return injected
    }

    private fun injectActivity(activity: Activity) {
        inject(activity, application)
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(this, true)
    }

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        injectActivity(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Before API 29 there is no pre-created call: this one comes from the Activity's onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) injectActivity(activity)
    }

    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        var parent = f.parentFragment
        while (parent != null && parent !is HasAndroidInjector) parent = parent.parentFragment
        val host: Any? = parent ?: f.activity?.takeIf { it is HasAndroidInjector } ?: application
        inject(f, host)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
