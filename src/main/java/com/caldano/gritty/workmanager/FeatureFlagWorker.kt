package com.caldano.gritty.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.featureflags.FeatureFlagStore
import app.logging.AppLogger
import com.caldano.gritty.repository.TenantConfigRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Loads the feature flags from ConfigCat in the background: the client (polled by hand) fetches
 * them, they are evaluated for the studio's schema (from the tenant config LaunchActivity has just
 * loaded), then cached and kept by the FeatureFlagStore.
 */
class FeatureFlagWorker @AssistedInject constructor(
    @Assisted workerParams: WorkerParameters,
    @Assisted context: Context,
    private val featureFlagManager: FeatureFlagStore,
    private val tenantConfigRepository: TenantConfigRepository,
) : Worker(context, workerParams) {

    init {
        AppLogger.logCreated()
    }

    override fun doWork(): Result {
        AppLogger.logDebug()
        featureFlagManager.forceRefresh()
        featureFlagManager.updateConfigCatUser(tenantConfigRepository.getTenantConfig().schemaName)
        featureFlagManager.reloadFlags()
        return Result.success()
    }

    @AssistedFactory
    interface FeatureFlagWorkerFactory {
        fun create(workerParams: WorkerParameters, context: Context): FeatureFlagWorker
    }
}
