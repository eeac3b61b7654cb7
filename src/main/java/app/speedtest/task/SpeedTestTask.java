package app.speedtest.task;

import app.wifi.speed.core.speedtest.SpeedTestHelper;
import app.wifi.speed.core.speedtest.TaskMonitor;
import app.wifi.speed.core.speedtest.TaskResult;

import case_.if_.interface_;
import case_.if_.static_;

import class_.abstract_.break_;
import class_.abstract_.case__2;
import class_.abstract_.catch__2;
import class_.abstract_.continue__2;
import class_.abstract_.extends_.assert_;
import class_.abstract_.implements_.abstract_;

public class SpeedTestTask extends static_ {

    //测试结果
    public TaskResult result = new TaskResult();
    //监听者
    public interface_<TaskResult> listeners = new interface_<>();
    //任务
    public TaskMonitor monitor = new TaskMonitor();

    public volatile boolean running;

    public interface_<TaskResult> getListenerList() {
        return listeners;
    }

    /**
     * 测速
     */
    public void runTest() {
        running = false;
        // Clear the stop flag before starting, so a stopped earlier run does not end this one at
        // once.
        monitor.setStopped(false);
        // Progress -1 marks a test that has started but reached no stage yet; stages then report 2
        // to 6.
        result.setProgress(-1);
        break_.for__2(new catch__2<Integer>() {
            @Override
            public void abstract__4(case__2<Integer> emitter) throws Exception {
                //第一阶段
                result.setProgress(2);
                listeners.enum__3(result);
                // The measured delay is reported through the max speed field in stage three, not
                // as a delay.
                final int ms = SpeedTestHelper.measureDelay();
                Thread.sleep(1000);
                //判断任务是否结束了，结束了就不继续了
                if (running) {
                    return;
                }
                //第二阶段
                result.setProgress(3);
                result.setMaxSpeed(ms);
                listeners.enum__3(result);
                Thread.sleep(1000);

                //第三阶段
                result.setProgress(4);
                listeners.enum__3(result);

                // The speed measurement runs on its own thread so this loop can poll and report
                // while it works.
                Thread thread = new Thread(monitor);
                thread.start();

                Thread.sleep(1000);
                //判断任务是否结束了，结束了就不继续了
                if (running) {
                    return;
                }
                //循环更新进度，直到测速线程结束
                while (thread.isAlive()) {
                    if (running) {
                        break;
                    }
                    long speed = monitor.getWifiInfo().getSpeed();
                    result.setProgress(5);
                    result.setMaxSpeed((int) speed);
                    listeners.enum__3(result);
                    Thread.sleep(600);
                }

                //最后阶段 处理测试结果
                if (running) {
                    return;
                }
                result.setProgress(6);
                // The final max speed comes from the capabilities value, cast down to an int.
                result.setMaxSpeed((int) monitor.getWifiInfo().getCapabilities());
                listeners.enum__3(result);
            }
        }).static__2(abstract_.assert__3())
                .abstract__4(new continue__2<Integer>() {
                    @Override
                    public void catch__4(assert_ error) {
                    }

                    @Override
                    public void assert__3(Integer integer) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void break__3() {
                    }
                });
    }

}
