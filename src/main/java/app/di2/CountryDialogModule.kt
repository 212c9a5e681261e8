/*
 * Hands the injected CountryFragment out as a plain Fragment, so code in this graph asking for a
 * Fragment receives that fragment.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.locationselect.CountryFragment
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class CountryDialogModule {
    init {
        AppLogger.logProvide()
    }
    @Provides
    fun provideCountryDialog(countryDialogFragment: CountryFragment): Fragment {
        AppLogger.logProvide()
        return countryDialogFragment
    }
}
