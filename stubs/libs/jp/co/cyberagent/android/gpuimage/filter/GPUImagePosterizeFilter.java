/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter
 * (see GPUImageFilter): keeps its colorLevels.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImagePosterizeFilter extends GPUImageFilter {

    private int colorLevels;

    public void setColorLevels(int colorLevels) {
        this.colorLevels = colorLevels;
    }
}
