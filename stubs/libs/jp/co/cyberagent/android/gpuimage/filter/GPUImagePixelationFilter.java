/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter
 * (see GPUImageFilter): keeps its pixel.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImagePixelationFilter extends GPUImageFilter {

    private float pixel;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
