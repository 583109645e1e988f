/*
 * Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter
 * (see GPUImageFilter): keeps its temperature.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

    private float temperature;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
