/*
 * Groups a skin type, its localized name, a new flag and its skins, with a lazily built default.
 */
package com.prilaren.camcorder.model.skin

import com.prilaren.camcorder.model.Localizable

data class SkinConfig(val skinType: String,    //skin_type_01
                      val name: Localizable,    //default
                      val isNew: Boolean = false,
                      val skinList: List<Skin>) {

    companion object {
        /**
         * Built once on first access, holding only Skin.defaultSkin, names in en, cn and hk, and
         * isNew false.
         */
        val defaultSkinConfig by lazy {
            return@lazy SkinConfig("skin_type_01",
                Localizable().apply {
                    en = "Default"
                    cn = "默认皮肤"
                    hk = "預設皮膚"
                },
                false,
                listOf(Skin.defaultSkin))
        }
    }
}
