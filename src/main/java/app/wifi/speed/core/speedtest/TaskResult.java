package app.wifi.speed.core.speedtest;

/**
 * One speed-test report: the stage (2 to 6) as type, and the stage's number as value (the latency
 * in ms at stage 3, the speed in KB/s at stages 5 and 6).
 */
public class TaskResult {
    private int progress;
    private int maxSpeed;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getType() {
        return progress;
    }

    public int getValue() {
        return maxSpeed;
    }
}
