/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter
 * (see GPUImageFilter).
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageCGAColorspaceFilter extends GPUImageFilter {
}
