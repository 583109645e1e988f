/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
 * (see GPUImageFilter): keeps its saturation.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
