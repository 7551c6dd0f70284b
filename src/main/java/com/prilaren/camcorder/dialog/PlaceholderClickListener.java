package com.prilaren.camcorder.dialog;

import android.view.View;


/**
 * Consumes clicks on a screen's background so they do not reach views beneath; the type only
 * names the owning screen.
 */
public final class PlaceholderClickListener implements View.OnClickListener
{
    public final int type;
    
    public PlaceholderClickListener(final int type) {
        this.type = type;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            default: {
                return;
            }
            case 4: {
                return;
            }
            case 3: {
                return;
            }
            case 2: {
                return;
            }
            case 1: {
                return;
            }
            case 0: {
                return;
            }
        }
    }
}
