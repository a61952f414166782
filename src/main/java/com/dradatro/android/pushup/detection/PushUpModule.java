/*
 * Connects Android sensor events to one MotionDetector at a time, chosen by MotionType.
 * beginMotionDetection registers the sensors that type needs and builds its detector.
 * onSensorChanged routes each event by sensor type to that detector. endMotionDetection
 * unregisters sensors according to the running detector's own type. For the two better sit-up
 * types on a device with no orientation sensor, accelerometer and magnetometer samples are cached
 * and combined into pitch and roll in degrees. Listeners attach to the current detector, so
 * beginMotionDetection must be called before addListener.
 */
package com.dradatro.android.pushup.detection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public final class PushUpModule implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor proximitySensor;
	private Sensor orientationSensor;
	private Sensor magnetometer;

	private MotionDetector detector;
	private boolean detecting;
	private boolean paused;
	
	/**
	 * True when the device has no TYPE_ORIENTATION sensor, which sends the better sit-up types
	 * down the accelerometer-plus-magnetometer path.
	 */
	private boolean noOrientationSensor;

	/**
	 * While true, accelerometer events are cached for orientation fusion instead of going straight
	 * to the detector.
	 */
	private boolean useOrientationSensors;
	/**
	 * Latest cached samples; each stays null until its first event, and fusion waits until both
	 * are non-null.
	 */
	float[] accelerometerValues;
	float[] magneticValues;
	/**
	 * Reused on every fused event: getRotationMatrix fills the 3x3 rotation matrix, and
	 * getOrientation writes azimuth, pitch and roll in radians.
	 */
	float[] rotationMatrix = new float[9];
	float[] inclinationMatrix = new float[9];
	float[] orientationValues = new float[3];
	

	public PushUpModule(Context context) {
		// initialize sensors
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		
		this.orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		this.magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		
		this.noOrientationSensor = orientationSensor == null;
	}

	public final void beginMotionDetection(MotionType type) {
		Log.w("dradatroFitnessApps", "PushUpModule::beginGeneratingMotionDetectionNotifications " + type);
		// endMotionDetection unregisters by the old detector's type, so restarting with a
		// different type still removes the previous sensors.
		if (this.detecting) {
			endMotionDetection(type);
		}
		// Cleared first so that a previous fallback session cannot leave accelerometer caching
		// switched on.
		useOrientationSensors = false;
		switch (type) {
			case SIT_UP:
			case PULL_UP:
			case SQUAT:
			case SIMPLE_SIT_UP:
			case SIMPLE_PULL_UP:
			case SIMPLE_SQUAT:
			case BETTER_PULL_UP:
			case BETTER_SQUAT:
				registerSensor(accelerometer);
				break;
			case PUSH_UP:
				registerSensor(proximitySensor);
				break;
			case BETTER_SIT_UP:
			case EVEN_BETTER_SIT_UP:
				if (noOrientationSensor) {
					useOrientationSensors = true;
					registerSensor(accelerometer);
					registerSensor(magnetometer);
				} else {
					registerSensor(orientationSensor);
				}
				break;
		}

		// Only the sit-up, pull-up, squat and better sit-up detectors get filtering settings and
		// the default sample rate here; the others keep whatever their constructors set.
		switch (type) {
		case SIT_UP:
			this.detector = new SitUpDetector();
			this.detector.setFiltering(false);
			this.detector.setDefaultSampleRate();
			break;
		case PULL_UP:
			this.detector = new PullUpDetector();
			this.detector.setFiltering(true);
			this.detector.setDefaultSampleRate();
			break;
		case SQUAT:
			this.detector = new SquatDetector();
			this.detector.setFiltering(true);
			this.detector.setDefaultSampleRate();
			break;
		case SIMPLE_SIT_UP:
			this.detector = new SimpleSitUpDetector();
			break;
		case SIMPLE_PULL_UP:
			this.detector = new SimplePullUpDetector();
			break;
		case SIMPLE_SQUAT:
			this.detector = new SimpleSquatDetector();
			break;
		case BETTER_PULL_UP:
			this.detector = new BetterPullUpDetector();
			break;
		case BETTER_SQUAT:
			this.detector = new PullUpDetectorVariant();
			break;
		case PUSH_UP:
			// When there is no proximity sensor, the detector receives a range of 0.
			float range = 0f;
			if (this.proximitySensor != null) {
				range = this.proximitySensor.getMaximumRange();
			}
			this.detector = new PushUpDetector(range);
			break;
		case BETTER_SIT_UP:
			this.detector = new BetterSitUpDetector();
			this.detector.setFiltering(true);
			this.detector.setDefaultSampleRate();
			break;
		case EVEN_BETTER_SIT_UP:
			this.detector = new EvenBetterSitUpDetector();
			break;
		// Every current MotionType has its own case above, so this branch is reached only if the
		// enum gains a value; detecting then stays unchanged.
		default:
			Log.e("dradatroFitnessApps", "unsupported motion detector type: " + type);
			return;
		}
		this.detecting = true;
	}

	public final void endMotionDetection(MotionType type) {
		Log.w("dradatroFitnessApps", "PushUpModule::endGeneratingMotionDetectionNotifications " + type);
		// The argument is used only for logging; the running detector's type decides which sensors
		// are released.
		if (this.detector != null) {
			switch (this.detector.getType()) {
				case SIT_UP:
				case PULL_UP:
				case SQUAT:
				case SIMPLE_SIT_UP:
				case SIMPLE_PULL_UP:
				case SIMPLE_SQUAT:
				case BETTER_PULL_UP:
				case BETTER_SQUAT:
					unregisterSensor(accelerometer);
					break;
				case PUSH_UP:
					unregisterSensor(proximitySensor);
					break;
				case BETTER_SIT_UP:
				case EVEN_BETTER_SIT_UP:
					if (noOrientationSensor) {
						useOrientationSensors = false;
						unregisterSensor(accelerometer);
						unregisterSensor(magnetometer);
					} else {
						unregisterSensor(orientationSensor);
					}
					break;
				default:
					Log.e("dradatroFitnessApps", "unsupported motion detector type: " + type);
					return;
			}
			// detecting is cleared only after one of the recognized types has unregistered its
			// sensors.
			this.detecting = false;
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Events that arrive before any detector has been built are dropped.
		if (this.detector != null && event != null) {
			if (this.paused) {
				this.detector.reset();
			} else {
				switch (event.sensor.getType()) {
				case Sensor.TYPE_ACCELEROMETER:
					if (!useOrientationSensors)
						this.detector.onSensorData(event.values);
					else
						accelerometerValues = event.values.clone();
					break;
				case Sensor.TYPE_PROXIMITY:
					// The proximity sensor is registered only for PUSH_UP, so the detector here is
					// a PushUpDetector; the distance reading is passed to onAcceleration.
					PushUpDetector pushUpDetector = (PushUpDetector) this.detector;
					pushUpDetector.onAcceleration(event.values[0]);
					break;
				case Sensor.TYPE_MAGNETIC_FIELD:
					magneticValues = event.values.clone();
					break;
				case Sensor.TYPE_ORIENTATION:
					// EvenBetterSitUpDetector takes orientation through its own method, while
					// other detectors receive it as ordinary sensor data.
					if (this.detector instanceof EvenBetterSitUpDetector) {
						EvenBetterSitUpDetector sitUpDetector = (EvenBetterSitUpDetector) this.detector;
						sitUpDetector.onOrientationData(event.values);
					} else {
						this.detector.onSensorData(event.values);
					}
					break;
				}

				// Runs on every event once both cached arrays hold a sample.
				if (useOrientationSensors && accelerometerValues != null && magneticValues != null) {
					SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelerometerValues, magneticValues);
					SensorManager.getOrientation(rotationMatrix, orientationValues);
					// Pitch and roll become whole degrees (0.5236 rad gives 30), while azimuth
					// stays in radians.
					orientationValues[1] = Math.round(Math.toDegrees(orientationValues[1]));
					orientationValues[2] = Math.round(Math.toDegrees(orientationValues[2]));
					// invert roll
					orientationValues[2] *= -1;
					if (this.detector instanceof EvenBetterSitUpDetector) {
						EvenBetterSitUpDetector sitUpDetector = (EvenBetterSitUpDetector) this.detector;
						sitUpDetector.onOrientationData(orientationValues);
					} else {
						// onSensorData scales its argument in place
						this.detector.onSensorData(orientationValues.clone());
					}
				}
			}
		}
	}

	private void registerSensor(Sensor sensor) {
		// Each registration asks for the fastest delivery rate, and this object receives the
		// events from every registered sensor.
		this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
	}

	private void unregisterSensor(Sensor sensor) {
		this.sensorManager.unregisterListener(this, sensor);
	}

	/**
	 * beginMotionDetection replaces the detector, so listeners must be added again after every
	 * restart.
	 */
	public final void addListener(MotionListener listener) {
		this.detector.addListener(listener);
	}

	public final void removeListener(MotionListener listener) {
		this.detector.removeListener(listener);
	}
}
