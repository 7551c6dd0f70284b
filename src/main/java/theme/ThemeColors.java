/*
 * Resolves four color resources once, at class initialization, through ContextCompat and the
 * context held by CamApp.environment, so that context has to exist when any field is first read.
 */
package theme;

import androidx.core.content.ContextCompat;

import com.prilaren.camcorder.CamApp;

/**
 * 从应用资源中读取一次的颜色值
 */
public abstract class ThemeColors {

    public static final int primaryColor = ContextCompat.getColor(CamApp.environment.getContext(), 2131100304);
    public static final int secondaryColor = ContextCompat.getColor(CamApp.environment.getContext(), 2131099769);
    public static final int highlightColor = ContextCompat.getColor(CamApp.environment.getContext(), 2131099776);
    public static final int dividerColor = ContextCompat.getColor(CamApp.environment.getContext(), 2131099775);

}
