package app.wifi.speed.core.speedtest;

/**
 * One speed-test report: the stage (2 to 6) as type, and the stage's number as value (the latency
 * in ms at stage 3, the speed in KB/s at stages 5 and 6).
 */
public class TaskResult {
    private int type;
    private int value;

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
