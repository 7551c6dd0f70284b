/*
 * Dialog entry contract: a label text plus an action run on click.
 */
package com.prilaren.camcorder.dialog;

public interface DialogItem
{
    String getLabel();
    
    void onClick();
}
