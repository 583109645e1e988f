/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter (served, but its
 * OpenGL renderer cannot run under Robolectric). Filters here render nothing; each subclass only
 * keeps its settings.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
