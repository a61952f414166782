/*
 * Robolectric tests that feed synthetic readings through the shadow SensorManager into a
 * PushUpModule and count the listener callbacks for each MotionType. Each test adds its sensors
 * first, then begin builds a new module, starts detection for one type, resets count and adds the
 * counting listener. send delivers one event and advances the shadow clock by 20 ms, so readings
 * arrive at 50 Hz. The checks cover proximity approaches, an accelerometer threshold, a periodic
 * signal allowed one count of slack, a fall followed by a rise, and orientation sweeps, and also
 * whether the module stays registered.
 */
package com.dradatro.android.pushup.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Each detector family counts repetitions from sensor values fed through PushUpModule. */
@RunWith(RobolectricTestRunner.class)
// the detectors read System.currentTimeMillis, which follows the shadow clock only in instrumented classes
@Config(application = Application.class, instrumentedPackages = "com.dradatro.android.pushup.detection")
public class MotionDetectionTest {

    /**
     * Shadow of the application's SensorManager; addSensor registers sensors on it and send
     * delivers events to its listeners.
     */
    private ShadowSensorManager sensors;
    private PushUpModule module;
    /**
     * Raised by the listener added in begin; reset there, so each MotionType in a loop starts from
     * zero.
     */
    private int count;

    @Before
    public void setUp() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    private Sensor addSensor(int type) {
        // A sensor of the given type, made through Robolectric since sensors cannot be constructed
        // directly.
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    private void begin(MotionType type) {
        module = new PushUpModule(RuntimeEnvironment.getApplication());
        module.beginMotionDetection(type);
        count = 0;
        // Added after detection starts; each callback counts one repetition.
        module.addListener(() -> count++);
    }

    /** Sends one event to the registered listeners, 20 ms (50 Hz) after the previous one. */
    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
        // Advanced after the event, so the next reading carries a time 20 ms later.
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
    }

    @Test
    public void proximityCountsOnePushUpPerApproachAndReleasesTheSensor() {
        Sensor proximity = addSensor(Sensor.TYPE_PROXIMITY);
        // Readings alternate between the maximum range 5 (far) and 0 (near); the seven values
        // contain three far-to-near changes, hence 3.
        shadowOf(proximity).setMaximumRange(5f);
        begin(MotionType.PUSH_UP);
        for (float distance : new float[] {5f, 0f, 5f, 0f, 5f, 0f, 5f}) {
            send(proximity, distance, 0f, 0f);
        }
        assertEquals(3, count);

        module.endMotionDetection(MotionType.PUSH_UP);
        // Ending detection removes the module as a listener of the sensor manager.
        assertFalse(sensors.hasListener(module));
    }

    @Test
    public void axisThresholdCountsOncePerSitUpThroughIntermediateValues() {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        begin(MotionType.SIMPLE_SIT_UP);
        // lying (z ~ g), sitting up through 7.5 to 2, lying back: three times
        for (int rep = 0; rep < 3; rep++) {
            // Each repetition runs z down from 9.8 to 2 and back to 9.8 through the middle values,
            // and must add exactly one count.
            for (float z : new float[] {9.8f, 8.5f, 7.5f, 6.5f, 4f, 2f, 4f, 6.5f, 7.5f, 8.5f, 9.8f}) {
                send(accelerometer, 0f, 0f, z);
            }
        }
        assertEquals(3, count);
    }

    @Test
    public void waveletPipelineCountsPullUpsSquatsAndSitUps() {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor orientation = addSensor(Sensor.TYPE_ORIENTATION);
        // 16 repetitions of 1.2 s each at 50 Hz
        for (MotionType type : new MotionType[] {MotionType.PULL_UP, MotionType.SQUAT, MotionType.SIT_UP, MotionType.BETTER_SIT_UP}) {
            begin(type);
            // 960 samples at 60 per cycle make 16 cycles; 60 samples at 20 ms is 1.2 s.
            for (int i = 0; i < 960; i++) {
                double phase = 2 * Math.PI * i / 60;
                float lift = (float) (12 * Math.sin(phase));
                // Tilt runs from 0 to 70 degrees and back within each cycle; lift swings by plus
                // or minus 12 around g.
                double tilt = Math.toRadians(35 * (1 - Math.cos(phase)));
                switch (type) {
                    case PULL_UP:
                        send(accelerometer, 0f, 9.81f + lift, 0f);
                        break;
                    case SQUAT:
                        send(accelerometer, 9.81f + lift, 0f, 0f);
                        break;
                    case SIT_UP:
                        send(accelerometer, (float) (9.81 * Math.sin(tilt)), 0f, (float) (9.81 * Math.cos(tilt)));
                        break;
                    default:
                        // BETTER_SIT_UP reads the tilt from the orientation sensor, in degrees, as
                        // the third value.
                        send(orientation, 0f, 0f, (float) Math.toDegrees(tilt));
                        break;
                }
            }
            // The counts may be off by one either way, so 15 to 17 pass.
            assertTrue(type.name() + " counted " + count, Math.abs(count - 16) <= 1);
            // Ended before the next type begins on a new module.
            module.endMotionDetection(type);
        }
    }

    @Test
    public void fallThenRiseCountsBetterPullUpsAndSquatsUnderTheirOwnType() {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        for (MotionType type : new MotionType[] {MotionType.BETTER_PULL_UP, MotionType.BETTER_SQUAT}) {
            begin(type);
            for (int rep = 0; rep < 3; rep++) {
                for (int i = 0; i < 20; i++) {
                    // 20 samples of 20 ms give 400 ms just under g, then 300 ms at 13, then rest;
                    // each such cycle must count once.
                    send(accelerometer, 0f, 0f, 9.0f); // 400 ms falling
                }
                for (int i = 0; i < 15; i++) {
                    send(accelerometer, 0f, 0f, 13.0f); // 300 ms rising hard
                }
                for (int i = 0; i < 10; i++) {
                    send(accelerometer, 0f, 0f, 9.81f); // at rest
                }
            }
            assertEquals(type.name(), 3, count);
            // Still registered for the accelerometer while running; ending detection must
            // unregister it.
            assertTrue(sensors.hasListener(module, accelerometer));
            module.endMotionDetection(type);
            assertFalse(type.name(), sensors.hasListener(module, accelerometer));
        }
    }

    @Test
    public void orientationSweepsCountEvenBetterSitUps() {
        Sensor orientation = addSensor(Sensor.TYPE_ORIENTATION);
        begin(MotionType.EVEN_BETTER_SIT_UP);
        // phone flat (pitch 0), roll swinging between 0 and 40 degrees in 5 degree steps
        send(orientation, 0f, 0f, 0f);
        for (int rep = 0; rep < 4; rep++) {
            for (int roll = 5; roll <= 40; roll += 5) {
                send(orientation, 0f, 0f, roll);
            }
            for (int roll = 35; roll >= 0; roll -= 5) {
                send(orientation, 0f, 0f, roll);
            }
        }
        assertEquals(4, count);
    }
}
