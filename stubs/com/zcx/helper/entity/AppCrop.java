// Stand-in for the com.zcx.helper app framework (not served by any registry): crop options of the picture picker.
package com.zcx.helper.entity;

public class AppCrop {

    private boolean crop;

    public AppCrop() {
    }

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    /**
     * For the picture activity that reads these options.
     */
    public boolean isCrop() {
        return crop;
    }
}
