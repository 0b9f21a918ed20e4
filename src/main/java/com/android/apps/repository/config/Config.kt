package com.android.apps.repository.config

import com.android.apps.model.Item
import com.android.library.force.action.models.ForceActionModel
import com.apps.library.missions.model.MissionInfo

/**
 * Gson model of the app config (remote, cached in preferences, or assets/config.json). Every member has a default,
 * so a key missing from the JSON keeps its default instead of a null.
 */
class Config(
    val forceUpdate: ForceUpdate = ForceUpdate(),
    val ads: Ads = Ads(),
    val captcha: Boolean = false,
    val countries: List<String> = emptyList(),
    val defaultCountryCode: String = "",
    val email: String? = null,
    val enableIAP: Boolean? = null,
    val forceActions: List<ForceActionModel>? = null,
    val iapProVersion: String = "",
    val imgHeaderLeftMenu: String = "",
    val internalAd: InternalAd = InternalAd(),
    val sources: List<Sources>? = null,
    val maxHeight: Int? = null,
    val missions: Map<String, MissionInfo>? = null,
    val moreApps: String = "",
    val paypalIAPCountries: List<String> = emptyList(),
    val paypalIAPPrice: List<Float> = emptyList(),
    val rateAtStartup: Int = 0,
    val showNewUpdate: Boolean? = null,
    val slackWebHook: String? = null,
    val slackWebHookDebug: String? = null,
    val website: String? = null,
    val zoomScript: Map<String, String> = emptyMap(),
    val missionCountries: List<String>? = null,
    val testing: Int = 0
) {
    /** When [enable], non-pro users must install [packageID] from the store. */
    class ForceUpdate(val packageID: String = "", val enable: Boolean = false)

    class Ads(val backFromReading: Boolean = false, val search: Boolean = false)

    /** The app's own ads, keyed by country code or "default". */
    class InternalAd(val enable: Boolean = false, val ads: Map<String, DataAds> = emptyMap()) {
        class DataAds(val title: String = "", val linkStore: String = "") : Item
    }

    /**
     * A language source: the country [codes] it serves, its [langCode], and the [site] (URL) it reads.
     * A non-empty [readingView] opens its chapters in the new reading view.
     */
    class Sources(
        val codes: List<String>? = null,
        val langCode: String? = null,
        val isDefault: Boolean = false,
        val readingView: String? = null,
        val site: String? = null
    )

    companion object {
        val empty = Config()
    }
}
