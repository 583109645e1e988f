/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter
 * (see GPUImageFilter): keeps its distance.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHazeFilter extends GPUImageFilter {

    private float distance;

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
