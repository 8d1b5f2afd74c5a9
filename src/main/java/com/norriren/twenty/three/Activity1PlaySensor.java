/*
 * Adds shake-to-skip on top of the play screen. The accelerometer listener is registered in
 * onResume and removed in onPause. Samples closer than 100 ms to the last accepted one are
 * ignored. A sharp enough change in the summed axes rotates the head of playList to its end and
 * refreshes the view.
 */
package com.norriren.twenty.three;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

public class Activity1PlaySensor extends Activity1Play implements SensorEventListener
{
	private SensorManager sensorMgr;
	private Sensor sensor;
	private float x,y,z;
	private float last_x,last_y,last_z;
	private static final int SHAKE_THRESHOLD=4000;
	private long lastUpdate;
	private long curTime;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sensorMgr=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor=sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Resetting the clock on resume keeps the first gap from spanning the paused time.
		curTime=lastUpdate=System.currentTimeMillis();
		sensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);//传感器的取样频率
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		sensorMgr.unregisterListener(this);//用来停止一个特定的传感器的更新，这样节省了电量
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		curTime=System.currentTimeMillis();
		// only allow one update every 100ms.
		x = event.values[SensorManager.DATA_X];
		y = event.values[SensorManager.DATA_Y];
		z = event.values[SensorManager.DATA_Z];
		if ((curTime - lastUpdate) > 100)
		{
			// The change in x+y+z is divided by the elapsed ms and scaled by 10000. For example, a
			// change of 50 over 110 ms gives about 4545, which is above 4000 and counts as a
			// shake, while 5 over 120 ms gives about 417.
			float speed=Math.abs(x+y+z-last_x-last_y-last_z)/(curTime-lastUpdate)* 10000;
			if (speed > SHAKE_THRESHOLD)
			{
				shakeWordSuccess();
			}
			// Only accepted samples update the baseline, so readings inside the 100 ms window are
			// compared later against the same stored values.
			lastUpdate = curTime;
			last_x=x;
			last_y=y;
			last_z=z;
		}
	}
	private void shakeWordSuccess()
	{
		boolean isPlayListAvailable=playList!=null&&playList.size()!=0;
		if(isPlayListAvailable)
		{
			EntityWord word=playList.get(0);
			// The word goes to the back of the list instead of being dropped, so it comes round
			// again after the others.
			playList.remove(0);
			playList.add(word);
			notifyTextView();
		}
	}
}
