/*
 * Holds a user's account profile as Gson reads it from JSON, with each property bound to its JSON
 * key by @SerializedName. Per-currency summaries, rank and ability are kept as nested objects, and
 * implementing Serializable lets the whole object graph go through Java serialization.
 */
package com.meldenix.gold.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and keys missing
 * from the JSON keep these defaults; isHasMarginAccount still maps to the key hasMarginAccount.
 * Java serialization of an instance fails unless each non-null nested summary, rank and ability
 * object is also Serializable.
 */
data class AccountInfo(
        @SerializedName("username")
        var username: String? = null,
        @SerializedName("userAccount")
        var userAccount: String? = null,
        @SerializedName("previousLoginAt")
        var previousLoginAt: String? = null,
        @SerializedName("hasMarginAccount")
        var isHasMarginAccount: Boolean = false,
        @SerializedName("profileImage")
        var profileImage: String? = null,
        @SerializedName("imageHashKey")
        var imageHashKey: String? = null,
        @SerializedName("hasUpdateReplies")
        var hasUpdateReplies: Boolean? = false,
        @SerializedName("nickname")
        var nickname: String? = null,
        @SerializedName("showName")
        var showName: String? = null,
        @SerializedName("rmb")
        var rmbAccount: AccountSummary? = null,
        @SerializedName("usd")
        var usdAccount: AccountSummary? = null,
        @SerializedName("usdCash")
        var usdCash: AccountSummary? = null,
        @SerializedName("overview")
        var overviewAccount: AccountSummary? = null,
        @SerializedName("rank")
        var accountRank: RankInfo? = null,
        @SerializedName("ability")
        var ability: AccountAbility? = null
) : Serializable
