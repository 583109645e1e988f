/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter
 * (see GPUImageFilter): keeps its blurSize.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBoxBlurFilter extends GPUImageFilter {

    private float blurSize;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
