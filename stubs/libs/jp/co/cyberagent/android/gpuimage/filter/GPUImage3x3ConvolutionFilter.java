/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter
 * (see GPUImageFilter).
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
}
