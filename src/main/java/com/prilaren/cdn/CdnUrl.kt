package com.prilaren.cdn

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
class CdnUrl {
    @JsonProperty("dis")
    var dispatchUrl: String? = null

    @JsonProperty("src")
    var resUrl: String? = null

    @JsonProperty("name")
    var cdnName: String? = null

    /**
     * Jackson builds instances with this no-arg constructor before setting the annotated
     * properties.
     */
    constructor()
    constructor(dispatch: String, res: String, name: String) {
        this.dispatchUrl = dispatch
        this.resUrl = res
        this.cdnName = name
    }


    companion object {
        const val AWS_NAME = "gzy"
        const val ALIYU_NAME = "aliyun"
        const val LUCKTRACYSOFT_NAME = "lts"
        const val WISHARCBUILDER_NAME = "wsb"
        const val DEVMONKEYLIN_NAME = "dml"
        const val WHITE_BEAR_NAME = "wb"


        @JvmField
        val ALIYUN = CdnUrl(
            "https://dispatch.cn.cdn.example/",
            "https://res.cn.cdn.example/",
            ALIYU_NAME
        )

        @JvmField
        val AWS = CdnUrl(
            "https://dispatch.cdn.example/",
            "https://src.cdn.example/",
            AWS_NAME
        )
    }

}
