/*
 * Dialog entry that pairs a fixed label with a Runnable run on click.
 */
package com.prilaren.camcorder.dialog;

public final class RunnableDialogItem implements DialogItem
{
    public final Runnable callback;
    public final String label;
    
    public RunnableDialogItem(final Runnable callback, final String label) {
        this.callback = callback;
        this.label = label;
    }
    
    @Override
    public String getLabel() {
        return this.label;
    }
    
    @Override
    public void onClick() {
        // A null callback turns the click into a no-op.
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
