/*
 * Keeps the latest gyroscope reading in three public static fields that any class can read. A
 * caller gets the singleton from getInstance, calls init once with the Application to register it
 * for gyroscope events, and later calls unregister to stop updates. Between those calls the
 * platform delivers events to onSensorChanged, which overwrites the fields.
 */
package com.zalvabex.jubaopen.utils;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorUtils implements SensorEventListener {
    private static SensorUtils instance;
    private SensorManager sensorManager;
    /**
     * These stay at -1 until the first gyroscope event arrives, and for good if init failed. After
     * that they hold the most recent rotation rates.
     */
    public static float deviationX = -1;
    public static float deviationY = -1;
    public static float deviationZ = -1;

    private SensorUtils() {
    }

    /**
     * Any failure while fetching the service or registering is swallowed, so the fields just keep
     * their current values.
     */
    public void init(Application app) {
        try {
            sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
        }
    }

    public static SensorUtils getInstance() {
        if (instance == null) {
            synchronized (SensorUtils.class) {
                // The second null check, made under the class lock, stops two threads that both
                // passed the first check from each creating an instance.
                if (instance == null) {
                    instance = new SensorUtils();
                }
            }
        }
        return instance;
    }

    public void unregister() {
        try {
            // This is null when init never ran or failed before the service was fetched, so the
            // call then does nothing.
            if (sensorManager != null) {
                //取消监听
                sensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //简单筛选位移和旋转
        try {
            // Only events from the gyroscope registered in init update the fields. All other
            // events are dropped.
            if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
                return;
            }
            float[] values = event.values;
            if (values == null) {
                return;
            }
            // Gyroscope events carry the x, y and z rotation rates at indexes 0, 1 and 2.
            if (values.length > 0) {
                deviationX = values[0];
                deviationY = values[1];
                deviationZ = values[2];
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
