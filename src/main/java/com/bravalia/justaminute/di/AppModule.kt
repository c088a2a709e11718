/*
 * Builds the app's Koin object graph: preferences, encrypted storage, billing, watch messaging,
 * the Room database and its DAO, repositories, dialog helpers and view models. Each single is
 * created lazily on first request and then reused. Declaration order therefore does not matter,
 * which is why SettingsRepository can ask for ColorPresetDao declared further down. The DAO comes
 * from the one AppDatabase instance, and view models receive the shared repositories rather than
 * their own copies.
 */
package com.bravalia.justaminute.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.iap.BillingServiceManager
import app.iap.EncryptedPrefs
import app.iap.IapManager
import app.iap.SkuType
import com.bravalia.justaminute.battery.PurchaseProduct
import com.bravalia.justaminute.data.AppDatabase
import com.bravalia.justaminute.data.ColorPresetDao
import com.bravalia.justaminute.repository.EulaRepository
import com.bravalia.justaminute.repository.MainRepository
import com.bravalia.justaminute.repository.SettingsRepository
import com.bravalia.justaminute.view.AboutDialog
import com.bravalia.justaminute.view.BackgroundLocationDialog
import com.bravalia.justaminute.view.FitnessFeatureDialog
import com.bravalia.justaminute.view.ReviewPromptManager
import com.bravalia.justaminute.view.StepGoalDialog
import com.bravalia.justaminute.view.WatchConnectDialogs
import com.bravalia.justaminute.view.WeatherFeatureDialog
import com.bravalia.justaminute.viewmodel.MainViewModel
import com.bravalia.justaminute.viewmodel.PolicyViewModel
import com.bravalia.watchcomms.wearos.GoogleWatchClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import watch.client.manager.WatchClientManager
import app.model.PeerSdkType

// Schema 1 -> 2: adds the index on group_and_preset.colorPresetFlatId
private class IndexMigration1To2 : Migration(1, 2) {
    /**
     * Room runs this when it opens a database still at version 1; IF NOT EXISTS keeps the
     * statement harmless if the index already exists.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_group_and_preset_colorPresetFlatId` ON `group_and_preset` (`colorPresetFlatId`)")
    }
}

val appModule = module {
    // The preferences file is named after the package and private to the app; EulaRepository,
    // ReviewPromptManager and SettingsRepository all share this one instance.
    single<SharedPreferences> {
        androidContext().getSharedPreferences(androidContext().packageName, Context.MODE_PRIVATE)
    }
    single { EncryptedPrefs(androidContext(), "jam") }
    single {
        BillingServiceManager(androidContext(), "BASE64_LICENSE_PUBLIC_KEY_PLACEHOLDER", false)
    }
    single {
        // The map tells IapManager which product IDs are subscriptions and which is a one-time
        // in-app purchase; the first untyped get() is resolved from the constructor's parameter
        // type.
        IapManager(
            get(),
            mapOf(
                PurchaseProduct.PREMIUM_SUB.sku to SkuType.SUBS,
                PurchaseProduct.WEATHER_THREE_MO_SUB.sku to SkuType.SUBS,
                PurchaseProduct.WEATHER_SIX_MO_SUB.sku to SkuType.SUBS,
                PurchaseProduct.PRO_IAP.sku to SkuType.INAPP
            ),
            get<EncryptedPrefs>(),
            false
        )
    }
    single { GoogleWatchClient(androidContext(), false) }
    single {
        // Only the ANDROID peer type is mapped, so all watch traffic goes through the single
        // GoogleWatchClient.
        WatchClientManager(mapOf(PeerSdkType.ANDROID to get<GoogleWatchClient>()), false)
    }
    single {
        SettingsRepository(
            get<SharedPreferences>(),
            get<WatchClientManager>(),
            get<ColorPresetDao>()
        )
    }
    single { EulaRepository(get<SharedPreferences>()) }
    // MainRepository resolves to the same SettingsRepository singleton, so both types share one
    // instance and its state.
    single<MainRepository> { get<SettingsRepository>() }
    single {
        // The migration lets an existing version-1 database be upgraded in place rather than Room
        // failing to open it.
        Room.databaseBuilder(androidApplication(), AppDatabase::class.java, AppDatabase.DATABASE_NAME)
            .addMigrations(IndexMigration1To2())
            .build()
    }
    single { get<AppDatabase>().colorPresetDao() }
    single { WatchConnectDialogs() }
    single { WeatherFeatureDialog() }
    single { StepGoalDialog() }
    single { FitnessFeatureDialog() }
    single { AboutDialog() }
    single { ReviewPromptManager(get<SharedPreferences>()) }
    single { BackgroundLocationDialog() }
    // viewModel ties each instance to its owner's lifecycle, unlike the app-wide singles above.
    viewModel { MainViewModel(get<SettingsRepository>()) }
    viewModel {
        PolicyViewModel(
            get<SettingsRepository>(),
            get<EulaRepository>()
        )
    }
}
