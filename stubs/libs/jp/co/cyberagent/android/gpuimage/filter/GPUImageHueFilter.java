/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
 * (see GPUImageFilter): keeps its hue.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHueFilter extends GPUImageFilter {

    private float hue;

    public void setHue(float hue) {
        this.hue = hue;
    }
}
