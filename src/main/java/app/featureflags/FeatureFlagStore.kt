/*
 * Keeps a set of boolean feature flags that come from ConfigCat and survive restarts in a private
 * SharedPreferences file. On construction, every flag is read back from that file into a field.
 * reloadFlags then asks the ConfigCat client for each flag, passing the current field as the
 * fallback, and hands the answer to the matching setter. Each setter writes the preference, using
 * apply on the main thread and commit elsewhere, and then updates the field that the getter
 * returns. Per-user flags are evaluated against configCatUser, so updateConfigCatUser has to run
 * before the first reloadFlags.
 */
package app.featureflags

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import app.analytics.ApplyLog.INSTANCE as ApplyLog
import app.analytics.CommitLog.INSTANCE as CommitLog
import app.analytics.ExceptionLog
import app.analytics.KeyValueLog
import app.analytics.PreferencesProvider
import app.analytics.ThreadCheckLog
import app.logging.AppLogger
import com.configcat.ConfigCatClient
import com.configcat.User
import com.caldano.gritty.GrittyApplication
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton by the injector, so all callers share one set of cached fields and one
 * preferences file.
 */
@Singleton
class FeatureFlagStore @Inject constructor(
    private val configCatClient: ConfigCatClient,
    preferenceHelper: PreferencesProvider
) {

    /**
     * Private preferences file named by PreferencesProvider.featurePrefsName; its keys are the
     * FlagKey strings.
     */
    private val prefs: SharedPreferences

    /**
     * Set only by updateConfigCatUser; because it is lateinit, reading it earlier, as
     * fetchUserBoolean does, throws UninitializedPropertyAccessException.
     */
    private lateinit var configCatUser: User

    /**
     * In-memory copies of the flags, one per FlagKey entry; each starts false, is loaded from
     * prefs in init, and changes only through its setter.
     */
    private var membershipCancellationPolicyValue: Boolean = false
    private var enableNewAccountCreationTCCopy = false
    private var asyncPurchaseAgreementFlow = false
    private var enableGooglePay = false
    private var showYIMDialog = false
    private var showGamificationTile = false
    private var showUnsignedWaiversCheckInDialog = false
    private var shouldShowBookingWindowNotification = false
    private var enableCancelMembership = false

    init {
        AppLogger.traceInit()
        // The context comes from the application instance rather than the injector; MODE_PRIVATE
        // keeps the file to this app.
        prefs = GrittyApplication.getInstance()
            .getSharedPreferences(preferenceHelper.featurePrefsName, Context.MODE_PRIVATE)
        // Values stored by an earlier run are loaded here, so the getters can answer before any
        // ConfigCat fetch. The Boolean branch of getValue passes false as the missing-key default
        // and so never yields null; the elvis fallback is not reached with that branch.
        membershipCancellationPolicyValue = prefs.getValue<Boolean>(FlagKey.MembershipCancellationPolicyValue.key) ?: false
        enableNewAccountCreationTCCopy = prefs.getValue<Boolean>(FlagKey.EnableNewAccountCreationTCCopy.key) ?: false
        asyncPurchaseAgreementFlow = prefs.getValue<Boolean>(FlagKey.AsyncPurchaseAgreementFlow.key) ?: false
        enableGooglePay = prefs.getValue<Boolean>(FlagKey.EnableGooglePay.key) ?: false
        showYIMDialog = prefs.getValue<Boolean>(FlagKey.ShowYIMDialog.key) ?: false
        showGamificationTile = prefs.getValue<Boolean>(FlagKey.ShowGamificationTile.key) ?: false
        showUnsignedWaiversCheckInDialog = prefs.getValue<Boolean>(FlagKey.ShowUnsignedWaiversCheckInDialog.key) ?: false
        shouldShowBookingWindowNotification = prefs.getValue<Boolean>(FlagKey.ShouldShowBookingWindowNotification.key) ?: false
        enableCancelMembership = prefs.getValue<Boolean>(FlagKey.EnableCancelMembership.key) ?: false
    }

    // Reads a typed value from the preferences; unsupported types are logged and thrown.
    private inline fun <reified T : Any> SharedPreferences.getValue(key: String): T? {
        // T is reified, so T::class is the type the caller asked for; for example,
        // getValue<Boolean> takes the getBoolean branch. An absent key gives -1 for Int, -1.0f for
        // Float, -1L for Long and false for Boolean; only String can come back null.
        val value: T? = when (T::class) {
            String::class -> getString(key, null) as T?
            Int::class -> getInt(key, -1) as T?
            Boolean::class -> getBoolean(key, false) as T?
            Float::class -> getFloat(key, -1.0f) as T?
            Long::class -> getLong(key, -1L) as T?
            else -> {
                // Any other type, such as getValue<Double>, is logged through ExceptionLog and
                // then thrown to the caller, so nothing is returned.
                val e = UnsupportedOperationException("ex_not_implemented")
                AppLogger.error(message = ExceptionLog(e))
                throw e
            }
        }
        // Every read is logged with its key and value, including the read made on each getter
        // call.
        AppLogger.trace(KeyValueLog(key, value))
        return value
    }

    /**
     * Refreshes every flag from ConfigCat in turn and persists it. For each flag, the getter
     * supplies the current cached value as the default, so a flag ConfigCat cannot resolve keeps
     * its last value instead of dropping to false. For example, if enableGooglePay is true and no
     * value comes back, true is written again. Each setter writes the preference even when the
     * value is unchanged.
     */
    fun reloadFlags() {
        AppLogger.trace()
        // This flag and AsyncPurchaseAgreementFlow go through fetchBoolean with no user; the other
        // seven are evaluated per user through fetchUserBoolean.
        setMembershipCancellationPolicyValue(
            fetchBoolean(
                FlagKey.MembershipCancellationPolicyValue.key,
                getMembershipCancellationPolicyValue()
            )
        )
        // This is the first per-user evaluation. If updateConfigCatUser has not been called yet,
        // the lateinit read in fetchUserBoolean throws here, after the first flag has already been
        // stored.
        setEnableNewAccountCreationTCCopy(
            fetchUserBoolean(
                FlagKey.EnableNewAccountCreationTCCopy.key,
                getEnableNewAccountCreationTCCopy()
            )
        )
        setAsyncPurchaseAgreementFlow(
            fetchBoolean(
                FlagKey.AsyncPurchaseAgreementFlow.key,
                getAsyncPurchaseAgreementFlow()
            )
        )
        setEnableGooglePay(
            fetchUserBoolean(
                FlagKey.EnableGooglePay.key,
                getEnableGooglePay()
            )
        )
        setShowYIMDialog(
            fetchUserBoolean(
                FlagKey.ShowYIMDialog.key,
                getShowYIMDialog()
            )
        )
        setShowGamificationTile(
            fetchUserBoolean(
                FlagKey.ShowGamificationTile.key,
                getShowGamificationTile()
            )
        )
        setShowUnsignedWaiversCheckInDialog(
            fetchUserBoolean(
                FlagKey.ShowUnsignedWaiversCheckInDialog.key,
                getShowUnsignedWaiversCheckInDialog()
            )
        )
        setShouldShowBookingWindowNotification(
            fetchUserBoolean(
                FlagKey.ShouldShowBookingWindowNotification.key,
                getShouldShowBookingWindowNotification()
            )
        )
        setEnableCancelMembership(
            fetchUserBoolean(
                FlagKey.EnableCancelMembership.key,
                getEnableCancelMembership()
            )
        )
    }

    // The getters return the cached flag; the stored preference is only logged.
    fun getAsyncPurchaseAgreementFlow(): Boolean {
        val value: Boolean? = prefs.getValue(FlagKey.AsyncPurchaseAgreementFlow.key)
        // getBoolean returns false for an absent key, so value is not null and flagPref is the
        // stored preference. If the stored value is false while the field is true, false is logged
        // while true is returned.
        val flagPref = value ?: asyncPurchaseAgreementFlow
        AppLogger.log { describeAsyncPurchaseAgreementFlagPref(flagPref) }
        return asyncPurchaseAgreementFlow
    }

    /**
     * Evaluates a flag without user attributes; the client hands back default when it has no value
     * for key.
     */
    fun fetchBoolean(key: String, default: Boolean): Boolean {
        AppLogger.trace()
        return configCatClient.getValue(Boolean::class.java, key, default) as Boolean
    }

    /**
     * Same as fetchBoolean, but passes configCatUser so that rules matching on its schema
     * attribute apply; this requires updateConfigCatUser to have run.
     */
    fun fetchUserBoolean(key: String, default: Boolean): Boolean {
        AppLogger.trace()
        return configCatClient.getValue(
            Boolean::class.java,
            key,
            configCatUser,
            default
        ) as Boolean
    }

    fun getEnableCancelMembership(): Boolean {
        val value: Boolean? = prefs.getValue(FlagKey.EnableCancelMembership.key)
        val flagPref = value ?: enableCancelMembership
        AppLogger.log { describeEnableCancelMembershipFlagPref(flagPref) }
        return enableCancelMembership
    }

    fun getEnableGooglePay(): Boolean {
        val value: Boolean? = prefs.getValue(FlagKey.EnableGooglePay.key)
        val flagPref = value ?: enableGooglePay
        AppLogger.log { describeEnableGooglePayFlagPref(flagPref) }
        return enableGooglePay
    }

    fun getEnableNewAccountCreationTCCopy(): Boolean {
        val value: Boolean? = prefs.getValue(FlagKey.EnableNewAccountCreationTCCopy.key)
        val flagPref = value ?: enableNewAccountCreationTCCopy
        AppLogger.log { describeEnableNewAccountCreationTCCopyFlagPref(flagPref) }
        return enableNewAccountCreationTCCopy
    }

    fun getMembershipCancellationPolicyValue(): Boolean {
        val value: Boolean? = prefs.getValue(FlagKey.MembershipCancellationPolicyValue.key)
        val flagPref = value ?: membershipCancellationPolicyValue
        AppLogger.log { describeMembershipCancellationPolicyFlagPref(flagPref) }
        return membershipCancellationPolicyValue
    }

    fun getShouldShowBookingWindowNotification(): Boolean {
        val value: Boolean? = prefs.getValue(FlagKey.ShouldShowBookingWindowNotification.key)
        val flagPref = value ?: shouldShowBookingWindowNotification
        AppLogger.log { describeBookingWindowFlagPref(flagPref) }
        return shouldShowBookingWindowNotification
    }

    fun getShowGamificationTile(): Boolean {
        val value: Boolean? = prefs.getValue(FlagKey.ShowGamificationTile.key)
        val flagPref = value ?: showGamificationTile
        AppLogger.log { describeGamificationTileFlagPref(flagPref) }
        return showGamificationTile
    }

    fun getShowUnsignedWaiversCheckInDialog(): Boolean {
        val value: Boolean? = prefs.getValue(FlagKey.ShowUnsignedWaiversCheckInDialog.key)
        val flagPref = value ?: showUnsignedWaiversCheckInDialog
        AppLogger.log { describeUnsignedWaiversFlagPref(flagPref) }
        return showUnsignedWaiversCheckInDialog
    }

    fun getShowYIMDialog(): Boolean {
        val value: Boolean? = prefs.getValue(FlagKey.ShowYIMDialog.key)
        val flagPref = value ?: showYIMDialog
        AppLogger.log { describeYimFlagPref(flagPref) }
        return showYIMDialog
    }

    /**
     * Only asks the client to refetch its config; no cached field or preference changes until
     * reloadFlags runs afterwards.
     */
    fun forceRefresh() {
        AppLogger.trace()
        configCatClient.forceRefresh()
    }

    /**
     * Writes the preference first and the field last, so the field is updated whichever write path
     * runs. Every setter below follows the same steps for its own key.
     */
    fun setAsyncPurchaseAgreementFlow(enabled: Boolean) {
        AppLogger.trace()
        with(prefs.edit()) {
            putBoolean(FlagKey.AsyncPurchaseAgreementFlow.key, enabled)
            AppLogger.log { describeAsyncPurchaseAgreementFlow(enabled) }

            // isCurrentThread checks whether the caller is on the main looper's thread, which
            // chooses the write path below.
            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.log(ThreadCheckLog(isMainThread))

            // The when covers both Boolean cases, so exactly one of apply or commit runs per call.
            when (isMainThread) {
                true -> {
                    AppLogger.log(ApplyLog)
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the main thread does not block on file I/O.
                    apply()
                }
                false -> {
                    AppLogger.log(CommitLog)
                    // commit writes synchronously off the main thread. Its Boolean result is not
                    // checked, so a failed disk write still leaves the field updated below.
                    commit()
                }
            }
        }
        // Set after the editor is done, so the getter returns enabled from now on, even though the
        // persisted copy may still be in flight after apply.
        this.asyncPurchaseAgreementFlow = enabled
    }

    fun setEnableCancelMembership(enabled: Boolean) {
        AppLogger.trace()
        with(prefs.edit()) {
            putBoolean(FlagKey.EnableCancelMembership.key, enabled)
            AppLogger.log { describeEnableCancelMembership(enabled) }

            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.log(ThreadCheckLog(isMainThread))

            when (isMainThread) {
                true -> {
                    AppLogger.log(ApplyLog)
                    apply()
                }
                false -> {
                    AppLogger.log(CommitLog)
                    commit()
                }
            }
        }
        this.enableCancelMembership = enabled
    }

    fun setEnableGooglePay(enabled: Boolean) {
        AppLogger.trace()
        with(prefs.edit()) {
            putBoolean(FlagKey.EnableGooglePay.key, enabled)
            AppLogger.log { describeEnableGooglePay(enabled) }

            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.log(ThreadCheckLog(isMainThread))

            when (isMainThread) {
                true -> {
                    AppLogger.log(ApplyLog)
                    apply()
                }
                false -> {
                    AppLogger.log(CommitLog)
                    commit()
                }
            }
        }
        this.enableGooglePay = enabled
    }

    fun setEnableNewAccountCreationTCCopy(enabled: Boolean) {
        AppLogger.trace()
        with(prefs.edit()) {
            putBoolean(FlagKey.EnableNewAccountCreationTCCopy.key, enabled)
            AppLogger.log { describeEnableNewAccountCreationTCCopy(enabled) }

            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.log(ThreadCheckLog(isMainThread))

            when (isMainThread) {
                true -> {
                    AppLogger.log(ApplyLog)
                    apply()
                }
                false -> {
                    AppLogger.log(CommitLog)
                    commit()
                }
            }
        }
        this.enableNewAccountCreationTCCopy = enabled
    }

    fun setMembershipCancellationPolicyValue(enabled: Boolean) {
        AppLogger.trace()
        with(prefs.edit()) {
            putBoolean(FlagKey.MembershipCancellationPolicyValue.key, enabled)
            AppLogger.log { describeMembershipCancellationPolicyValue(enabled) }

            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.log(ThreadCheckLog(isMainThread))

            when (isMainThread) {
                true -> {
                    AppLogger.log(ApplyLog)
                    apply()
                }
                false -> {
                    AppLogger.log(CommitLog)
                    commit()
                }
            }
        }
        this.membershipCancellationPolicyValue = enabled
    }

    fun setShouldShowBookingWindowNotification(enabled: Boolean) {
        AppLogger.trace()
        with(prefs.edit()) {
            putBoolean(FlagKey.ShouldShowBookingWindowNotification.key, enabled)
            AppLogger.log { describeBookingWindowNotification(enabled) }

            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.log(ThreadCheckLog(isMainThread))

            when (isMainThread) {
                true -> {
                    AppLogger.log(ApplyLog)
                    apply()
                }
                false -> {
                    AppLogger.log(CommitLog)
                    commit()
                }
            }
        }
        this.shouldShowBookingWindowNotification = enabled
    }

    fun setShowGamificationTile(enabled: Boolean) {
        AppLogger.trace()
        with(prefs.edit()) {
            putBoolean(FlagKey.ShowGamificationTile.key, enabled)
            AppLogger.log { describeGamificationTile(enabled) }

            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.log(ThreadCheckLog(isMainThread))

            when (isMainThread) {
                true -> {
                    AppLogger.log(ApplyLog)
                    apply()
                }
                false -> {
                    AppLogger.log(CommitLog)
                    commit()
                }
            }
        }
        this.showGamificationTile = enabled
    }

    fun setShowUnsignedWaiversCheckInDialog(enabled: Boolean) {
        AppLogger.trace()
        with(prefs.edit()) {
            putBoolean(FlagKey.ShowUnsignedWaiversCheckInDialog.key, enabled)
            AppLogger.log { describeUnsignedWaiversCheckIn(enabled) }

            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.log(ThreadCheckLog(isMainThread))

            when (isMainThread) {
                true -> {
                    AppLogger.log(ApplyLog)
                    apply()
                }
                false -> {
                    AppLogger.log(CommitLog)
                    commit()
                }
            }
        }
        this.showUnsignedWaiversCheckInDialog = enabled
    }

    /**
     * Like every setter, this can be called directly to set a flag locally. The value holds until
     * the next reloadFlags fetches a different one for the same key.
     */
    fun setShowYIMDialog(enabled: Boolean) {
        AppLogger.trace()
        with(prefs.edit()) {
            putBoolean(FlagKey.ShowYIMDialog.key, enabled)
            AppLogger.log { describeYimDialog(enabled) }

            val isMainThread = Looper.getMainLooper().isCurrentThread
            AppLogger.log(ThreadCheckLog(isMainThread))

            when (isMainThread) {
                true -> {
                    AppLogger.log(ApplyLog)
                    apply()
                }
                false -> {
                    AppLogger.log(CommitLog)
                    commit()
                }
            }
        }
        this.showYIMDialog = enabled
    }

    /**
     * Replaces the user for later fetchUserBoolean calls; call it before reloadFlags so per-user
     * flags see the right schema. Flags already cached are not re-evaluated here.
     */
    fun updateConfigCatUser(schemaName: String) {
        AppLogger.trace { describeSchema(schemaName) }

        // schemaName goes in as the only custom attribute, under the name schema, which per-user
        // evaluations can match on.
        configCatUser = User
            .newBuilder()
            .custom(hashMapOf("schema" to schemaName))
            .build("")
    }

    /**
     * Each key string serves both as the ConfigCat setting key and as the SharedPreferences key.
     * Changing one therefore changes which remote setting is fetched and leaves values stored by
     * earlier runs under the old name unread.
     */
    private enum class FlagKey(val key: String) {
        MembershipCancellationPolicyValue("showMembershipCancellationPolicy"),
        /**
         * Here the key string differs from the entry name, as it also does for ShowYIMDialog and
         * MembershipCancellationPolicyValue; fetches and stored values use the string.
         */
        AsyncPurchaseAgreementFlow("featureEnduringPurchaseAgreementSignatures"),
        EnableNewAccountCreationTCCopy("enableNewAccountCreationTCCopy"),
        EnableGooglePay("enableGooglePay"),
        ShowYIMDialog("showYIM"),
        ShowGamificationTile("showGamificationTile"),
        ShowUnsignedWaiversCheckInDialog("showUnsignedWaiversCheckInDialog"),
        ShouldShowBookingWindowNotification("shouldShowBookingWindowNotification"),
        EnableCancelMembership("enableCancelMembership"),
    }

    /**
     * Getter log messages use the form flagPrefs[key] = value with the FlagKey string; for
     * example, describeYimFlagPref(true) gives flagPrefs[showYIM] = true.
     */
    private fun describeUnsignedWaiversFlagPref(flagPref: Boolean): String =
        "flagPrefs[${FlagKey.ShowUnsignedWaiversCheckInDialog.key}] = $flagPref"

    private fun describeYimFlagPref(flagPref: Boolean): String =
        "flagPrefs[${FlagKey.ShowYIMDialog.key}] = $flagPref"

    /**
     * Setter log messages use the form Name=value. The names are fixed text, not FlagKey strings;
     * for example, describeEnableGooglePay(true) gives EnableGooglePayPayments=true.
     */
    private fun describeAsyncPurchaseAgreementFlow(enabled: Boolean): String =
        "asyncPurchaseAgreementFlow=${enabled}"

    private fun describeEnableCancelMembership(enabled: Boolean): String =
        "EnableCancelMembership=${enabled}"

    private fun describeEnableGooglePay(enabled: Boolean): String =
        "EnableGooglePayPayments=${enabled}"

    private fun describeEnableNewAccountCreationTCCopy(enabled: Boolean): String =
        "EnableNewAccountCreationTCCopy=${enabled}"

    private fun describeMembershipCancellationPolicyValue(enabled: Boolean): String =
        "membershipCancellationPolicyValue=${enabled}"

    private fun describeBookingWindowNotification(enabled: Boolean): String =
        "ShouldShowBookingWindowNotification=${enabled}"

    private fun describeGamificationTile(enabled: Boolean): String =
        "ShowGamificationTile=${enabled}"

    private fun describeUnsignedWaiversCheckIn(enabled: Boolean): String =
        "ShowUnsignedWaiversCheckInDialog=${enabled}"

    private fun describeYimDialog(enabled: Boolean): String =
        "ShowYIMDialog=${enabled}"

    /**
     * Used only by the trace in updateConfigCatUser.
     */
    private fun describeSchema(schemaName: String) =
        "schemaName=${schemaName}"

    /**
     * More getter messages in the same flagPrefs[key] = value form as the two near the top of this
     * group.
     */
    private fun describeAsyncPurchaseAgreementFlagPref(flagPref: Boolean): String =
        "flagPrefs[${FlagKey.AsyncPurchaseAgreementFlow.key}] = $flagPref"

    private fun describeEnableCancelMembershipFlagPref(flagPref: Boolean): String =
        "flagPrefs[${FlagKey.EnableCancelMembership.key}] = $flagPref"

    private fun describeEnableGooglePayFlagPref(flagPref: Boolean): String =
        "flagPrefs[${FlagKey.EnableGooglePay.key}] = $flagPref"

    private fun describeEnableNewAccountCreationTCCopyFlagPref(flagPref: Boolean): String =
        "flagPrefs[${FlagKey.EnableNewAccountCreationTCCopy.key}] = $flagPref"

    private fun describeMembershipCancellationPolicyFlagPref(flagPref: Boolean): String =
        "flagPrefs[${FlagKey.MembershipCancellationPolicyValue.key}] = $flagPref"

    private fun describeBookingWindowFlagPref(flagPref: Boolean): String =
        "flagPrefs[${FlagKey.ShouldShowBookingWindowNotification.key}] = $flagPref"

    /**
     * Used by getShowGamificationTile; for example, a stored true logs
     * flagPrefs[showGamificationTile] = true.
     */
    private fun describeGamificationTileFlagPref(flagPref: Boolean): String =
        "flagPrefs[${FlagKey.ShowGamificationTile.key}] = $flagPref"
}
