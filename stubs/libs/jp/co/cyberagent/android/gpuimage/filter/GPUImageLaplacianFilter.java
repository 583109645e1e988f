/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter
 * (see GPUImageFilter).
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLaplacianFilter extends GPUImageFilter {
}
