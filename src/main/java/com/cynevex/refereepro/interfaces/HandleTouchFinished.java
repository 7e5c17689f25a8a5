package com.cynevex.refereepro.interfaces;

import android.widget.ImageButton;

/**
 * <p>
 *         Simple interface to stop touch event and handle callback
 */
public interface HandleTouchFinished {

    /**
     * simple method to disable touch event when user click button
     */
    void animationStarted(ImageButton view);

    /**
     * simple method to stop disabled touch event when user click on button when the
     * button state Selected
     */
    void touchFinishedWithStateSelected(ImageButton view);

    /**
     * simple method to stop disabled touch event when user click on button when the
     * button state UnSelected
     */
    void touchFinishedWithStateUnSeleced(ImageButton view);

}
