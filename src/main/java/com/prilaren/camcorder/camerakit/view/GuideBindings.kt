package com.prilaren.camcorder.camerakit.view

import android.view.View
import android.widget.TextView
import com.prilaren.camcorder.databinding.ViewLivePhotoModeGuideBinding
import com.prilaren.camcorder.databinding.ViewPortraitModeGuideBinding

// The guide views' parts under the names their animations use.

internal val ViewPortraitModeGuideBinding.guideTitle: TextView get() = tvText1
internal val ViewPortraitModeGuideBinding.guideTip: TextView get() = tvText2
internal val ViewPortraitModeGuideBinding.guideHand: View get() = viewUp
internal val ViewPortraitModeGuideBinding.guideLayout: View get() = root
internal val ViewPortraitModeGuideBinding.tapRipple: View get() = viewPosition

internal val ViewLivePhotoModeGuideBinding.tipTitleView: TextView get() = tvText1
internal val ViewLivePhotoModeGuideBinding.tipTextView: TextView get() = tvText2
internal val ViewLivePhotoModeGuideBinding.markView: View get() = viewPosition

/** The live photo guide's animation listener. */
typealias LivePhotoAnimListener = LivePhotoGuideAnimListener

/** What a recording reports its start, errors and saved file to. */
typealias VideoRecordCallback = com.prilaren.camcorder.camerakit.videocapture.VideoSaveCallback
