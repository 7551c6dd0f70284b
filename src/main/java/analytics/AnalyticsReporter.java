/*
 * Passes a non-empty string to pgla.a, together with the id and Context held in the wrapped p0_2
 * and fixed leading arguments; while that id is -1, nothing is sent.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.volcengine.mobsecBiz.matrix.pgla;

import ms.bz.bd.c.Pgl.p0_2;
import ms.bz.bd.c.Pgl.pblz;
import ms.bz.bd.c.Pgl.q0_2;

public final class AnalyticsReporter implements q0_2.pgla {
    public final p0_2 config;

    public AnalyticsReporter(p0_2 config) {
        this.config = config;
    }

    @Override // ms.bz.bd.c.Pgl.q0_2.pgla
    public final void a(String str) {
        p0_2 config = this.config;
        if (config.a == -1L || TextUtils.isEmpty(str)) return;
        long id = config.a;
        Context context = config.b;
        SparseArray sparseArray = pblz.a;
        pgla.a(33554433, 0, id, str, context);
    }
}
