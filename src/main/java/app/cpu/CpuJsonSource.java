/*
 * Provides a CpuDetector whose list comes from one of eleven vendor JSON files, chosen by
 * vendorIndex and cached on the shared ConfigManager from AppUtils. The same index also picks the
 * vendor-specific parsing and refinement steps in CpuDetector.detect.
 */
package app.cpu;

import com.prilaren.utils.AppUtils;
import com.prilaren.deviceinfo.manager.ConfigManager;

import java.util.List;

/**
 * 按厂商从JSON配置加载CPU列表
 */
public final class CpuJsonSource extends CpuDetector {
    /**
     * Fixed at construction. Values 0 to 9 each pick their own file, and any other value, negative
     * ones included, falls to the default file.
     */
    public final int vendorIndex;

    /**
     * The index is stored without any range check; out-of-range values are handled by the default
     * branch of getCpuList.
     */
    public CpuJsonSource(int vendorIndex) {
        this.vendorIndex = vendorIndex;
    }

    /**
     * Loads a vendor file only while its field on the shared ConfigManager is null, so later calls
     * and other instances with the same index reuse the cached list. If loadCpuList returns null,
     * the file is loaded again on the next call.
     */
    @Override
    public final List getCpuList() {
        ConfigManager configManager = AppUtils.configManager;
        switch (vendorIndex) {
            case 0:
                // allwinner：全志
                if (configManager.allwinnerList == null) {
                    configManager.allwinnerList = configManager.loadCpuList("allwinner.json");
                }
                return configManager.allwinnerList;
            case 1:
                // amlogic：晶晨半导体
                if (configManager.amlogicList == null) {
                    configManager.amlogicList = configManager.loadCpuList("amlogic.json");
                }
                return configManager.amlogicList;
            case 2:
                // broadcom：博通
                if (configManager.broadcomList == null) {
                    configManager.broadcomList = configManager.loadCpuList("broadcom.json");
                }
                return configManager.broadcomList;
            case 3:
                // hisilicon：华为海思
                if (configManager.hisiliconList == null) {
                    configManager.hisiliconList = configManager.loadCpuList("hisilicon.json");
                }
                return configManager.hisiliconList;
            case 4:
                // marvell：美满电子
                if (configManager.marvellList == null) {
                    configManager.marvellList = configManager.loadCpuList("marvell.json");
                }
                return configManager.marvellList;
            case 5:
                // mediatek：联发科
                if (configManager.mediatekList == null) {
                    configManager.mediatekList = configManager.loadCpuList("mediatek.json");
                }
                return configManager.mediatekList;
            case 6:
                // qualcomm：高通
                if (configManager.qualcommList == null) {
                    configManager.qualcommList = configManager.loadCpuList("qualcomm.json");
                }
                return configManager.qualcommList;
            case 7:
                // rockchip：瑞芯微
                if (configManager.rockchipList == null) {
                    configManager.rockchipList = configManager.loadCpuList("rockchip.json");
                }
                return configManager.rockchipList;
            case 8:
                // samsung：三星
                if (configManager.samsungList == null) {
                    configManager.samsungList = configManager.loadCpuList("samsung.json");
                }
                return configManager.samsungList;
            case 9:
                // spreadtrum：展讯
                if (configManager.spreadtrumList == null) {
                    configManager.spreadtrumList = configManager.loadCpuList("spreadtrum.json");
                }
                return configManager.spreadtrumList;
            // Covers index 10 and every value outside 0 to 9.
            default:
                // ti：德州仪器
                if (configManager.tiList == null) {
                    configManager.tiList = configManager.loadCpuList("ti.json");
                }
                return configManager.tiList;
        }
    }

}
