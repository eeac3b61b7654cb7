/*
 * Runs a staged speed test on an RxJava IO thread and publishes progress through LiveData as one
 * shared TaskResult whose type marks the stage: 2 before the delay measurement, 3 with the delay,
 * 4 before the monitor thread starts, 5 with the live speed, and 6 with the final average. The
 * stopped flag lets a caller end the run at the checks between stages.
 */
package app.speedtest.task;

import app.wifi.speed.core.speedtest.SpeedTestHelper;
import app.wifi.speed.core.speedtest.TaskMonitor;
import app.wifi.speed.core.speedtest.TaskResult;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SpeedTestTask extends ViewModel {

    //测试结果
    public TaskResult result = new TaskResult();
    //监听者
    public MutableLiveData<TaskResult> listeners = new MutableLiveData<>();
    //任务
    public TaskMonitor monitor = new TaskMonitor();

    /**
     * Volatile so that a write from another thread is seen by the IO thread's checks.
     */
    public volatile boolean stopped;

    public MutableLiveData<TaskResult> getListenerList() {
        return listeners;
    }

    /**
     * 测速
     */
    public void runTest() {
        // Reset both stop flags and set type -1 before starting, so a stop left over from an
        // earlier run does not end this run at once.
        stopped = false;
        monitor.setStopped(false);
        result.setType(-1);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                //第一阶段
                result.setType(2);
                // The same TaskResult object is posted each time, and postValue delivers only the
                // latest value if several posts arrive before the main thread runs.
                listeners.postValue(result);
                // Blocking call on the IO thread; its result is held back until after the pause
                // and the stop check.
                final int ms = SpeedTestHelper.measureDelay();
                Thread.sleep(1000);
                //判断任务是否结束了，结束了就不继续了
                if (stopped) {
                    return;
                }
                //第二阶段
                result.setType(3);
                result.setValue(ms);
                listeners.postValue(result);
                Thread.sleep(1000);

                //第三阶段
                result.setType(4);
                listeners.postValue(result);

                // The monitor runs on its own thread so this loop can poll its speed while it
                // works.
                Thread thread = new Thread(monitor);
                thread.start();

                Thread.sleep(1000);
                //判断任务是否结束了，结束了就不继续了
                if (stopped) {
                    return;
                }
                //循环更新进度，直到测速线程结束
                while (thread.isAlive()) {
                    if (stopped) {
                        break;
                    }
                    long speed = monitor.getWifiInfo().getSpeed();
                    result.setType(5);
                    result.setValue((int) speed);
                    listeners.postValue(result);
                    Thread.sleep(600);
                }

                //最后阶段 处理测试结果
                if (stopped) {
                    return;
                }
                result.setType(6);
                // The final value is the average speed, cast down to an int.
                result.setValue((int) monitor.getWifiInfo().getAverageSpeed());
                listeners.postValue(result);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed stage ends the test with nothing measured, so listeners do not
                        // wait for it.
                        result.setType(6);
                        result.setValue(0);
                        listeners.postValue(result);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
