/*
 * Sets up the app-wide process state: onCreate stores the running instance in a companion field
 * and builds the dependency component from three modules, so getInstance and component work only
 * after onCreate has run. The three quote setters each overwrite a different list on one shared
 * TradeList, which getRepository returns. The two save methods keep the latest watch-list quote
 * lists in private fields.
 */
package com.meltara.plugin.transaction

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.meltara.plugin.transaction.data.model.OptionalResponse
import com.meltara.plugin.transaction.data.model.TradeList
import com.meltara.plugin.transaction.data.model.TradeQuote
import com.meltara.plugin.transaction.di.component.AppComponent
import com.meltara.plugin.transaction.di.component.AppComponentImpl
import com.meltara.plugin.transaction.di.module.AppModule
import com.meltara.plugin.transaction.di.module.LocalBroadcastManagerModule
import com.meltara.plugin.transaction.di.module.NetworkModule

class TransactionApplication : Application() {

    val settings = OptionalResponse()
    private val repository = TradeList()
    private var hkGoldList: List<TradeQuote> = emptyList()
    private var chinaGoldList: List<TradeQuote> = emptyList()
    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        // This must be set before anything calls getInstance, because reading the lateinit field
        // earlier throws.
        instance = this

        component = AppComponentImpl.builder()
            .appModule(AppModule(this))
            .localBroadcastManagerModule(LocalBroadcastManagerModule())
            .networkModule(NetworkModule())
            .build()

    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var instance: TransactionApplication

        fun getInstance(): TransactionApplication {
            return instance
        }
        /**
         * The context argument is ignored, so this returns the same stored instance as the
         * no-argument overload.
         */
        fun getInstance(context: Context): TransactionApplication {
            return getInstance()
        }
    }

    fun addQuotes(list: List<TradeQuote>?) {
        // This replaces the metalList reference rather than appending to it, so the earlier list
        // is dropped.
        repository.metalList = list
    }

    fun updateQuotes(list: List<TradeQuote>?) {
        // This writes exchangList, a different list from the one addQuotes and removeQuotes set.
        repository.exchangList = list
    }

    fun removeQuotes(list: List<TradeQuote>?) {
        repository.foresList = list
    }

    fun getRepository(): TradeList {
        return repository
    }

    /**
     * Keeps the last quote lists of the two watch-list views in memory, replacing the earlier ones.
     */
    fun saveHkGoldList(list: List<TradeQuote>) {
        hkGoldList = list
    }

    fun saveChinaGoldList(list: List<TradeQuote>) {
        chinaGoldList = list
    }
}
