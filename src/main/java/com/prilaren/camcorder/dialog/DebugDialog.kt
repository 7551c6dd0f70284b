/*
 * A debug panel opened from CameraActivity that lists one tappable row per entry in a vertical
 * layout. When compatible, onCreate inflates the layout and adds the StartupTask actions and
 * SettingItem entries in call order. addAction wraps a Runnable and its label as a
 * RunnableDialogItem. addItem builds a white, centred TextView at least 40dp tall that shows the
 * item's label and calls its onClick.
 */
package com.prilaren.camcorder.dialog

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.activity.camera.CameraActivity
import com.prilaren.camcorder.data.AppDataPrefs2
import com.prilaren.camcorder.databinding.DialogDebugBinding
import com.prilaren.utils.ScreenUtils
import app.settings.SettingItem
import app.work.StartupTask

class DebugDialog : BaseDialog {

    constructor(
        activity: CameraActivity
    ) : super(
        activity,
        R.style.TransparentStateBarDialog
    )

    lateinit var binding: DialogDebugBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without compatibility the dialog has no content view and binding stays uninitialised, so
        // no rows are added.
        if (!CamApp.isCompatible) return

        binding = DialogDebugBinding.inflate(
            layoutInflater,
            null,
            false
        )
        setContentView(binding.root)

        // Taps on the container that no row consumes dismiss the panel.
        binding.llMain.setOnClickListener {
            dismiss()
        }

        // -------------------- actions --------------------

        // 设备
        addAction(
            run = StartupTask(14),
            label = "${Build.MODEL} ${Build.MANUFACTURER}",
        )

        addAction(
            run = StartupTask(15),
            label = "一键成为会员"
        )
        addAction(
            run = StartupTask(16),
            label = "年会员测试"
        )

        // 其他
        addItem(SettingItem(4))
        addItem(SettingItem(5))
        addItem(SettingItem(6))
        addItem(SettingItem(7))
        addItem(SettingItem(8))
        addItem(SettingItem(9))

        addItem(SettingItem(0))
        addItem(SettingItem(1))
        addItem(SettingItem(2))
        addItem(SettingItem(3))

        addAction(
            run = StartupTask(5),
            label = "热更新开关"
        )

        addAction(
            run = StartupTask(6),
            label = "重置相机&边框&皮肤切换上新弹窗 需要重启"
        )
        addAction(
            run = StartupTask(7),
            label = "重置相机&边框上新弹窗 需要重启"
        )
        addAction(
            run = StartupTask(8),
            label = "重置边框上新弹窗 需要重启"
        )
        addAction(
            run = StartupTask(9),
            label = "重置人像模式指引"
        )
        addAction(
            run = StartupTask(10),
            label = "重置live指引"
        )
        addAction(
            run = StartupTask(11),
            label = "重设设备id 将清除本地购买记录"
        )
        addAction(
            run = StartupTask(12),
            label = "消耗内购项(永久会员)"
        )
        addAction(
            run = StartupTask(13),
            label = "重置弹出GP闪屏页（不改launchTimes）"
        )

        // Flips the image-render flag stored in AppDataPrefs2; the cast reads the delegated value
        // as Boolean.
        addAction({
            AppDataPrefs2.spliceMultiPicRender = !(AppDataPrefs2.spliceMultiPicRender as Boolean)
        }, "图片渲染 -- 使用当前选中相机")
    }

    private fun addAction(
        run: Runnable,
        label: String,
    ) {
        addItem(RunnableDialogItem(run, label))
    }

    /**
     * Rows appear in call order, since each is appended to the end of llMain.
     */
    private fun addItem(
        item: DialogItem,
    ) {
        val tv = TextView(context)
        // The view is added before layoutParams are set, so the LinearLayout params below replace
        // whatever the parent assigned.
        binding.llMain.addView(tv)

        tv.run {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // dpToPx converts 40dp to pixels for the current screen density.
            minimumHeight = ScreenUtils.dpToPx(40f)

            setGravity(Gravity.CENTER)
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)

            text = item.label

            setOnClickListener {
                item.onClick()
            }
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
