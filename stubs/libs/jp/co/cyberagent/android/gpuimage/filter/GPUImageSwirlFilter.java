/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter
 * (see GPUImageFilter): keeps its angle.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSwirlFilter extends GPUImageFilter {

    private float angle;

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
