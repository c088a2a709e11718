/*
 * Declares a Koin module whose single definitions give every injection point one shared
 * AlbumService, MessageLog and AlbumTransferStatus instance.
 */
package app.di

import app.logging.AlbumService
import app.logging.MessageLog
import com.bravalia.watchcomms.wearos.AlbumTransferStatus
import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module {
    single {
        AlbumService()
    }
    single {
        MessageLog(false)
    }
    single { AlbumTransferStatus() }
}
