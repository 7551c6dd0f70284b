/*
 * Sets the static CPU rank and memory that CpuLevelHelper reads, then checks the performance level
 * it derives and the export and preview limits ResolutionLimits takes from that state. Each test
 * writes the statics through device, and restore puts back the values captured when the test
 * instance was built.
 */
package app.cpu2;

import com.prilaren.camcorder.helper.ResolutionLimits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device tier (CPU rank and memory the app stored) and the export and preview sizes it allows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTierLimitsTest {
    /**
     * Captured per test instance before any test changes them, because these statics outlive a
     * single test.
     */
    final int rank = CpuLevelHelper.cpuRank;
    final float memory = CpuLevelHelper.memoryGb;

    @After
    public void restore() {
        CpuLevelHelper.cpuRank = rank;
        CpuLevelHelper.memoryGb = memory;
    }

    private void device(int cpuRank, float memoryGb) {
        CpuLevelHelper.cpuRank = cpuRank;
        CpuLevelHelper.memoryGb = memoryGb;
    }

    @Test
    public void topTierExportsAndPreviewsIn4k() {
        // Rank 1 with 8 GB is expected to give level 2, with 3840 allowed for both export and
        // preview.
        device(1, 8f);
        assertEquals(2, CpuLevelHelper.getPerformanceLevel());
        assertEquals(3840, ResolutionLimits.getExportResolution());
        assertEquals(3840, ResolutionLimits.getPreviewResolution());
        assertTrue(ResolutionLimits.isWithinLimit(3840, 2160, null));
    }

    @Test
    public void sameMemoryWithASlowerCpuIsCappedAt2560() {
        // Only the rank changes from the test above: rank 2 gives level 4, export drops to 2560
        // and preview to 1920.
        device(2, 8f);
        assertEquals(4, CpuLevelHelper.getPerformanceLevel());
        assertEquals(2560, ResolutionLimits.getExportResolution());
        assertEquals(1920, ResolutionLimits.getPreviewResolution());
        // 3840 by 2160 exceeds the 2560 export limit, while 2560 by 1440 fits.
        assertFalse(ResolutionLimits.isWithinLimit(3840, 2160, null));
        assertTrue(ResolutionLimits.isWithinLimit(2560, 1440, null));
    }

    @Test
    public void lowestTierKeeps1280() {
        // Rank 4 with 2 GB gives level 0, with 1280 for export and preview.
        device(4, 2f);
        assertEquals(0, CpuLevelHelper.getPerformanceLevel());
        assertEquals(1280, ResolutionLimits.getExportResolution());
        assertEquals(1280, ResolutionLimits.getPreviewResolution());
        assertTrue(ResolutionLimits.isWithinLimit(2560, 1440, null));
    }
}
